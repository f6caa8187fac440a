/*
 * Gates entry to the app: on each start it opens the shared database handler, makes sure a system
 * configuration row exists, and shows the EULA whenever the accepted version stored in preferences
 * differs from the installed package's version code. After that, it shows either the login dialog
 * (if the users table has rows) or the welcome dialog. The login dialog fills the user and group
 * from the database, authenticates through the shared user info object, remembers the user and
 * group, binds the logout service and starts the main activity. Only one dialog is tracked at a
 * time in mDialog, and the database handler opened in onStart is closed again in onStop and
 * onDestroy.
 */
package com.norrivia.meterpad.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norrivia.MTools.android.ContextSingleton;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

public class AuthenticateUserActivity extends SecureFlagActivity implements ProviderInstaller.ProviderInstallListener {


    private static final String TAG = "AuthUserActivity";

    /**
     * The dialog currently on screen (EULA, login, welcome or switch-user confirmation); most code
     * paths dismiss the old one before assigning a new one, and onDestroy dismisses whatever is
     * left.
     */
    private Dialog mDialog;
    /**
     * Mirror of the password field, kept current by the text watcher so it can be saved and
     * restored across recreation; it is set to an empty string at the start of each login attempt.
     */
    private String mCurrPassword;
    /**
     * Single-column projection shared by the users and groups queries in login, so column index 0
     * is always the name.
     */
    private static final String[] mColumnName = new String[]{"name"};
    // Keeps the EULA view from navigating away from the bundled document
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true marks every URL load as handled, so links inside the EULA document do
         * nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Set by login when the groups table has more than one row; the login click handler then reads
     * the group from the spinner instead of the text view.
     */
    private boolean mMultipleGroups;
    /**
     * Shared handler obtained from the app globals; it is reopened in each onStart and closed in
     * onStop and onDestroy, so every query here runs between those calls.
     */
    private DatabaseHandler mDBH;
    /**
     * Request code passed to the Play services error dialog when a security provider update can be
     * resolved by the user.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts an asynchronous update of the security provider; the result arrives in
        // onProviderInstalled or onProviderInstallFailed on this activity.
        ProviderInstaller.installIfNeededAsync(this, this);
        Log.i(TAG, "onCreate");

        try {
            setContentView(R.layout.activity_authenticate);
            // Publishes the application context to the shared singleton before any other code here
            // uses it.
            ContextSingleton.setContext(getApplicationContext());

        } catch (Exception e) {
            Log.e(TAG, "onCreate", e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onProviderInstalled() {
        Log.i(TAG, "Provider is up-to-date");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        // Only errors the user can resolve get a dialog; other failure codes are ignored and the
        // activity keeps running.
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(this, errorCode, ERROR_DIALOG_REQUEST_CODE);
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();

        // Both flags are reset on every start because the service connection and the group layout
        // are rebuilt from scratch below.
        mIsBound = false;
        mMultipleGroups = false;
        try {
            try {
                mDBH = AppGlobals.getInstance().getDatabaseHandler();
                mDBH.open();
            } catch (SQLiteDatabaseLockedException ex) {
                Log.e(TAG, "onStart: mDBH.open()", ex);
                finish();
            }
            // Runs before the EULA check so the configuration row exists even if the user has not
            // yet accepted the EULA.
            initializeSysConfig();

            // showEULA returns true both when it shows the dialog and when it fails; in either
            // case the user decision is left to the EULA accept button, which repeats the user
            // count check below.
            if (!showEULA()) {
                long users = 0;
                Cursor c;
                c = mDBH.getDb().rawQuery("SELECT count(*) FROM users", null);

                try {
                    if (c.moveToFirst())
                        users = c.getLong(0);
                } finally {
                    if (c != null)
                        c.close();
                }
                // A nonzero user count means an account is already set up, so the login dialog is
                // shown; zero leads to the first-run welcome flow.
                if (users > 0)
                    login();
                else
                    openedFirstTime();
            }
        } catch (Exception e) {
            Log.e(TAG, "onStart", e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if (mDBH != null)
            mDBH.close();
        // Temp database files are deleted again here as well as in onStop, covering a destroy that
        // happens without a matching stop.
        BackgroundServicesCommon.startActionDeleteTempDBFiles(getApplicationContext());

        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The typed password is saved so a recreated login dialog can refill the field.
        outState.putString("mCurrPassword", mCurrPassword);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore runs after onStart, so the dialog built there already exists; when no dialog was
        // built, nothing is restored.
        if (mDialog != null) {
            mCurrPassword = savedInstanceState.getString("mCurrPassword");
            EditText passwordEdit = (EditText) mDialog.findViewById(R.id.password);
            if (!TextUtils.isEmpty(mCurrPassword))
                passwordEdit.setText(mCurrPassword);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds only after onServiceConnected has set the flag, so a stop before the logout
        // service connects leaves the bind request in place.
        if (mIsBound)
            unbindService(mServiceConnection);
        if (mDBH != null)
            mDBH.close();
        BackgroundServicesCommon.startActionDeleteTempDBFiles(getApplicationContext());
    }

    /**
     * Makes sure system_configuration holds at least one row, inserting a default with a minimum
     * password length of 1 when the table is empty. The check and the insert run in one
     * transaction; it is marked successful only after an insert, and endDbTransaction in the
     * finally block always closes it, even when the count or the insert throws.
     */
    private void initializeSysConfig() throws Exception {
        try {
            mDBH.beginDbTransaction();
            long configs = 0;
            Cursor cursor;
            cursor = mDBH.getDb().rawQuery("SELECT count(*) FROM system_configuration", null);
            try {
                if (cursor.moveToFirst())
                    configs = cursor.getLong(0);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // With an existing row, nothing is written and the transaction ends without being
            // marked successful.
            if (configs < 1) {
                {
                    ContentValues values = new ContentValues();
                    values.put("pw_min_len", 1);
                    long id = mDBH.getDb().insertOrThrow("system_configuration", null, values);
                    if (id == -1) {
                        throw new SQLException("Insert row error.");
                    }
                    mDBH.setDbTransactionSuccessful();
                }
            }
        } finally {
            mDBH.endDbTransaction();
        }
    }

    /**
     * Builds and shows the login dialog, fills the user and group from the database and wires the
     * login and sign-out buttons. It can be called again from the sign-out confirmation's No
     * button, which dismisses the current dialog and rebuilds everything from scratch.
     */
    protected void login() throws Exception {
        try {
            Log.i(TAG, "login");
            // Clears any earlier authentication state so the user must authenticate again each
            // time this dialog is built.
            AppGlobals.getInstance().getUserInfo().reset();

            if (mDialog != null)
                mDialog.dismiss();

            mDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
            mDialog.setCancelable(false);
            mDialog.setTitle(R.string.app_name);
            mDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            mDialog.setContentView(R.layout.login_dialog);

            // The left icon is chosen by whether the application class name contains "Inspector";
            // the same test selects the EULA file and the welcome dialog icon.
            if (getApplicationContext().getApplicationInfo().className.contains("Inspector"))
                mDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_i);
            else
                mDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_m);

            // Starts from a copy of the dialog's own window attributes so only height and dimming
            // change; the height comes from a dimension resource, not from the display metrics.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            if (mDialog.getWindow() != null)
                params.copyFrom(mDialog.getWindow().getAttributes());

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            params.height = (int) (getResources().getDimension(R.dimen.dialog_height));
            params.dimAmount = 0.0f;
            mDialog.getWindow().setAttributes(params);
            // FLAG_SECURE keeps the dialog, and the password typed into it, out of screenshots and
            // non-secure displays.
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            // The dialog is shown before its views are filled; the queries below then populate the
            // user text, the group text or the spinner.
            mDialog.show();
            final SharedPreferences prefs = AppGlobals.getInstance().getPrefs();
            Cursor c = null;

            try {
                c = mDBH.getDb().query("users", mColumnName, null, null, null, null, null, null);
                String result = mDBH.getValue(c);
                c.close();
                ((TextView) mDialog.findViewById(R.id.user)).setText(result);

                // The group count decides the layout: with 0 groups the login dialog is dropped
                // for the welcome flow, with 1 group the text view is filled, and with more than 1
                // group a spinner is used.
                c = mDBH.getDb().query("groups", mColumnName, null, null, null, null, null, null);
                int cursorLen = c.getCount();

                if (cursorLen == 0) {
                    mDialog.dismiss();
                    openedFirstTime();
                    // The return still passes through the finally block, so the groups cursor is
                    // closed.
                    return;
                } else if (cursorLen == 1) {
                    c.moveToFirst();
                    result = c.getString(0);
                    ((TextView) mDialog.findViewById(R.id.group)).setText(result);
                } else if (cursorLen > 1) {
                    mMultipleGroups = true;
                    String[] groups = new String[cursorLen];
                    // cursorLen is reused as the write index. After getCount the cursor is before
                    // the first row, so moveToNext starts at row 0; with 3 groups the array slots
                    // 0, 1 and 2 are filled in query order.
                    cursorLen = 0;
                    mDialog.findViewById(R.id.group).setVisibility(View.GONE);
                    Spinner spinner = ((Spinner) mDialog.findViewById(R.id.multiple_groups));

                    while (c.moveToNext()) {
                        groups[cursorLen] = c.getString(0);
                        cursorLen++;
                    }
                    spinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, groups));
                    spinner.setVisibility(View.VISIBLE);

                    String prevGroup = prefs.getString(getString(R.string.preference_previous_group), "");

                    // Restores the group used at the last successful login; if that name appears
                    // more than once, the last matching position stays selected, and an empty or
                    // unknown name leaves the spinner at its first item.
                    if (prevGroup.length() > 0)
                        for (cursorLen = 0; cursorLen < spinner.getCount(); cursorLen++)
                            if (spinner.getItemAtPosition(cursorLen).equals(prevGroup))
                                spinner.setSelection(cursorLen);
                }
            } finally {
                if (c != null)
                    c.close();
            }

            final EditText passwordEdit = (EditText) mDialog.findViewById(R.id.password);
            addTextWatcher(passwordEdit);
            mDialog.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In debug builds an empty password field is filled with the displayed user
                    // name before the empty check, so pressing login without typing tries the user
                    // name as the password.
                    if (AppGlobals.getInstance().isDebugBuild()) {
                        if (passwordEdit.getText().toString().equals("")) {
                            TextView user = ((TextView) mDialog.findViewById(R.id.user));
                            passwordEdit.setText(user.getText().toString());
                        }
                    }
                    if (passwordEdit.getText() == null || passwordEdit.getText().toString().isEmpty()) {
                        ((TextView) mDialog.findViewById(R.id.error_message)).setText(getResources().getString(R.string.empty_password));
                        return;
                    }
                    mCurrPassword = "";
                    String group;
                    String username = ((TextView) mDialog.findViewById(R.id.user)).getText().toString();

                    if (mMultipleGroups) {
                        if (((Spinner) mDialog.findViewById(R.id.multiple_groups)).getSelectedItem() != null) {
                            group = ((Spinner) mDialog.findViewById(R.id.multiple_groups)).getSelectedItem().toString();
                        } else {
                            group = "";
                        }
                    } else {
                        group = ((TextView) mDialog.findViewById(R.id.group)).getText().toString();
                    }
                    String password = passwordEdit.getText().toString();

                    boolean authenticated;
                    try {
                        // A true result dismisses the dialog, remembers the user and group, binds
                        // the logout service and opens the main activity; false waits and shows
                        // the wrong-password message; an exception closes this activity.
                        authenticated = AppGlobals.getInstance().getUserInfo().authenticate(password, username, group, mDBH);
                        if (authenticated) {
                            mDialog.dismiss();

                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString(getString(R.string.preference_previous_user), username);
                            edit.putString(getString(R.string.preference_previous_group), group);
                            edit.apply();
                            SharedPreferences prefs1 = AppGlobals.getInstance().getPrefs1();
                            // The auto logout time is read in minutes from the second preference
                            // store, with a default of 5.
                            int autoLogoutMinutes = prefs1.getInt(getString(R.string.pref_key_time_auto_logout), 5);
                            // The minutes value is handed to the logout service through the bind
                            // intent; a value of 5 is used when the preference is unset.
                            startLogoutService(autoLogoutMinutes);

                            // Passing true means the main intent is started without the
                            // called-from-authenticate extra.
                            startMainActivity(true);
                        } else {

                            try {
                                // The three sleeps add up to 1000 ms, so each rejected password
                                // blocks the click handler for one second before the error
                                // appears.
                                Thread.sleep(333);
                                Thread.sleep(333);
                                Thread.sleep(334);
                            } catch (InterruptedException e) {/*NOP*/}
                            ((TextView) mDialog.findViewById(R.id.error_message)).setText(getResources().getString(R.string.wrong_password));
                            // Clearing the field also clears mCurrPassword through the text
                            // watcher.
                            passwordEdit.setText("");
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "login", ex);
                        ((TextView) mDialog.findViewById(R.id.error_message)).setText(ex.toString());
                        passwordEdit.setText("");
                        Toast.makeText(AuthenticateUserActivity.this, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        // On an exception during authentication, the error is shown in three
                        // places and then the activity finishes, so the user has to relaunch to
                        // try again.
                        finish();
                    }
                }
            });

            mDialog.findViewById(R.id.sign_out_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: Sign out");
                    try {
                        // Asks for confirmation before switching user; the confirmation replaces
                        // the login dialog in mDialog, so No must call login to bring the login
                        // dialog back.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticateUserActivity.this);
                        builder.setTitle(getString(R.string.switch_user) + "?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(getString(R.string.switch_user_msg))
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                Log.i(TAG, "onClick: YES");
                                                try {
                                                    if (mDialog != null)
                                                        mDialog.dismiss();

                                                    // Switching user wipes the local database and temp
                                                    // files before the preferences screen opens, so the
                                                    // next account starts from an empty store.
                                                    AppGlobals.getInstance().clearDB();
                                                    BackgroundServicesCommon.startActionDeleteTempDBFiles(getApplicationContext());

                                                    // The previous user name is read before the user
                                                    // info is reset so it can go into the audit log; "?"
                                                    // is logged when no user was remembered.
                                                    String previous = AppGlobals.getInstance().getPrefs().getString(getString(R.string.preference_previous_user), "?");
                                                    AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.SWITCH_USER, true, getString(R.string.previous_user) + " " + previous);
                                                    AppGlobals.getInstance().getUserInfo().reset();
                                                    Intent prefsIntent = AppGlobals.getInstance().createPrefsActivityIntent();
                                                    // CLEAR_TOP together with NEW_TASK sends the app to
                                                    // the preferences screen as the top of a task,
                                                    // marked as called from this activity.
                                                    prefsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    prefsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    prefsIntent.putExtra(getString(R.string.preference_called_from_authenticate), true);
                                                    // Resetting the last sync time to 0 makes the new
                                                    // user's first sync start without any earlier sync
                                                    // time.
                                                    AppGlobals.getInstance().getPrefs1().edit().putLong(getString(R.string.pref_key_last_sync_time), 0).apply();
                                                    startActivity(prefsIntent);
                                                } catch (Exception ex) {
                                                    Log.e(TAG, "onClick: YES", ex);
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                Log.i(TAG, "onClick: NO");
                                                try {
                                                    login();
                                                } catch (Exception ex) {
                                                    Log.e(TAG, "onClick: NO", ex);
                                                }
                                            }
                                        });
                        if (mDialog != null)
                            mDialog.dismiss();
                        mDialog = builder.create();
                        mDialog.show();
                    } catch (Exception ex) {
                        Log.e(TAG, "onClick", ex);
                    }
                }
            });
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Mirrors every edit of the password field into mCurrPassword, including edits made through
     * setText, so the saved instance state always holds the current field text.
     */
    private void addTextWatcher(EditText passwordEdit) {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCurrPassword = s.toString();
            }
        });
    }

    /**
     * Returns false only when the EULA version stored in preferences equals the package version
     * code; otherwise it shows the EULA dialog and returns true. For example, a stored value of 0
     * (the default) against a version code of 12 shows the dialog, and accepting stores 12 so
     * later starts skip it until the version code changes. Any exception is logged and also
     * returns true, so onStart does not go on to login.
     */
    private boolean showEULA() {
        try {
            long eula = AppGlobals.getInstance().getPrefs().getInt(getString(R.string.preference_eula), 0);
            final PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pInfo.versionCode != eula) {

                // The WebView is limited to the bundled asset: file URL access, third-party
                // cookies and mixed content are turned off before the page is loaded.
                final WebView eulaView = new WebView(getApplicationContext());
                eulaView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                eulaView.getSettings().setAllowFileAccessFromFileURLs(false);
                eulaView.getSettings().setAllowFileAccess(false);
                CookieManager.getInstance().setAcceptThirdPartyCookies(eulaView, false);

                eulaView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                if (getApplicationContext().getApplicationInfo().className.contains("Inspector"))
                    eulaView.loadUrl("file:///android_asset/EULA/InspectorEULA.htm");
                else
                    eulaView.loadUrl("file:///android_asset/EULA/MeterSenseEULA.htm");

                eulaView.setWebViewClient(new MyWebViewClient());

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(eulaView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.i_accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i(TAG, "showEULA: I Accept");
                                try {
                                    // The accepted version is stored first, then the same user
                                    // count test as in onStart picks login or first-run, because
                                    // onStart returned before reaching it.
                                    AppGlobals.getInstance().getPrefs().edit().putInt(getString(R.string.preference_eula), pInfo.versionCode).apply();
                                    Cursor c = mDBH.getDb().rawQuery("SELECT count(*) FROM users", null);
                                    long users = 0;
                                    try {
                                        if (c.moveToFirst())
                                            users = c.getLong(0);
                                    } finally {
                                        if (c != null)
                                            c.close();
                                    }
                                    if (users > 0)
                                        login();
                                    else
                                        openedFirstTime();
                                } catch (Exception ex) {
                                    Log.e(TAG, "onClick: YES", ex);
                                }
                            }
                        })
                        .setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Log.i(TAG, "showEULA: Decline");
                                // Declining closes the activity; the stored version stays
                                // unchanged, so the EULA appears again on the next start.
                                finish();
                            }
                        });
                if (mDialog != null)
                    mDialog.dismiss();
                mDialog = builder.create();
                mDialog.show();
                return true;
            }
            return false;
        } catch (Exception ex) {
            Log.e(TAG, "showEULA", ex);
        }
        return true;
    }

    /**
     * Shows the welcome dialog when buildWelcomeDialog returns one; on null it goes straight to
     * the main activity as a first start.
     */
    private void openedFirstTime() {
        Dialog welcomeDialog = buildWelcomeDialog();
        if (welcomeDialog != null)
            welcomeDialog.show();
        else
            startMainActivity(false);
    }

    /**
     * builds the welcome dialog
     *
     * @return the dialog
     */
    protected Dialog buildWelcomeDialog() {
        // Assigns mDialog directly, so any dialog still referenced there is replaced without being
        // dismissed.
        mDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
        mDialog.setCancelable(false);
        mDialog.setTitle(getResources().getString(R.string.app_name));
        mDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        mDialog.setContentView(R.layout.app_first_start_dialog);
        if (getApplicationContext().getApplicationInfo().className.contains("Inspector"))
            mDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_i);
        else
            mDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_m);
        // Clears the dim flag so the screen behind the welcome dialog stays fully visible.
        if (mDialog.getWindow() != null)
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TextView connectText = ((TextView) mDialog.findViewById(R.id.first_layout_thing));
        TextView noConnectText = ((TextView) mDialog.findViewById(R.id.second_layout_thing));

        // Opens the preferences screen marked as called from this activity; the welcome dialog
        // stays open behind it.
        connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick connectText");
                Intent prefsIntent = AppGlobals.getInstance().createPrefsActivityIntent();
                prefsIntent.putExtra(getString(R.string.preference_called_from_authenticate), true);
                startActivity(prefsIntent);
            }
        });

        noConnectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick continueText");
                // Continuing without a connection opens the main activity as a first start, with
                // the called-from-authenticate extra.
                startMainActivity(false);
            }
        });
        return mDialog;
    }

    /**
     * switchUser true comes from a successful login and leaves the extra off; false comes from the
     * first-run paths and adds the called-from-authenticate flag.
     */
    protected void startMainActivity(boolean switchUser) {
        Intent mainIntent = AppGlobals.getInstance().createMainActivityIntent();
        if(!switchUser){
            mainIntent.putExtra(getString(R.string.preference_called_from_authenticate), true);
        }
        startMainActivity(mainIntent);
    }

    /**
     * Every path into the main activity passes through this overload, so one override can change
     * how it is launched.
     */
    protected void startMainActivity(Intent mainIntent) {
        startActivity(mainIntent);
    }
/* *******************AUTO LOGOUT**************************************** */

    /**
     * start the logout service
     *
     * @param autoLogoutTime the auto logout time passed to the service
     */
    private void startLogoutService(int autoLogoutTime) {
        // The minutes value travels to the service as the "xTime" extra; BIND_AUTO_CREATE creates
        // the service if it is not running.
        Intent intent = new Intent(this, LogoutService.class);
        intent.putExtra("xTime", autoLogoutTime);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * True only between onServiceConnected and onServiceDisconnected; onStart resets it and onStop
     * reads it to decide whether to unbind.
     */
    private boolean mIsBound;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mIsBound = false;
        }
    };
}
