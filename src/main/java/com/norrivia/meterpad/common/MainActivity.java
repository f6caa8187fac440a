/*
 * Base activity for a drawer-driven screen. Subclasses supply the drawer groups through
 * createNavDrawerMenu and the fragment for each item through getSelectedFragment, and
 * doOnItemClick swaps that fragment into the content area. While a user is logged in, onStart
 * binds LogoutService, whose timer onUserInteraction restarts. onStart also checks the stored
 * logon expiry: it warns by notification within a day of it and wipes user data once it has passed
 * or the clock reads well behind the last-seen time that onStop records. A receiver registered in
 * onCreate and removed in onDestroy re-queries ports on USB and Bluetooth events.
 */
package com.norrivia.meterpad.common;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrivia.MTools.MException;

import java.util.ArrayList;
import java.util.List;

public abstract class MainActivity extends AppCompatActivity
        implements NavigationDrawer.NavigationDrawerInterface {
    private static final String TAG = "MainActivity";
    /**
     * Text of the drawer item whose fragment is showing. doOnItemClick compares against it to
     * ignore repeat taps, and it is saved in onSaveInstanceState so a recreated activity restores
     * the selection.
     */
    private String mCurrNavItem;
    private Bundle mBundle;
    private NavigationDrawer mNavDrawer;
    /**
     * Static, so the probe name and address are shared by every instance and readable through
     * getPortName without an activity reference; getProbeInfo overwrites both on each onResume.
     */
    private static String mPortName;
    private static String mPortAddress;
    private BroadcastReceiver mBroadcastReceiver;
    private LogoutService mLogoutService;
    /**
     * Set only by the connection callback and cleared by the disconnect callback, onStop and
     * deleteUserData; onUserInteraction and onStop check it before touching the service.
     */
    private boolean mIsBound = false;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder returned for LogoutService is cast to its own binder type to reach the
            // service instance; the binding is requested in onStart.
            LogoutService.LogoutBinder binder = (LogoutService.LogoutBinder) service;
            mLogoutService = binder.getService();
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mIsBound = false;
        }
    };

    public void showAboutDialog() {
        AboutDialog aboutDialog = new AboutDialog();

        // Any dialog already tagged About is removed in the same transaction, so repeated menu
        // taps leave a single dialog; the transaction is put on the back stack before show commits
        // it under that tag.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag("About");
        if (previous != null)
            fragmentTransaction.remove(previous);

        fragmentTransaction.addToBackStack(null);

        aboutDialog.show(fragmentTransaction, "About");
    }

    @Override
    public void doOnDrawerClosed() {
        // Redraws the options menu so the action bar matches the drawer state; doOnDrawerOpened
        // does the same on opening.
        invalidateOptionsMenu();
    }

    @Override
    public void doOnDrawerOpened() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean doOnItemClick(NavigationDrawerItem itemDrawer) {
        // don't do anything if already on this item
        Fragment newFragment = getSelectedFragment(itemDrawer);
        // A null fragment from the subclass, or a tap on the current item, leaves the content
        // unchanged. The title passed on is the item text plus a trailing space, so an item Tasks
        // gives "Tasks ".
        if ((newFragment != null) && (!itemDrawer.getText().equals(mCurrNavItem))) {
            mCurrNavItem = itemDrawer.getText();
            mNavDrawer.setDrawerSelection(itemDrawer);
            switchFragments(newFragment, String.format("%s %s", itemDrawer.getText(), ""));
        }
        // Ports are re-queried on every click, even when no fragment switch happened; a failure is
        // only logged and the click is still reported as handled.
        try {
            updatePorts();
        } catch (Exception ex) {
            Log.e(TAG, "doOnItemClick", ex);
        }
        return (true);
    }

    protected Fragment getCurrentFragment() {
        return (getSupportFragmentManager().findFragmentById(R.id.contentFragment));
    }

    protected String getDrawerSelection() {
        return (mCurrNavItem);
    }

    /**
     * Lets subclasses select an item by its text, updating both the stored name and the drawer
     * highlight, without switching fragments.
     */
    protected void setDrawerSelection(String navItem) {
        mCurrNavItem = navItem;
        mNavDrawer.setDrawerSelection(navItem);
    }
    /**
     * super is never called, so the back key neither pops fragments nor finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // none of these should back up a level
        Log.i(TAG,"onBackPressed: disabled");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_name);
        // Remote WebView debugging is turned on only for debuggable builds, and only on API levels
        // that have the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // The receiver is registered before the drawer is built, so port events can reach
        // updatePorts from creation onward.
        createBroadcastReceiver();

        mNavDrawer = (NavigationDrawer) findViewById(R.id.drawer_layout);
        updateNavDrawerMenu();

        int icon = R.drawable.ic_launcher;
        Context context = getApplicationContext();
        // An application class name containing Inspector selects the alternate launcher icon;
        // sendNotification makes the same check.
        if(context.getApplicationInfo().className.contains("Inspector")){
            icon = R.drawable.ic_launcher_i;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            getSupportActionBar().setIcon(icon);
            // The home/up toggle is enabled only when the drawer reports it is not locked.
            if (!mNavDrawer.isDrawerLocked()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }

        // On recreation the saved item name is restored; a fresh start leaves mCurrNavItem null,
        // so the first click on any item switches fragments.
        if (savedInstanceState != null) {
            mCurrNavItem = savedInstanceState.getString("mCurrNavItem");
            mNavDrawer.setDrawerSelection(mCurrNavItem);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrNavItem", mCurrNavItem);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Binding and all expiry handling apply only to a logged-in user; otherwise onStart does
        // nothing beyond super.
        if (AppGlobals.getInstance().getUserInfo().isLoggedIn()) {
            bindService(new Intent(this, LogoutService.class),
                    mServiceConnection, Context.BIND_AUTO_CREATE);
            // display notification and sync if needed
            SharedPreferences prefs = AppGlobals.getInstance().getPrefs1();
            long currTimeMS = System.currentTimeMillis();
            // Both times default to now when unset. With both equal to now, the expiry counts as
            // within a day, so the notification is sent, but neither wipe condition holds.
            long syncExpiryCurrMS = prefs.getLong(getString(R.string.pref_key_logon_expiry_curr), currTimeMS);
            long syncExpiryAtMS = prefs.getLong(getString(R.string.pref_key_logon_expiry_at), currTimeMS);
            // Example: an expiry 5 hours ahead is under one day, so the notification shows a
            // relative span rounded to hours, such as "in 5 hours"; an expiry 2 days ahead clears
            // any earlier notification instead.
            if (syncExpiryAtMS < currTimeMS + (DateUtils.DAY_IN_MILLIS)) {
                String expTime = DateUtils.getRelativeTimeSpanString(syncExpiryAtMS, currTimeMS,
                        DateUtils.HOUR_IN_MILLIS).toString();
                sendNotification(expTime);
            } else {
                clearNotification();
            }
            try {
                // Data is wiped when the expiry has passed, or when the last-seen time is more
                // than 20 minutes ahead of the clock. Example: last seen 10:30 and now 10:05 gives
                // 10:10 > 10:05, so the wipe runs; now 10:15 gives 10:10 < 10:15, so nothing
                // happens.
                if(syncExpiryAtMS < currTimeMS || (syncExpiryCurrMS - (20 * DateUtils.MINUTE_IN_MILLIS)) > currTimeMS) {
                    deleteUserData();
                    AppGlobals.getInstance().getPrefs1().edit()
                            .putLong(getString(R.string.pref_key_last_sync_time),0)
                            .apply();
               }
                // The last-seen time is refreshed after the check on every logged-in start, so the
                // next comparison is made against this moment.
                AppGlobals.getInstance().getPrefs1().edit()
                        .putLong(getString(R.string.pref_key_logon_expiry_curr),System.currentTimeMillis())
                        .apply();

            } catch (Exception e) {
                Log.e(TAG,"onStart: ",e);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stamped on every stop, logged in or not, to give the next onStart its reference point
        // for the 20-minute comparison.
        AppGlobals.getInstance().getPrefs1().edit()
                .putLong(getString(R.string.pref_key_logon_expiry_curr),System.currentTimeMillis())
                .apply();
        // Unbind from the service
        if (mIsBound) {
            unbindService(mServiceConnection);
            mIsBound = false;
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The probe is re-read before the menu and task paths are refreshed, so overrides of those
        // hooks read the current port name and address.
        getProbeInfo();
        updateNavDrawerMenu();
        updateTaskPaths();
    }

    private void sendNotification(String timeDiffStr) {
        Intent intent = new Intent(this, NotificationActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for
        // NotificationActivity and updates its extras each time.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // build notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            int icon = R.drawable.ic_launcher_m;
            Context context = getApplicationContext();
            if (context.getApplicationInfo().className.contains("Inspector")) {
                icon = R.drawable.ic_launcher_i;
            }
            String title = getString(R.string.sync_expiring_msg) + " " + timeDiffStr + ".";
            // From Android O a notification needs a channel, so one is created before posting;
            // creating an existing channel id again only updates it. Older versions use the compat
            // builder with default sound, vibration and lights.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "channel_01";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        getString(R.string.solution_name), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(title);
                notificationChannel.enableLights(true);

                Notification.Builder builder = new Notification.Builder(this,NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(getString(R.string.solution_name))
                        .setContentText(title)
                        .setContentIntent(pIntent)
                        .setSmallIcon(icon)
                        .setAutoCancel(true);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
                // Id 1 is shared with clearNotification, so a new warning replaces the old one and
                // a later clear removes it.
                notificationManager.notify(1, builder.build());
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(title)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true);
                notificationManager.notify(1, builder.build());
            }
        }
    }

    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }

    private void createBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each handled event only re-queries ports, except a refused USB permission, which
                // finishes the activity; any failure is logged rather than thrown from the
                // receiver.
                try {
                    if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                        updatePorts();
                    } else if (getString(R.string.preference_action_usb_permission).equals(intent.getAction())) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            updatePorts();
                        } else {
                            finish();
                        }
                    } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                        updatePorts();
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                        updatePorts();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onReceive", ex);
                }
            }
        };

        // This filter covers USB attach and detach, the app's permission result action, and
        // Bluetooth ACL connect and disconnect. Attach is registered here but has no branch in
        // onReceive.
        IntentFilter portEventsFilter = new IntentFilter();
        portEventsFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        portEventsFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        portEventsFilter.addAction(getString(R.string.preference_action_usb_permission));
        portEventsFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        portEventsFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        registerReceiver(mBroadcastReceiver, portEventsFilter);
    }

    /**
     * Subclasses may override this. The base version only asks AppGlobals to query ports, and its
     * MException reaches the callers, which log it.
     */
    protected void updatePorts() throws MException {
        Log.d(TAG, "updatePorts");
        AppGlobals.getInstance().queryAvailablePorts();
    }

    protected void updateNavDrawerMenu() {
        Log.d(TAG, "updateNavDrawerMenu");
        if (null != mNavDrawer) {
            // The full group list from createNavDrawerMenu is passed on each call; this runs in
            // onCreate and again on every onResume.
            mNavDrawer.addItems(createNavDrawerMenu());
        }
    }

    /**
     * Empty hook run on each onResume after the drawer menu is rebuilt; subclasses override it.
     */
    protected void updateTaskPaths() {
        Log.d(TAG, "updateTaskPaths");
    }

    public static String getPortName() {
        return (mPortName);
    }

    protected static void setPortName(String portName) {
        mPortName = portName;
    }

    protected static String getPortAddress() {
        return (mPortAddress);
    }

    protected static void setPortAddress(String portAddress) {
        mPortAddress = portAddress;
    }

    protected void getProbeInfo() {
        Log.i(TAG, "getProbeInfo");
        try {
            // Defaults are assigned first, so a missing preference or an exception part way
            // through still leaves name and address set. The parsed name and address then replace
            // the defaults independently, and an empty part keeps its default.
            mPortName = getString(R.string.default_probe_name);
            mPortAddress = getString(R.string.default_mac_address);
            SharedPreferences prefs = AppGlobals.getInstance().getPrefs1();

            String selectedProbeStr = prefs.getString(getString(R.string.pref_key_optical_probe), "");
            String selectedProbeName = ProbeListPref.NameSubstring(selectedProbeStr);
            String selectedProbeAddress = ProbeListPref.AddressSubstring(selectedProbeStr);
            if (!TextUtils.isEmpty(selectedProbeName)) {
                mPortName = selectedProbeName;
            }
            if (!TextUtils.isEmpty(selectedProbeAddress)) {
                mPortAddress = selectedProbeAddress;
            }

        } catch (Exception ex) {
            Log.e(TAG, "getProbeInfo", ex);
        }
    }
    /**
     * The base menu is empty; subclasses return the groups shown in the drawer.
     */
    protected List<NavigationDrawerItemGroup> createNavDrawerMenu() {
        return (new ArrayList<>());
    }


    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        // Any touch or key event restarts the logout timer, but only while bound and while the
        // service reports it is running.
        if(mLogoutService != null && mIsBound
                && mLogoutService.isRunning()) {
            mLogoutService.restartTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration made in createBroadcastReceiver during onCreate; a failure is
        // logged.
        try {
            if (null != mBroadcastReceiver) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception ex) {
            Log.e(TAG, "onStop", ex);
        }
    }

    /**
     * Returns the fragment for a tapped item, or null to keep the current content.
     */
    protected abstract Fragment getSelectedFragment(NavigationDrawerItem itemDrawer);

    protected void switchFragments(Fragment newFragment, String fragmentTitle) {
        Log.d(TAG, "switchFragments(fragment=" + newFragment.toString() + ", title='" + fragmentTitle + "')");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // executePendingTransactions applies the replace at once, so the new fragment is attached
        // to the manager before putFragment stores a reference to it under currFragment.
        fragmentTransaction.replace(R.id.contentFragment, newFragment).commit();
        fragmentManager.executePendingTransactions();

        if (mBundle == null) {
            mBundle = new Bundle();
        }
        fragmentManager.putFragment(mBundle, "currFragment", newFragment);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A first launch shows the drawer open; a recreated activity starts with it closed.
        if (savedInstanceState == null) { // default state
            mNavDrawer.open();
        } else {
            mNavDrawer.close();
        }

        Intent intent = getIntent();
        if(intent != null) {
            // Arriving from authentication closes the drawer and removes the extra from the
            // activity's intent, so later reads of that intent no longer see it; a logged-out user
            // also gets a closed drawer.
            if(intent.getBooleanExtra(getString(R.string.preference_called_from_authenticate),false)) {
                getIntent().removeExtra(getString(R.string.preference_called_from_authenticate));
                mNavDrawer.close();
            }
            else if(!AppGlobals.getInstance().getUserInfo().isLoggedIn()) {
                mNavDrawer.close();
            }

        }

        // this makes the drawer icon update from hamburger to up arrow
        syncDrawer();
    }

    /**
     * Sync the state of the DrawerListener with the added items.
     */
    private void syncDrawer() {
        mNavDrawer.doSyncState();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mNavDrawer.doOnOptionsItemSelected(item)) {
            return (true);
        }
        // Settings and Preferences both open the activity from createPrefsActivityIntent.
        if (item.getItemId() == R.id.action_settings) {
            Intent intent = AppGlobals.getInstance().createPrefsActivityIntent();
            startActivity(intent);
            return true;
        }

        if (item.getItemId() == R.id.action_prefs) {
            Intent intent = AppGlobals.getInstance().createPrefsActivityIntent();
            startActivity(intent);
            return true;
        }

        if (item.getItemId() == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            return (true);
        }

        if (item.getItemId() == R.id.action_eula) {
            Intent intent = new Intent(this, EULAActivity.class);
            startActivity(intent);
            return (true);
        }

        if (item.getItemId() == R.id.action_about) {
            showAboutDialog();
            return (true);
        }

        // Logout only opens the authentication activity; no session state is cleared here.
        if (item.getItemId()  == R.id.action_logout){
            Intent intent = AppGlobals.getInstance().createAuthenticateUserActivityIntent();
            startActivity(intent);
            return (true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the database, logs SYNC_EXPIRED, resets the user and unbinds the logout service
     * before any dialog shows. The dialog cannot be cancelled, so OK is its only exit. OK opens
     * preferences with clear-top and new-task flags and the called-from-authenticate extra, the
     * same extra onPostCreate checks before closing the drawer.
     */
    private void deleteUserData() throws Exception {
        // clear user DB
        AppGlobals appGlobals = AppGlobals.getInstance();
        appGlobals.clearDB();
        appGlobals.getAuditLog().logEvent(AuditLog.Events.SYNC_EXPIRED, true, "");
        appGlobals.getUserInfo().reset();
        unbindService(mServiceConnection);
        mIsBound = false;
        //create alert dialog for displaying information
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.solution_name))
                .setMessage(getString(R.string.sync_expired_msg))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "onClick: OK");
                        Intent intent = AppGlobals.getInstance().createPrefsActivityIntent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(getString(R.string.preference_called_from_authenticate), true);
                        startActivity(intent);
                    }

                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
