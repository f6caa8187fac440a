package com.norrivia.meterpad.common;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the licence that AuthenticateUserActivity asks the user to accept, read-only.
 */
public class EULAActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code with no layout. JavaScript stays off, as a new WebView starts
        // with it disabled.
        WebView eulaView = new WebView(this);
        // The same bundled document as on first start, chosen by the application class name.
        if (getApplicationContext().getApplicationInfo().className.contains("Inspector"))
            eulaView.loadUrl("file:///android_asset/EULA/InspectorEULA.htm");
        else
            eulaView.loadUrl("file:///android_asset/EULA/MeterSenseEULA.htm");
        setContentView(eulaView);
    }
}
