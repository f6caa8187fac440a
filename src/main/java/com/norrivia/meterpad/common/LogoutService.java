/*
 * Runs one delayed logout task on a main-thread handler. onBind sets the delay from the binding
 * intent and starts it, and startTimer reposts it from now. restartTimer reposts only while a
 * countdown is pending, so once the task has fired or the service is destroyed, interactions do
 * not rearm it until startTimer is called again.
 */
package com.norrivia.meterpad.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Bound service behind the auto logout: after "xTime" minutes without user interaction it logs
 * the user out and brings back the authenticate screen. Activities restart the timer on every
 * interaction.
 */
public class LogoutService extends Service {
    private static final String TAG = "LogoutService";

    public class LogoutBinder extends Binder {
        public LogoutService getService() {
            return LogoutService.this;
        }
    }

    private final IBinder mBinder = new LogoutBinder();
    /**
     * The task runs on the main looper whichever thread calls startTimer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMinutes = 5;
    private boolean mRunning = false;

    private final Runnable mLogout = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "auto logout");
            mRunning = false;
            AppGlobals.getInstance().getUserInfo().reset();
            Intent intent = AppGlobals.getInstance().createAuthenticateUserActivityIntent();
            // A service context has no task of its own, so NEW_TASK is needed to start an activity
            // from it; CLEAR_TOP drops activities above an existing authenticate screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        setTime(intent.getIntExtra("xTime", mMinutes));
        startTimer();
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mLogout);
        mRunning = false;
        super.onDestroy();
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setTime(int minutes) {
        mMinutes = minutes;
    }

    public void startTimer() {
        mHandler.removeCallbacks(mLogout);
        // The product is in milliseconds: the default 5 minutes gives 300000.
        mHandler.postDelayed(mLogout, mMinutes * 60 * 1000L);
        mRunning = true;
    }

    public void restartTimer() {
        if (mRunning)
            startTimer();
    }
}
