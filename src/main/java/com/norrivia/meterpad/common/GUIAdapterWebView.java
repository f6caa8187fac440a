package com.norrivia.meterpad.common;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norrivia.meterpad.GUIAdapter.JNI.GUIAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridge between the engine's GUIAdapter and a WebView: shows the form page that the adapter
 * generates and hands the values the user enters back to it. The page calls deliverFields(json)
 * and deliverOnFocusField(id) on this object; Java sets a field through javascript:setField.
 */
public class GUIAdapterWebView {
    private static final String TAG = "GUIAdapterWebView";
    /** The name under which the page reaches this object. */
    public static final String JS_NAME = "GUIAdapterWebView";

    protected WebView m_wv = null;
    private GUIAdapter m_adapter = null;

    public GUIAdapterWebView() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void load(WebView webView, GUIAdapter adapter) throws Exception {
        m_wv = webView;
        m_adapter = adapter;
        m_wv.getSettings().setJavaScriptEnabled(true);
        // Added before the page loads, since an interface only reaches the page from the next load
        // on.
        m_wv.addJavascriptInterface(this, JS_NAME);
        // A null base URL gives the page no origin of its own; it reaches Java only through
        // JS_NAME.
        m_wv.loadDataWithBaseURL(null, adapter.GenerateHTML(), "text/html", "utf-8", null);
    }

    public void unload() {
        if (m_wv != null)
            m_wv.removeJavascriptInterface(JS_NAME);
        m_wv = null;
        m_adapter = null;
    }

    public boolean isLoaded() {
        return m_wv != null;
    }

    /** The fields as the page holds them: {"fields":[{"id":..,"value":..,"hidden":..},..]}. */
    @JavascriptInterface
    public void deliverFields(String fields) {
        // Runs on the WebView's bridge thread, not the main thread. Once unload has cleared
        // m_adapter, calls do nothing.
        if (m_adapter == null || fields == null || fields.isEmpty())
            return;
        try {
            JSONArray list = new JSONObject(fields).getJSONArray("fields");
            for (int i = 0; i < list.length(); i++) {
                JSONObject field = list.getJSONObject(i);
                // A field without "value" is set to "". "hidden" is never read. A field without
                // "id" throws, and the fields before it stay set.
                m_adapter.SetFieldValue(field.getString("id"), field.optString("value", ""));
            }
        } catch (Exception e) {
            // Bad JSON from the page is only logged; the page gets no answer either way.
            Log.e(TAG, "deliverFields", e);
        }
    }

    @JavascriptInterface
    public void deliverOnFocusField(String fieldID) {
    }
}
