/*
 * Declares an empty public class with no fields or methods.
 */
package com.norrivia.meterpad.GUIAdapter.JNI;

public class _GUIAdapter {
}
