package com.norrivia.meterpad.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * No visual representation, but the activity will be called because of a tapped notifcation. The logic below determines what
 * the next activity to start is.
 */

public class NotificationActivity extends AppCompatActivity {

    private static final String TAG = "NotificationActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions are only logged; the activity finishes either way, so no empty screen stays.
        try {
            if (AppGlobals.getInstance().getUserInfo().isLoggedIn()) {
                Log.d(TAG, "starting MainActivity");
                Intent mainActivity = AppGlobals.getInstance().createMainActivityIntent();
                // NEW_TASK with CLEAR_TOP reuses an existing main activity and drops what was
                // stacked above it, instead of adding a second copy.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
            } else {
                Log.d(TAG, "starting AuthenticateUserActivity");
                startActivity(AppGlobals.getInstance().createAuthenticateUserActivityIntent());
            }
        } catch (Exception e) {
            Log.e(TAG, "notification", e);
        }
        finish();
    }

}
