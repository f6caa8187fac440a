package com.norrivia.inspector;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Overrides and extends behavior of base GUIAdapterWebView class
 */
class GUIAdapterWebView extends com.norrivia.meterpad.common.GUIAdapterWebView {
    private final static String TAG = "GUIAdapterWebView";

    public GUIAdapterWebView() {
        super();
    }

    //toggled by indicating bcs field or return to regular fields
    private boolean mBcsOn = false;

    //holding field also received by WebView during deliverFields
    private String mFields;

    /**
     * Finds a quoted string ending in __BCSUI__ and returns it without its quotes, e.g. "id":
     * "abc__BCSUI__" gives abc__BCSUI__.
     */
    private final static Pattern fieldNamePattern = Pattern.compile("(?<=\")[^\"]*__BCSUI__(?=\")");

    //Field Name that currently has focus
    private String mFocusField;

    //Field Name to be used to populate barcode data
    private String mActiveField = null;

    //true if the "hidden" value following the active field is 'true'
    private boolean activeIsHidden() {
        // Searches from the active field's first occurrence, so a matching name earlier in mFields
        // would shift the window that is read.
        int start = mFields.indexOf(mActiveField);
        start = mFields.indexOf("hidden", start);
        // Reads the 8 characters after "hidden" plus one separator character. If "hidden" sits at
        // index 40, chars 47 to 54 are checked for "true".
        return mFields.substring(start + 6 + 1, start + 6 + 1 + 8).contains("true");
    }

    /**
     * Picks the first barcode field that is not hidden as the active field and turns the barcode
     * action on. If there is none, clears the active field and turns the action off. An active
     * field that the new payload no longer holds is replaced.
     */
    private void onUpdate() {
        Log.d(TAG, "onUpdate()");

        if (m_wv != null) {
            Matcher fieldNameMatcher = fieldNamePattern.matcher(mFields);
            while (fieldNameMatcher.find()) {
                if (mActiveField == null || !mFields.contains("\"" + mActiveField + "\""))
                    mActiveField = fieldNameMatcher.group();

                // A hidden field resets mActiveField to null, so the next match in the loop takes
                // its place.
                if (activeIsHidden())
                    //force resetting active to next field
                    mActiveField = null;
                else {
                    // showBarcode is only called when the state changes, to avoid redrawing the
                    // options menu needlessly.
                    if (!mBcsOn)
                        showBarcode(true);
                    return;
                }
            }

            if (mBcsOn) {
                mActiveField = null;
                showBarcode(false);
            }
        }
    }

    /**
     * mBcsOn only changes when the WebView's context is a MeterCommActivity, so it matches what
     * the menu shows.
     */
    public void showBarcode(boolean show) {
        Log.d(TAG, "showBarcode()");
        if (m_wv != null) {
            Context c = m_wv.getContext();
            if (c instanceof MeterCommActivity) {
                ((MeterCommActivity) c).setHideBarcode(!show);
                ((MeterCommActivity) c).invalidateOptionsMenu();
                mBcsOn = show;
            }
        }
    }

    @Override
    @JavascriptInterface
    public void deliverFields(String fields) {
        Log.d(TAG, "deliverFields: " + fields);
        super.deliverFields(fields);
        // Identical or empty payloads are ignored, which skips rescanning when the fields have not
        // changed.
        if (fields != null
                && !fields.isEmpty()
                && !fields.equals(mFields)) {
            // Keeps only the text from the "fields" key onward and wraps it with a leading brace.
            mFields = "{" + fields.substring(fields.indexOf("\"fields\""));
            onUpdate();
        }
    }

    //called by WebView to set field from Javascript
    @JavascriptInterface
    public boolean setInspectorField(final String fieldID, final String value) {
        Log.d(TAG, "setInspectorField()");
        // Without a fieldID, the last active field is reused. It is false only when no field was
        // ever chosen.
        if (fieldID != null && !fieldID.isEmpty())
            mActiveField = fieldID;
        else if (mActiveField == null || mActiveField.isEmpty()) {
            Log.w(TAG, "setField: no fieldID provided, and no mFieldName stored from previous operation");
            return false;
        }

        if (m_wv != null)
        {
            Context c = m_wv.getContext();
            if (c instanceof MeterCommActivity) {
                final MeterCommActivity context = (MeterCommActivity) c;
                // the field is taken now, before a later delivery can change the active one
                final String field = mActiveField;
                // loadUrl must run on the UI thread, and JavaScript interface calls arrive on
                // another thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // quote both arguments as JavaScript string literals
                        m_wv.loadUrl("javascript:setField(" + JSONObject.quote(field) + ", "
                                + JSONObject.quote(String.valueOf(value)) + ");");
                    }
                });
            }
        }
        // Returns true even when no activity was available and nothing was sent to the page.
        return true;
    }

    /**
     * Only focus on a field ending in __BCSUI__ redirects barcode input to it.
     */
    private void onFocusGain() {
        if (m_wv != null && mFocusField != null
                && mFocusField.endsWith("__BCSUI__"))
            mActiveField = mFocusField;
    }

    //delivers "fieldID"
    @JavascriptInterface
    public void deliverOnFocusField(String fieldID) {
        Log.d(TAG, "deliverFocusChange: " + fieldID);
        //drop the 3-character prefix
        if (fieldID.equals("undefined"))
            mFocusField = "";
        else
            mFocusField = fieldID.substring(3);
        // "undefined" becomes an empty name, which onFocusGain never accepts.
        onFocusGain();
    }
}
