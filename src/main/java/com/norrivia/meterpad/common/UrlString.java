/*
 * Holds one string that may be null; reset sets it to null and isNull tests for that.
 */
package com.norrivia.meterpad.common;

public class UrlString {
    private String urlString;

    public UrlString(String str) {
        urlString = str;
    }
    public String get() { return urlString; }
    public boolean isNull() { return urlString == null; }
    public void reset() { urlString = null; }
    public void set(String str) {urlString = str;}
}
