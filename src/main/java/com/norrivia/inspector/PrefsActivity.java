/*
 * Hosts the app's settings screens as header-based fragments and runs a meter communication
 * session for the belt clip screen. Each nested fragment's onCreate writes the static
 * mShowServerConnectIcon flag, which onPrepareOptionsMenu reads to show or hide the connect item.
 * When the belt clip fragment creates its WebView, onBeltClipViewCreated stops any earlier
 * session, and doMeterComm builds the function controller and GUI adapter, starts a
 * MeterCommFragmentRegular and hands it back to be added without a view. stopMeterComm ends the
 * session on stop, on back, on detach and on failure, and onPostExecute receives the session's
 * result.
 */
package com.norrivia.inspector;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.norrivia.function_ctrl.MEConnectionParameters;
import com.norrivia.function_ctrl.MEFunctionController;
import com.norrivia.meterpad.common.MeterCommFragmentRegular;
import com.norrivia.meterpad.common.PrefsFragmentBase;
import com.norrivia.meterpad.common.ProbeListPref;
import com.norrivia.meterpad.common.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both listener interfaces so that it gets the WebView from PrefsFragmentBeltClip and
 * the run callbacks from the MeterCommFragmentRegular it starts.
 */
public class PrefsActivity extends com.norrivia.meterpad.common.PrefsActivity
        implements PrefsFragmentBeltClip.OnBeltClipViewCreatedListener,
                   MeterCommFragmentRegular.MeterCommListener
{
    private static final String TAG = "PrefsActivity_inspector";

    /**
     * Created on first use in doMeterComm and then reused; isLoaded decides whether it must be
     * loaded into the current WebView again.
     */
    private GUIAdapterWebView mGUIAdapter;
    /**
     * Stays null until the first belt clip session and is then kept for the activity's lifetime,
     * and onBackPressed uses the null value to mean that no session was ever started.
     */
    private MEFunctionController mFunctionController;

    /**
     * Static, so it is shared by every fragment and the activity, and the fragment created last
     * decides its value; of the fragments here, only PrefsFragmentMetercatServer sets it to true.
     */
    private static boolean mShowServerConnectIcon = false;

    public static class PrefsFragmentGeneral extends com.norrivia.meterpad.common.PrefsFragmentGeneral
    {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_general);
            // Clears the flag so that the connect item is hidden while this screen is shown.
            mShowServerConnectIcon = false;
            setHasOptionsMenu(true);
            UpdateInfoPrefs();
            // The null check covers a preferences XML that lacks the auto-logout entry; the
            // listener is this fragment, so it must implement the change-listener interface
            // through its base class.
            Preference pref = findPreference(AppGlobals.getInstance().getContext().getString(R.string.pref_key_time_auto_logout));
            if (pref != null)
                pref.setOnPreferenceChangeListener(this);

        }
    }

    public static class PrefsFragmentMetercatServer extends PrefsFragmentBase
    {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_metercat_server);
            // The only screen that shows the connect item in the action bar.
            mShowServerConnectIcon = true;
            setHasOptionsMenu(true);
        }
    }

    /**
     * Shows the user's password sets, read from the database, and swaps screen entries when the
     * network preference changes.
     */
    public static class PrefsFragmentRFCommunication extends PrefsFragmentBase
            implements SharedPreferences.OnSharedPreferenceChangeListener
    {
        /**
         * These keys are literal strings, not resources, and they name the summary-only entries
         * that SetupPrefs fills.
         */
        private final static String KEY_PASSWORD_TRY_ZEROS = "pref_key_password_try_zeros";
        private final static String KEY_PASSWORD_HISTORY_DEPTH = "pref_key_password_history_depth";
        private final static String KEY_A3_PWD_SET_NAME = "pref_key_a3_pwd_set_name";
        private final static String KEY_A3_ACCESS_LEVEL = "pref_key_a3_access_level";
        private final static String KEY_A4_PWD_SET_NAME = "pref_key_a4_pwd_set_name";
        private final static String KEY_A4_ACCESS_LEVEL = "pref_key_a4_access_level";
        private final static String KEY_REXU_PWD_SET_NAME = "pref_key_rexu_pwd_set_name";
        private final static String KEY_REXU_ACCESS_LEVEL = "pref_key_rexu_access_level";

        /**
         * The references are taken once in onCreate while every entry is still on the screen,
         * because after removePreference findPreference can no longer find them to add them back.
         */
        private Preference mLanType;
        private Preference mPasswords;
        private Preference mPasswordsOp;

        /**
         * Walks the group name to groups.guid, then to the password_set_id rows for that group,
         * then to passwordSets names. The first pass uses set_type 3 for A3, the second uses
         * set_type 8 for REXU, and a third query limited to mtr_family_extended=64 uses set_type 8
         * for A4. The method ends with two passwordOptions reads. Any exception is logged and
         * stops the rest, and summaries set before it stay.
         */
        private void SetupPrefs()
        {
            UserInfo userInfo = AppGlobals.getInstance().getUserInfo();
            String accessLevel = "";
            // Levels 0, 1 and 2 map to read-only, billing-read and unrestricted; any other level
            // leaves an empty string, so the access-level summaries become blank.
            switch (userInfo.getPasswordLevel()) {
                case 0:
                    accessLevel = getString(R.string.read_only);
                    break;
                case 1:
                    accessLevel = getString(R.string.billing_read);
                    break;
                case 2:
                    accessLevel = getString(R.string.unrestricted);
                    break;
            }

            com.norrivia.meterpad.common.DatabaseHandler dbHandler =
                    com.norrivia.meterpad.common.AppGlobals.getInstance().getDatabaseHandler();

            Cursor cursor = null, cursor2 = null;
            try {
                String value;
                List<String> args = new ArrayList<>();
                args.add(userInfo.getUserGroup());

                try {
                    // Each single-value lookup closes cursor2 in its own finally and sets it to
                    // null, so that the outer finally only has the outer cursor to handle.
                    cursor2 = dbHandler.getDb().query(
                            "groups",
                            new String[]{"guid"},
                            "name=?",
                            args.toArray(new String[0]), null, null, null, null);
                    value = dbHandler.getValue(cursor2);
                } finally {
                    if (cursor2 != null) {
                        cursor2.close();
                        cursor2 = null;
                    }
                }

                String groupId = value;
                args.clear();
                args.add(groupId);
                cursor = dbHandler.getDb().query(
                        "passwordSets_to_groups",
                        new String[]{"password_set_id"},
                        "group_id=?",
                        args.toArray(new String[0]), null, null, null, null);
                // Stops at the first linked set that has a set_type 3 name; if none matches, the
                // A3 summaries keep their XML values.
                while (cursor.moveToNext()) {
                    value = cursor.getString(0);
                    args.clear();
                    args.add(value);


                    try {
                        cursor2 = dbHandler.getDb().query(
                                "passwordSets",
                                new String[]{"name"},
                                "set_type=3 AND guid=?",
                                args.toArray(new String[0]), null, null, null, null);
                        value = dbHandler.getValue(cursor2);
                    } finally {
                        if (cursor2 != null) {
                            cursor2.close();
                            cursor2 = null;
                        }
                    }

                    if (value != null) {
                        findPreference(KEY_A3_PWD_SET_NAME).setSummary(value);
                        findPreference(KEY_A3_ACCESS_LEVEL).setSummary(accessLevel);
                        break;
                    }
                }

                // Rewinds to before the first row so that the REXU pass scans the same
                // password_set_id rows again.
                cursor.moveToPosition(-1);

                while (cursor.moveToNext()) {
                    value = cursor.getString(0);
                    args.clear();
                    args.add(value);
                    try {
                        cursor2 = dbHandler.getDb().query(
                                "passwordSets",
                                new String[]{"name"},
                                "set_type=8 AND guid=?",
                                args.toArray(new String[0]), null, null, null, null);
                        value = dbHandler.getValue(cursor2);
                    } finally {
                        if (cursor2 != null) {
                            cursor2.close();
                            cursor2 = null;
                        }
                    }

                    if (value != null) {
                        findPreference(KEY_REXU_PWD_SET_NAME).setSummary(value);
                        findPreference(KEY_REXU_ACCESS_LEVEL).setSummary(accessLevel);
                        break;
                    }
                }

                // Closes the cursor before it is reused for the next query; setting it to null
                // keeps the outer finally from closing it a second time if that query throws.
                cursor.close();
                cursor = null;

                args.clear();
                args.add(groupId);
                // Same group as before, but only rows with mtr_family_extended=64, so A4 can pick
                // a different set_type 8 set than REXU did.
                cursor = dbHandler.getDb().query(
                        "passwordSets_to_groups",
                        new String[]{"password_set_id"},
                        "group_id=?  and mtr_family_extended=64",
                        args.toArray(new String[0]), null, null, null, null);
                while (cursor.moveToNext()) {
                    value = cursor.getString(0);
                    args.clear();
                    args.add(value);

                    try {
                        cursor2 = dbHandler.getDb().query(
                                "passwordSets",
                                new String[]{"name"},
                                "set_type=8 AND guid=?",
                                args.toArray(new String[0]), null, null, null, null);
                        value = dbHandler.getValue(cursor2);
                    } finally {
                        if (cursor2 != null) {
                            cursor2.close();
                            cursor2 = null;
                        }
                    }

                    if (value != null) {
                        findPreference(KEY_A4_PWD_SET_NAME).setSummary(value);
                        findPreference(KEY_A4_ACCESS_LEVEL).setSummary(accessLevel);
                        break;
                    }
                }

                // Starts at 0 and is replaced by getIntValue's result.
                int count = 0;
                try {
                    cursor2 = dbHandler.getDb().query(
                            "passwordOptions",
                            new String[]{"history_depth"},
                            null, null, null, null, null, null);
                    count = dbHandler.getIntValue(cursor2);
                } finally {
                    if (cursor2 != null) {
                        cursor2.close();
                        cursor2 = null;
                    }
                }

                boolean tryDefault = false;
                try {
                    cursor2 = dbHandler.getDb().query(
                            "passwordOptions",
                            new String[]{"try_default"},
                            null, null, null, null, null, null);
                    tryDefault = dbHandler.getBooleanValue(cursor2);
                } finally {
                    if (cursor2 != null) {
                        cursor2.close();
                        cursor2 = null;
                    }
                }

                // Both summaries depend only on count, so the try-zeros summary is also left unset
                // when count is -1.
                if (count != -1) {
                    findPreference(KEY_PASSWORD_HISTORY_DEPTH).setSummary(String.valueOf(count));
                    findPreference(KEY_PASSWORD_TRY_ZEROS).setSummary(tryDefault ? getString(R.string.yes) : getString(R.string.no));
                }
            } catch(Exception e){
                Log.e(TAG, "SetupPrefs", e);
            } finally{
                // Reached on both paths; cursor is null here only after the close at the
                // reassignment point, if the next query never returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            mShowServerConnectIcon = false;

            setHasOptionsMenu(true);

            // The preferences must be inflated before SetupPrefs and the findPreference calls
            // below, because both look entries up on the screen.
            addPreferencesFromResource(R.xml.preferences_rf_communication);
            SetupPrefs();

            mLanType = findPreference(getString(R.string.pref_key_lan_type));
            mPasswords = findPreference(getString(R.string.pref_key_pwd));
            mPasswordsOp = findPreference(getString(R.string.pref_key_pwd_op));
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listens only between onResume and onPause; the updateGui call here catches up with
            // any change made while paused.
            AppGlobals.getInstance().getPrefs1().registerOnSharedPreferenceChangeListener(this);
            updateGui();
        }

        @Override
        public void onPause() {
            super.onPause();
            AppGlobals.getInstance().getPrefs1().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {
            Log.i(TAG, "onSharedPreferenceChanged");

            // Only the network key changes the layout, so the other keys are ignored.
            if (key.equals(getString(R.string.pref_key_network)))
                updateGui();
        }

        /**
         * With the network preference (defaulting to network_ea) equal to network_synergynet, the
         * LAN ID entry is titled as a MAC address, LAN type is removed and both password entries
         * are added. Any other network gives the LAN ID title, shows LAN type and removes the
         * password entries.
         */
        protected void updateGui()
        {
            Log.i(TAG, "updateGui");

            int titleId;
            boolean showLanType = true;
            String network = AppGlobals.getInstance().getPrefs1().getString(getString(R.string.pref_key_network),
                    getString(R.string.network_ea));
            if (network.equals(getString(R.string.network_synergynet))) {
                titleId = R.string.pref_use_mac_addr;
                showLanType = false;
            }   else {
                titleId = R.string.pref_use_lanid;
            }

            findPreference(getString(R.string.pref_key_use_lanid)).setTitle(getString(titleId));
            // The swap is skipped when the XML had no LAN type entry; only the title change above
            // applies then.
            if (mLanType != null){
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                if (showLanType) {
                    preferenceScreen.addPreference(mLanType);
                    preferenceScreen.removePreference(mPasswords);
                    preferenceScreen.removePreference(mPasswordsOp);
                } else {
                    preferenceScreen.removePreference(mLanType);
                    preferenceScreen.addPreference(mPasswords);
                    preferenceScreen.addPreference(mPasswordsOp);
                }
            }
        }
    }

    public static class PrefsFragmentPing extends PrefsFragmentBase
    {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mShowServerConnectIcon = false;
            setHasOptionsMenu(true);
            addPreferencesFromResource(R.xml.preferences_ping);
        }
    }

    /**
     * Adds a copy-database entry that asks for storage permission before it exports.
     */
    public static class PrefsFragmentDebug extends com.norrivia.meterpad.common.PrefsActivity.PrefsFragmentDebug
    {
        /**
         * Lets onRequestPermissionsResult tell this request apart from others, which go to the
         * base class.
         */
        private static final int RC_HANDLE_STORAGE_PERM = 5;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences_debug);
            mShowServerConnectIcon = false;
            setHasOptionsMenu(true);
            UpdateInfoPrefs();

            Preference copyDbPref = findPreference(AppGlobals.getInstance().getContext().getString(R.string.pref_key_copy_db));
            copyDbPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    // With permission already granted the export runs at once; otherwise, on API
                    // 23 and up, the request's answer arrives in onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        exportDatabase("inspector.db");
                    }
                    else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_HANDLE_STORAGE_PERM);

                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String[] permissions,
                                               int[] grantResults) {
            // An empty grant array, as from a cancelled request, is logged as none instead of
            // being indexed.
            Log.i(TAG, "onRequestPermissionsResult Code=" + requestCode + ", Result="
                    + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "none"));

            if (requestCode != RC_HANDLE_STORAGE_PERM) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }

            // The length check keeps an interrupted request, which has no results, from counting
            // as granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportDatabase("inspector.db");
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.enable_storage), Toast.LENGTH_SHORT).show();
            }
        }

        protected void exportDatabase(String databaseName)
        {
            Log.i(TAG, "exportDatabase");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // Routes setup through the AppCompat delegate, which also supplies the support action bar
        // and the menu invalidation used below.
        super.onCreate(savedInstanceState);
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStop()
    {
        Log.i(TAG, "onStop");
        super.onStop();
        // Stopping here keeps a belt clip session from going on after the screen is no longer
        // visible.
        stopMeterComm();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        Log.i(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // The null check covers a theme or window without a support action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setIcon(R.drawable.ic_launcher_i);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onPrepareOptionsMenu");
        MenuItem item = menu.findItem(R.id.action_connect);
        // Assumes menu_settings contains action_connect; visibility follows whichever fragment
        // last set the static flag.
        item.setVisible(mShowServerConnectIcon);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed()
    {
        // No controller means no session was ever started, so there is nothing to cancel.
        if (mFunctionController == null) {
            super.onBackPressed();
            return;
        }

        // Back is blocked with a toast while a run is in progress; otherwise the session is
        // stopped first, then the activity closes.
        if (mFunctionController.IsRunning()) {
            Toast.makeText(this, getText(R.string.communication_in_progress), Toast.LENGTH_SHORT).show();
        } else {
            stopMeterComm();
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_connect){
            // The server-connection intent comes from the shared globals, not from a class named
            // here.
            Intent intent = com.norrivia.meterpad.common.AppGlobals.getInstance().createServerConnectionActivityIntent();
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void invalidateOptionsMenu()
    {
        Log.i(TAG, "invalidateOptionsMenu");
        // Sends menu invalidation to the AppCompat delegate so that changes to the connect item
        // reach the support action bar.
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        Log.i(TAG, "onBuildHeaders");
        loadHeadersFromResource(R.xml.preference_headers, target);

        Iterator<Header> itr = target.iterator();
        while (itr.hasNext()) {
            Header header = itr.next();

            if (header.titleRes == R.string.prefs_beltclip){
                if (!AppGlobals.getInstance().getUserInfo().isLoggedIn())
                    itr.remove();
            }
            if (header.titleRes == R.string.prefs_debug)
                itr.remove();
        }
    }

    /**
     * Returns a started communication fragment or null. An empty probe name returns null with no
     * message; an unavailable probe hides the WebView and shows a toast. On success the controller
     * is created once, the connection is set up for the probe, the GUI is loaded into the WebView
     * if needed, the storage's function group is set and a new MeterCommFragmentRegular is
     * started. Any exception stops the session, hides the view, shows the exception text and
     * returns null.
     */
    private Fragment doMeterComm(WebView webView, String functionGroup)
    {
        String probeName = ProbeListPref.NameSubstring(
                AppGlobals.getInstance().getPrefs1().getString(getString(R.string.pref_key_optical_probe), ""));
        if (TextUtils.isEmpty(probeName))
            return null;

        if (!AppGlobals.getInstance().isOpticalProbeAvailable(probeName)) {
            Log.e(TAG, probeName + " is not available");
            webView.setVisibility(View.GONE);
            Toast.makeText(this, String.format("%s %s", probeName, getString(R.string.not_available_select_another)),
                    Toast.LENGTH_LONG).show();
            return null;
        }

        if (mFunctionController == null) {
            mFunctionController = new MEFunctionController(AppGlobals.getInstance().getStorageProvider());
        }

        try {
            MEConnectionParameters connectionParams = AppGlobals.getInstance().setConnectionParams(probeName);

            if (mGUIAdapter == null)
                mGUIAdapter = new GUIAdapterWebView();
            // The isLoaded check avoids loading twice into the same view; stopMeterComm unloads
            // the adapter, so the next belt clip session loads again.
            if (!mGUIAdapter.isLoaded())
                mGUIAdapter.load(webView, mFunctionController.GetGUIAdapter());

            ((FunctionStorage)AppGlobals.getInstance().getStorageProvider().
                    GetFunctionStorage()).setGroup(functionGroup);

            MeterCommFragmentRegular meterCommFragment = new MeterCommFragmentRegular();
            // The fragment is started before the caller adds it, so communication may begin before
            // the transaction commits.
            meterCommFragment.start(mFunctionController, connectionParams);

            return meterCommFragment;
        }
        catch (Exception e) {
            Log.e(TAG, "doMeterComm: ", e);
            stopMeterComm();
            webView.setVisibility(View.GONE);
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private void stopMeterComm()
    {
        // The null checks let this run before any session exists; the controller is only
        // cancelled, not released, so it is reused next time.
        if (mGUIAdapter != null)
            mGUIAdapter.unload();
        if (mFunctionController != null)
            mFunctionController.CancelCommunication(true);
    }

    @Override
    public void onBeltClipViewCreated(WebView webView)
    {
        Log.i(TAG, "OnBeltClipViewCreated");
        // Hides the connect item while the belt clip screen is shown.
        mShowServerConnectIcon = false;

        // Ends any earlier session before starting a new one, so that reopening the screen does
        // not drive two sessions.
        stopMeterComm();

        String functionGroup = getString(R.string.prefs_beltclip);
        Fragment fragment = doMeterComm(webView, functionGroup);
        // Added with only a tag, the function group, and no container, so the fragment has no view
        // of its own.
        if (fragment != null)
            getFragmentManager().beginTransaction().add(fragment, functionGroup).commit();
        else {
            // Covers every null return from doMeterComm, including the empty-probe case, which
            // shows no message of its own.
            Toast.makeText(this, String.format("%s %s", getString(R.string.beltclip), getString(R.string.not_available_select_another)),
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, "FragmentManager is null");
        }
    }

    @Override
    public void onBeltClipFragmentDetach()
    {
        Log.i(TAG, "onBeltClipFragmentDetach");
        // Ties the session to the belt clip screen: leaving it cancels communication.
        stopMeterComm();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(String progress) {
    }

    @Override
    public void onPostExecute(Integer result) {
        // A result of RUN_NOT_RUN closes the preferences screen. Other results keep it open.
        if (result.intValue() == MEFunctionController.RunStatus.RUN_NOT_RUN)
            finish();
    }
}
