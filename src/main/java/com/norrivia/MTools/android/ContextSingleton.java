package com.norrivia.MTools.android;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Process-wide holder for the Android Context, used by code that has no Context of its own.
 */
public class ContextSingleton
{
    // this only works if we have *one* application context
    private static Context globalContext;

    // this must be set before the context is requested
    public static void setContext(Context context) throws Exception {
        if (context == null) throw new Exception("Program error: please provide Android application context");
        globalContext = context;
    }

    // this will give the stored context and fail if none was set
    public static Context getContext() throws Exception {
        if (globalContext == null) throw new Exception("Program error: call ContextSingleton.setContext(getGlobalContext()) prior to dealing with channels");
        return globalContext;
    }

    // this will give the assets manager
    public static AssetManager getAssetManager() throws Exception {
        return getContext().getAssets();
    }
}
