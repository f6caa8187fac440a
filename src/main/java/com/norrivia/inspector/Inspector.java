/*
 * Sets up the shared AppGlobals with the application context when the process starts, logging
 * before and after.
 */
package com.norrivia.inspector;

import android.app.Application;
import android.util.Log;

public class Inspector extends Application {
    private static final String TAG = "Inspector";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Initializing application...");

        AppGlobals.initialize(getApplicationContext());

        Log.d(TAG, "Application initialized.");
    }
}
