package com.norrivia.meterpad.common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

/**
 * Background work that must not hold up an activity: for now, deleting the temporary firmware
 * files (*.mtd) that FunctionStorage writes into the app's files directory.
 */
public class BackgroundServicesCommon extends IntentService {
    private static final String TAG = "BackgroundServices";
    private static final String ACTION_DELETE_TEMP_DB_FILES = "com.norrivia.meterpad.common.action.DELETE_TEMP_DB_FILES";

    public BackgroundServicesCommon() {
        super("BackgroundServicesCommon");
    }

    public static void startActionDeleteTempDBFiles(Context context) {
        Intent intent = new Intent(context, BackgroundServicesCommon.class);
        intent.setAction(ACTION_DELETE_TEMP_DB_FILES);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_DELETE_TEMP_DB_FILES.equals(intent.getAction()))
            return;
        File[] files = getFilesDir().listFiles((dir, name) -> name.endsWith(".mtd"));
        if (files == null)
            return;
        for (File file : files)
            if (!file.delete())
                Log.w(TAG, "could not delete " + file);
    }
}
