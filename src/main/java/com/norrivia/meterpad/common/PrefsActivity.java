/*
 * Hosts the settings screens and ties them to the auto-logout timer. It accepts only fragments
 * derived from PrefsFragmentBase and forwards its lifecycle calls to a lazily created
 * AppCompatDelegate so the support action bar works inside a PreferenceActivity. While the user is
 * logged in, it binds LogoutService in onStart and unbinds it in onStop. In between, every user
 * interaction restarts the service's timer. PrefsFragmentGeneral reports a new logoff time through
 * OnLogoffMinutesChange, which sets the service's time and starts its timer again. The menu opens
 * help, the licence, the about dialog or the authentication screen.
 */
package com.norrivia.meterpad.common;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public class PrefsActivity extends PreferenceActivity
        implements PrefsFragmentGeneral.OnLogoffMinutesChangeListener {
    private final static String TAG = "PrefsActivity common";
    public LogoutService mLogoutService;
    private boolean mIsBound;
    private AppCompatDelegate mDelegate;

    @Override
    public boolean isValidFragment(String fragmentName)
    {
        // A null name is rejected before any class lookup.
        if (fragmentName == null) {
            return false;
        }
        try {
            // The class is loaded without being initialized, so checking a name runs none of its
            // static code. Only subclasses of PrefsFragmentBase pass, and an unknown name is
            // logged and rejected.
            Class<?> fragmentClass = Class.forName(fragmentName, false, getClassLoader());
            return PrefsFragmentBase.class.isAssignableFrom(fragmentClass);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "isValidFragment", e);
            return false;
        }
    }

    /**
     * @return The {@link androidx.appcompat.app.AppCompatDelegate} being used by this Activity.
     */
    protected AppCompatDelegate getDelegate() {
        // The delegate is created on first use. Every lifecycle forward and getSupportActionBar
        // therefore share one instance.
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    public ActionBar getSupportActionBar() {
        Log.i(TAG, "getSupportActionBar");
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        getDelegate().onStart();

        // The service is bound only for a logged-in user. mIsBound stays false until
        // onServiceConnected runs, so a bind that has not connected yet is not undone in onStop.
        if (AppGlobals.getInstance().getUserInfo().isLoggedIn() ) {
            Log.v(TAG, "onStart(): binding autologout service...");
            Intent intent = new Intent(this, LogoutService.class);
            bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();

        getDelegate().onStop();

        // Unbinding happens only after a connection was reported. The flag is cleared so a later
        // onStop does not unbind twice.
        if (mIsBound) {
            Log.v(TAG, "onStop(): unbinding autologout service...");
            unbindService(mServiceConnection);
            mIsBound = false;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);

        // The list view exists only after creation has finished, which is why its background is
        // set here rather than in onCreate.
        getListView().setBackground(getResources().getDrawable(R.drawable.drawer_background));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getDelegate().onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Any touch or key event pushes the logout back. This happens only when the service is
        // connected and its timer is already running, so interaction never starts a stopped timer.
        if (mLogoutService != null && mIsBound && mLogoutService.isRunning()) {
            mLogoutService.restartTimer();
        }
    }

    protected void resetAutoLogoutTimer(int minutes) {

        // Nothing happens when no user is logged in or the service has not connected yet. In that
        // case the new minutes are not kept.
        if (AppGlobals.getInstance().getUserInfo().isLoggedIn() ) {
            if (mLogoutService != null) {
                mLogoutService.setTime(minutes);
                mLogoutService.startTimer();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }

        if (id == R.id.action_eula) {
            startActivity(new Intent(this, EULAActivity.class));
            return true;
        }

        if (id == R.id.action_about) {
            showAboutDialog();
            return true;
        }

        if (id == R.id.action_logout) {
            startAuthenticateUserActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void startAuthenticateUserActivity() {
        AppGlobals globals = AppGlobals.getInstance();

        startActivity(globals.createAuthenticateUserActivityIntent());
    }

    public void showAboutDialog() {
        AboutDialogRegular dlg = new AboutDialogRegular();

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("About");

        // Cleanup about dialog if exists
        if (prev != null) {
            // The old "About" fragment is removed in the same transaction that shows the new one,
            // so at most one about dialog exists.
            ft.remove(prev);
        }

        // Adding the transaction to the back stack lets the back key dismiss the dialog.
        ft.addToBackStack(null);

        // Show about dialog
        dlg.show(ft, "About");
    }

    /**
     * Settings fragment that shows the current display size and density as preference summaries.
     */
    public static class PrefsFragmentDebug extends PrefsFragmentBase
    {
        private static final String KEY_RES = "pref_key_screen_resolution";
        private static final String KEY_DPI = "pref_key_screen_dpi";

        protected void UpdateInfoPrefs() {
            Preference prefScreenResolution = null;
            Preference prefScreenDpi = null;
            DisplayMetrics metrics = new DisplayMetrics();

            // Reads the default display's metrics through the host activity, so this runs only
            // while the fragment is attached. A 1080 by 1920 screen at 480 dpi gives the summaries
            // "1080x1920 pixels" and "480 dpi".
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            prefScreenResolution = findPreference(KEY_RES);
            prefScreenResolution.setSummary("" + metrics.widthPixels + "x" + metrics.heightPixels + " pixels");
            prefScreenDpi = findPreference(KEY_DPI);
            prefScreenDpi.setSummary("" + metrics.densityDpi + " dpi");
        }
    }

    @Override
    public void OnLogoffMinutesChange(int minutes) {
        resetAutoLogoutTimer(minutes);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "ServiceConnection.onServiceConnected");
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.
            LogoutService.LogoutBinder binder = (LogoutService.LogoutBinder) service;
            mLogoutService = binder.getService();
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "ServiceConnection.onServiceDisconnected");
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mIsBound = false;
        }
    };
}
