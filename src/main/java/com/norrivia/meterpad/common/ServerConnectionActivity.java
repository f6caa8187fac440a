/*
 * Runs the server connection and sync flow for an activity. onCreate builds a hidden login dialog
 * and a progress dialog, then starts doConnect, which reads the server address and port from
 * preferences and asks a new HttpsClient to configure the server. The string code that doConnect
 * returns selects the next step: the certificate confirmation panel, the login panel, or a toast
 * followed by finish. Logging in starts doLogin, which downloads through the parser from
 * createDownloadParser; if doUploadToServer is true, doSyncToServer then runs each upload compiler
 * in turn. The report panel's exit button calls syncFinished, which opens the main activity or the
 * authenticate activity. Background code reports progress through updateProgress and
 * cancelBtnOnRmt, which post messages to a main-looper handler; the static HttpsClient carries the
 * cancel flag between the UI and the sync.
 */
package com.norrivia.meterpad.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Defines generic methods for use by activities that connect to a server,
 * including login, certificate screens, etc.
 */
public class ServerConnectionActivity extends SecureFlagActivity {

    //region ---- Private data ----
    private static final String TAG = "ServerConnectionActC";

    /**
     * Projection for the groups query in syncFinished. Only column index 0 is read there.
     */
    private static final String[] mColumnName = {
            "name",
    };

    // Private data
    private static HttpsClient mHttpsClient;
    /**
     * Server address taken from preferences in doConnect. updateProgress puts it into the server
     * line of the progress text.
     */
    private String mServer;
    private String mUser;
    private String mPassword;
    private long mElapsedTime;
    /**
     * Component ids passed to updateProgress. AuditLog changes no counter, and None reaches the
     * default branch, where it is only logged.
     */
    public enum syncComp {
        None, Primary, LanMeter, GpsMeter, Reading, AuditLog, ResultsLog, FwImage;
    }
    /**
     * Segments of the progress message. updateProgress joins them in the order server, primary,
     * LAN, GPS, results, reading, firmware, and initProgress resets every segment to empty.
     */
    private String mServerText;
    private String mPrimaryText;
    private String mLanText;
    private String mGpsText;
    private String mReadingText;
    private String mResultsText;
    private String mFWImageText;
    /**
     * Written by updateProgress, which can run off the UI thread, and read by the handler when it
     * receives a message with an empty bundle.
     */
    private String mProgressText;
    /**
     * Per-component totals that updateProgress accumulates from its iCount argument. initProgress
     * resets them to zero.
     */
    private int mLanMeterCount;
    private int mGpsMeterCount;
    private int mReadingsCount;
    private int mResultsCount;
    private int mFwImageCount;
    /**
     * Indeterminate progress dialog used for both the connection test and the sync. Its negative
     * button is the sync cancel button.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Non-cancelable dialog whose panels (working, confirm, login, error, report) are switched by
     * setView.
     */
    private Dialog mDialog;
    /**
     * Main-looper handler. A message with an empty bundle refreshes the progress text, and a
     * message carrying "cancelOn" shows or hides the cancel button.
     */
    private Handler mHandler;
    /**
     * Set to false when doLogin starts and to true when the download returns CANCELLED. It decides
     * between the "successful" and "partially successful" report texts.
     */
    private Boolean mCancelled;
    /**
     * Last state applied by cancelBtnOn. cancelBtnOnRmt compares against it so it can skip posting
     * a message that would change nothing.
     */
    private Boolean mCbOn;

    /**
     * Set by the connection callbacks and cleared in onStart. onStop unbinds only while it is
     * true.
     */
    private boolean mIsBound;
    /**
     * Connection used when startLogoutService binds LogoutService. It records only whether the
     * service is bound; the binder is not kept.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIsBound = false;
        }

    };

    /**
     * updateProgress treats an empty mPrimaryText as its first call, so this reset must run before
     * any progress update for that detection to work.
     */
    private void initProgress() {
        mServerText = "";
        mPrimaryText = "";
        mLanText = "";
        mGpsText = "";
        mReadingText = "";
        mResultsText = "";
        mFWImageText = "";
        mLanMeterCount = 0;
        mGpsMeterCount = 0;
        mReadingsCount = 0;
        mResultsCount = 0;
        mFwImageCount = 0;
    }

    //endregion ---- Private data

    /***************************************************************************
     ****
     **   Protected data
     ****
     ***************************************************************************/

    //region ---- Protected data ----

    protected ArrayList<UploadCompiler> mUploadCompilers;

    //endregion ---- Protected data


    //region ---- Methods -----

    /***************************************************************************
     ****
     **   Lifecycle methods
     ****
     ***************************************************************************/

    /**
     *  Show and enable, or hide and disable, the progress dialog's cancel button.
     * @param bOn  True to turn the cancel button on.
     */

    private void cancelBtnOn(boolean bOn) {
        // getButton only finds the button after the dialog has been shown, which is why onCreate
        // calls show() before the first call here. This touches views, so it must run on the UI
        // thread; background code uses cancelBtnOnRmt instead.
        mProgressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setEnabled(bOn);
        mProgressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setVisibility(bOn ? View.VISIBLE : View.INVISIBLE);
        // Recording the state lets cancelBtnOnRmt skip redundant requests.
        mCbOn = bOn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's own layout is only a backdrop; the user interacts with mDialog and
        // mProgressDialog.
        setContentView(R.layout.activity_authenticate);
        Log.i(TAG, "onCreate");

        mUploadCompilers = new ArrayList<>();

        // The dialog is not cancelable, so the back key cannot dismiss it. FLAG_SECURE keeps its
        // contents out of screenshots and the recents thumbnail.
        mDialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog);
        mDialog.setCancelable(false);
        // Android requires window features to be requested before content is set, so this call has
        // to stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        mDialog.setTitle(R.string.server_login);
        mDialog.setContentView(R.layout.server_connect);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        // Starts with only the working panel visible while the connection test runs.
        setView(R.id.servcon_working);
        // The dialog icon depends on whether the application class name contains "Inspector".
        if (getApplicationContext().getApplicationInfo().className.contains("Inspector")) {
            mDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_i);
        } else {
            mDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_m);
        }
        initProgress();

        // Copies the dialog's current window attributes so that only the height (from the
        // dialog_height dimension) and the dim amount are overridden.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if(mDialog.getWindow() != null) {
            params.copyFrom(mDialog.getWindow().getAttributes());
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float height = getResources().getDimension(R.dimen.dialog_height);
        params.height = (int) height;
        params.dimAmount = 0f;
        mDialog.getWindow().setAttributes(params);
        Window window = mDialog.getWindow();
        // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
        // clearing DIM_BEHIND keeps the activity from being darkened.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        TextView tv = (TextView) mDialog.findViewById(R.id.your_personal_data);
        // LinkMovementMethod makes links in the personal-data text clickable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog stays hidden until doConnect.onPostExecute shows it with a result panel.
        mDialog.hide();

        // callback for those outside of the UI thread
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();

                // An empty bundle is the refresh request sent by updateProgress. A non-empty one
                // comes from cancelBtnOnRmt.
                if (data.isEmpty())
                    mProgressDialog.setMessage(mProgressText);
                else
                    cancelBtnOn(data.getBoolean("cancelOn"));
            }
        };

        // The task is created here but executed only at the end of onCreate, once the progress
        // dialog and its cancel button exist.
        doConnect connectTask = new doConnect();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.testing_connection));
        mProgressDialog.setMessage(getString(R.string.please_wait));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        // Passing a listener here makes the dialog create the negative button, so getButton can
        // find it after show.
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The real click handling is attached to the button after show()
            }
        });
        // The dialog is shown before getButton is called, because the dialog's buttons are only
        // found after show.
        mProgressDialog.show();
        // Setting the button view's own listener replaces the dialog's default click handling, so
        // a tap does not dismiss the progress dialog. Instead it raises the client's cancel flag,
        // which the sync code reads, and hides the button.
        mProgressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mHttpsClient.mCancelSync = true;
                cancelBtnOn(false);
            }
        });

        // The cancel button stays hidden during the connection test. Sync code can show it later
        // through cancelBtnOnRmt.
        cancelBtnOn(false);
        connectTask.execute();
    }

    /**
     * Can be called from a background thread. It posts a "cancelOn" bundle, and the handler
     * applies it on the main thread. mCbOn is updated only when the handler runs, so two calls
     * made before the handler runs can both post.
     */
    protected void cancelBtnOnRmt(boolean bOn) {
        if (mCbOn == bOn)
            return;

        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putBoolean("cancelOn", bOn);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Example: the first call, with any id, produces the "server <address>" line and the download
     * text. A later call with (LanMeter, 12) followed by one with (LanMeter, 3) leaves
     * mLanMeterCount at 15 and, if cancel was requested, sets the LAN cancel line. A later call
     * with Primary switches the text to "complete".
     */
    protected void updateProgress(syncComp id, int iCount) {
        // The first call, with any id, only fills in the server line and the "downloading primary"
        // text. Its id and iCount are ignored. Later calls update per-component counters.
        if (mPrimaryText.isEmpty()) {
            mServerText = getString(R.string.sync_progress_server) + " " + mServer + "\n";
            mPrimaryText = getString(R.string.sync_progress_primary_download);
        } else {
            switch (id) {
                case Primary: {
                    mPrimaryText = getString(R.string.sync_progress_primary_complete);
                    break;
                }
                case LanMeter: {
                    mLanMeterCount += iCount;
                    if (mHttpsClient.mCancelSync)
                        mLanText = getString(R.string.sync_progress_lanMeters_cancel) + "\n";
                    break;
                }

                case GpsMeter: {
                    mGpsMeterCount += iCount;
                    break;
                }

                case Reading: {
                    mReadingsCount += iCount;
                    break;
                }

                case FwImage: {
                    mFwImageCount += iCount;
                    break;
                }

                case AuditLog: {
                    break;
                }
                case ResultsLog: {
                    mResultsCount += iCount;
                    break;
                }

                default: {
                    Log.w(TAG, "updateProgress: syncComp=" + id);
                    break;
                }
            }
        }

        // The whole message is rebuilt on each call; empty segments add nothing.
        mProgressText = mServerText + mPrimaryText + mLanText + mGpsText + mResultsText + mReadingText + mFWImageText;

        // An obtained message with no data takes the handler's isEmpty branch, which sets
        // mProgressText on the main thread.
        mHandler.obtainMessage().sendToTarget();     // Force a refresh
    }

    /**
     * Passes the timeout in minutes as the "xTime" extra. BIND_AUTO_CREATE starts the service if
     * it is not running, and the binding is released in onStop.
     */
    private  void startLogoutService(int minutes) {
        Intent intent = new Intent(this, LogoutService.class);
        intent.putExtra("xTime", minutes);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Clearing the flag here means onStop unbinds only a connection made during the current
        // start cycle.
        mIsBound = false;


    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        // Unbinding a connection that was never bound throws IllegalArgumentException, so the flag
        // guards the call.
        if (mIsBound)
            unbindService(mServiceConnection);
    }

    /**
     *  Perform necessary processing on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Perform necessary processing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are dismissed here so their windows do not outlive the destroyed activity.
        if (mDialog != null)
            mDialog.dismiss();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /***************************************************************************
     ****
     **   UI methods
     ****
     ***************************************************************************/

    // Handle user interactions indicating that the app is being used
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    //endregion ---- Methods



    //region ---- Protected Methods -----

    /***************************************************************************
     ****
     **   Protected methods
     ****
     ***************************************************************************/

    /**
     * Create an instance of this class's HttpsClient class. This method is to
     * allow the create operation to be overridden so subclasses can use a different
     * class that derives from HttpsClient.
     * @return Instance of HttpsClient class.
     */
    protected HttpsClient createHttpsClient() {
        // The client is given the shared database handler and this activity as its context.
        // doConnect creates a fresh client on each connection attempt.
        return new HttpsClient(AppGlobals.getInstance().getDatabaseHandler(),this);
    }

    /**
     * Create upload compiler objects for the various types to upload.
     */
    protected void AddUploadCompilers() {

        Log.i(TAG, "AddUploadCompilers");
        // The base version leaves the list empty. doSyncToServer's loop then runs zero times and
        // reports CANCELLED unless the list is filled.
        mUploadCompilers.clear();
    }

    protected UploadCompilerAuditLog createUploadCompilerAuditLog(Context context) {
        // The audit log compiler is flagged to delete its records after a sync.
        UploadCompilerAuditLog compiler = new UploadCompilerAuditLog(context);
        compiler.setDeleteAfterSync(true);
        return compiler;
    }

    /**
     * Method called when the user has accepted a certificate during
     * connection to the server.
     *
     */


    public void certAcceptBtn(boolean bPause) {
        // bPause is true when the user pressed Accept on the confirm panel and false when
        // doConnect returned "0" with no prompt. The two cases log different audit messages.
        String sMsg = getString( R.string.auto_accept_certificate);
        if(bPause) {
            // If the client fails to accept the certificate, the activity is finished.
            if (!mHttpsClient.acceptCertificate()) {
                finish();
            }
            sMsg = getString(R.string.user_accepted_certificate);
        }


        // Prefills the login user field with the current user's name when it is not empty.
        String username = AppGlobals.getInstance().getUserInfo().getUserName();
        if(!TextUtils.isEmpty(username)) {
            final TextView tv = (TextView) mDialog.findViewById(R.id.servcon_username);
            tv.setText(username);
        }

        // After the certificate step, the login panel is shown and a successful SERVER_CERTIFICATE
        // audit event is logged.
        setView(R.id.servcon_login);
        AuditLog auditLog = AppGlobals.getInstance().getAuditLog();
        auditLog.logEvent(AuditLog.Events.SERVER_CERTIFICATE, true, sMsg);
    }

    public void certRejectBtn() {
        // Inform the user
        Toast.makeText(this, getString(R.string.certificate_rejected), Toast.LENGTH_LONG).show();

        // Logs the rejection as a failed SERVER_CERTIFICATE event, then closes the activity.
        AuditLog auditLog = AppGlobals.getInstance().getAuditLog();
        auditLog.logEvent(AuditLog.Events.SERVER_CERTIFICATE, false,  getString(R.string.user_rejected_certificate));

        finish();
    }

    public void loginBtn() {
        // Both user and password must be non-empty. The login dialog is then hidden and the
        // progress dialog is reused under the syncing title while doLogin runs.
        if (!TextUtils.isEmpty(mUser) && !TextUtils.isEmpty(mPassword)) {
            doLogin loginTask = new doLogin();
            // Start the connect to server
            mDialog.hide();
            mProgressDialog.setTitle(getString(R.string.syncing_with_server));
            mProgressDialog.show();
            loginTask.execute();
            return;
        }

        // Otherwise the requirement message goes into the error view, which the login panel keeps
        // visible.
        final TextView tv = (TextView) mDialog.findViewById(R.id.error_message);
        tv.setText(R.string.user_pwd_are_required);
    }

    public void loginCancelBtn() {

        finish();
    }

    /**
     * Decides where to go after the report. Example: the previous group in preferences is "B" and
     * the groups table holds "A" and "B"; if a user is logged in, the previous user is
     * re-authenticated with the password just typed and the main activity opens. If there is no
     * match or no login, the authenticate activity opens instead.
     */
    public void syncFinished() {
        Cursor cursor = null;
        try {
            String group = AppGlobals.getInstance().getPrefs().getString(getString(R.string.preference_previous_group), "");
            SQLiteDatabase db = AppGlobals.getInstance().getDatabaseHandler().getDb();
            cursor = db.query("groups", mColumnName, null, null, null, null, null, null);
            boolean bPrevGrpFound = false;

            // Linear scan that stops at the first match. An empty table leaves bPrevGrpFound
            // false.
            while (cursor.moveToNext()) {

                // contentEquals compares exactly, so group names must match in case.
                if (group.contentEquals(cursor.getString(0))) {
                    bPrevGrpFound = true;
                    break;
                }
            }

            if (AppGlobals.getInstance().getUserInfo().isLoggedIn() && bPrevGrpFound) {
                String user = AppGlobals.getInstance().getPrefs().getString(getString(R.string.preference_previous_user), "");
                // User info is reset before authenticate so no state from the earlier session
                // carries over.
                AppGlobals.getInstance().getUserInfo().reset();
                AppGlobals.getInstance().getUserInfo().authenticate(mPassword, user, group, AppGlobals.getInstance().getDatabaseHandler());
                finish();

                // Create and launch the main activity
                Intent intent = AppGlobals.getInstance().createMainActivityIntent();
                // NEW_TASK and CLEAR_TOP start the target activity and clear activities above an
                // existing instance of it in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
            else {
                finish();

                // Create and launch the authenticate activity
                Intent intent = AppGlobals.getInstance().createAuthenticateUserActivityIntent();

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception is logged and nothing else happens, so the activity stays open on the
            // report panel.
            Log.e(TAG,"syncFinished", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) cursor.close();
           }

    }


/**
 * Set a particular panel into view.
 * @param nPanelID  ID of panel to set into view.
 */
    private void setView(int nPanelID)
    {
        // Each call shows one panel, except that the login panel also shows the error view. Each
        // call also attaches fresh listeners to that panel's buttons.
        View workingPanel = mDialog.findViewById(R.id.servcon_working);
        View confirmPanel = mDialog.findViewById(R.id.servcon_confirm);
        View loginPanel = mDialog.findViewById(R.id.servcon_login);
        View errorPanel = mDialog.findViewById(R.id.error_message);
        View reportPanel = mDialog.findViewById(R.id.servcon_report);

        // On the working panel, the cancel button simply finishes the activity.
        if (nPanelID == R.id.servcon_working) {
            workingPanel.setVisibility(View.VISIBLE);
            confirmPanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            reportPanel.setVisibility(View.GONE);

            View btn = mDialog.findViewById(R.id.cancel_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        else if (nPanelID == R.id.servcon_confirm) {
            workingPanel.setVisibility(View.GONE);
            confirmPanel.setVisibility(View.VISIBLE);
            loginPanel.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            reportPanel.setVisibility(View.GONE);

            // Accept passes true so certAcceptBtn asks the client to accept the certificate.
            // Reject closes the activity through certRejectBtn.
            View btn = mDialog.findViewById(R.id.accept_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    certAcceptBtn(true);
                }
            });

            btn = mDialog.findViewById(R.id.reject_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    certRejectBtn();
                }
            });
        }
        else if (nPanelID == R.id.servcon_login) {
            workingPanel.setVisibility(View.GONE);
            confirmPanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.VISIBLE);
            // The error view is made visible with the login panel, so a message set just before
            // setView is shown.
            errorPanel.setVisibility(View.VISIBLE);
            reportPanel.setVisibility(View.GONE);

            View btn = mDialog.findViewById(R.id.sign_in_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EditText etUser = (EditText) mDialog.findViewById(R.id.servcon_username);
                    EditText etPwd = (EditText) mDialog.findViewById(R.id.servcon_userpassword);
                    // Example: in a debug build with both fields empty, the user becomes
                    // "Administrator" and the password falls back to the trimmed user name.
                    if (AppGlobals.getInstance().isDebugBuild()) {
                        // Debug builds fill in default credentials when the fields are empty
                        if (etUser.getText().toString().equals(""))
                            etUser.setText("Administrator");
                        if (etPwd.getText().toString().equals(""))
                            etPwd.setText(etUser.getText().toString().trim());
                    }
                    // The user name is trimmed but the password is not, so spaces in a password
                    // are kept.
                    mUser = etUser.getText().toString().trim();
                    mPassword = etPwd.getText().toString();
                    loginBtn();
                }
            });

            btn = mDialog.findViewById(R.id.cancel_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loginCancelBtn();
                }
            });
        }
        else if (nPanelID == R.id.servcon_report) {

            workingPanel.setVisibility(View.GONE);
            confirmPanel.setVisibility(View.GONE);
            loginPanel.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            reportPanel.setVisibility(View.VISIBLE);
            // toggleSoftInputFromWindow flips the soft keyboard's current visibility for the
            // report panel's window.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(reportPanel.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);

            // The exit button leads to syncFinished, which picks the next activity.
            View btn = mDialog.findViewById(R.id.exit_button);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    syncFinished();
                }
            });
        } else {
            // An unknown id is only logged; panel visibility stays as it was.
            Log.e(TAG, "panelId not implemented! " + nPanelID);
        }
    }

    /**
     * The base version returns null, which makes doLogin end with ERR_PROCESSING without
     * contacting the server.
     */
    protected DownloadParser createDownloadParser() { return null;}

    /**
     * The base version returns false, so the flow stops after the download and no upload runs.
     */
    protected boolean doUploadToServer() { return false; }
    //endregion ---- Protected Methods


    //region ---- Background Tasks -----

    /***************************************************************************
     ****
     **   Background tasks
     ****
     ***************************************************************************/

    /**
     * Class that does the connect to server background processing.
     */
    public class doConnect extends AsyncTask<Void, Void, String> {

        /**
         * Result codes: "3" means no address is configured, "1" a certificate mismatch, "2" a
         * connection error, a certificate exception or a thrown exception, and "0" any other
         * status. The port string is passed on as read, even when it is empty.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                // Start the connection
               setView(R.id.servcon_working);

                // Get the server parameters from preferences
                Log.i(TAG, "doConnect: get server params from preferences");
                String strAddress = AppGlobals.getInstance().getPrefs1().getString(getString(R.string.pref_key_server_addr), "");
                String strPort = AppGlobals.getInstance().getPrefs1().getString(getString(R.string.pref_key_server_port), "");

                //Verify some valid address has been entered
                if (strAddress.isEmpty())
                    return "3";
                // Saved before the client is created so the progress server line can show it.
                mServer = strAddress;

                // Prepare for the connection
                mHttpsClient = createHttpsClient();

                // Try and connect
                HttpsClient.ConnectionStatus status = mHttpsClient.configureServer(strAddress, strPort);
                // CERT_MISMATCH leads to the confirmation panel. ERR_CONNECTION and CERT_EXCEPTION
                // share "2", which ends the activity.
                if (status == HttpsClient.ConnectionStatus.CERT_MISMATCH) {  // there is/was a certificate issue
                    return "1";
                } else if (status == HttpsClient.ConnectionStatus.ERR_CONNECTION) {// there was a connection problem
                    return "2";
                } else if (status == HttpsClient.ConnectionStatus.CERT_EXCEPTION) {  // something went wrong
                    return "2";
                } else {
                    return "0";
                }
            } catch (Exception e) {
                Log.e(TAG,"doConnect.doInBackground",e);
            }

            // Reached only when an exception was caught above.
            return "2";	// Assume connection failed

        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is hidden and the login dialog is shown for every code,
            // including the codes that then finish the activity.
            mProgressDialog.hide();

            // Decode the result
             mDialog.show();
            switch (result) {
                case "0": {
                    // With no certificate prompt needed, the flow goes straight to the login panel
                    // as an automatic acceptance.
                    certAcceptBtn(false);

                }
                break;
                case "1": {
                    // The server has cert that doesn't match previously saved, display it
                    final TextView tv = (TextView) mDialog.findViewById(R.id.confirm_text);

                    // Shows the certificate fields, or a failure text if none could be read, then
                    // appends the client's message before switching to the confirm panel.
                    HttpsClient.CertificateInfo x509Cert = mHttpsClient.getCertificateInfo();
                    if (x509Cert != null) {
                        tv.setText("Issuer:   " + x509Cert.getIssuer() + " \nPublic Key:   " + x509Cert.getPublicKey()
                                + "\nSerial Number:   " + x509Cert.getSerialNumber() + "\nThumbprint:   "
                                + x509Cert.getThumbprint() + "   ");
                    } else {
                        tv.setText(R.string.failed_to_retrieve_certificate);
                    }
                    tv.append(mHttpsClient.getMessage());
                    setView(R.id.servcon_confirm);
                }
                break;
                case "2":
                    // Connection failed
                    Toast.makeText(ServerConnectionActivity.this,
                            getString(R.string.connection_failed),
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case "3":
                    // No server address configured
                    Toast.makeText(ServerConnectionActivity.this,
                            getString(R.string.please_enter_valid_ip_address),
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case "5":
                    Toast.makeText(ServerConnectionActivity.this, R.string.Certificate_expired, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case "4":
                    // Inform the user
                    Toast.makeText(ServerConnectionActivity.this, R.string.out_of_memory, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // An unknown code is only logged, so the dialog stays on the working panel.
                default:
                    // Unknown result
                    Log.e(TAG,"Unknown result " + result);
                    break;
            }
        }
    }

    /**
     * Class that performs the syncing with server to download class data.
     */
    private class doLogin extends AsyncTask<Void, Void, HttpsClient.SyncStatus> {

        @Override
        protected HttpsClient.SyncStatus doInBackground(Void... params) {
            // Resets the cancel marker and records the start time in milliseconds. doSyncToServer
            // later turns that time into elapsed seconds.
            mCancelled = false;
            mElapsedTime = System.currentTimeMillis();

            // Create the download parser
            DownloadParser downloadParser = createDownloadParser();
            // The default branch of onPostExecute handles this status and reports the sync as
            // failed.
            if (downloadParser == null) {
                return HttpsClient.SyncStatus.ERR_PROCESSING;
            }


            // Start the connection
            return mHttpsClient.syncFromServer(mUser, mPassword, downloadParser);

        }

        @Override
        protected void onPostExecute(HttpsClient.SyncStatus result) {
            // Hides the cancel button and the progress dialog, and retitles the dialog. The client
            // message is captured before any branch can start an upload that would change it.
            cancelBtnOn(false);
            mProgressDialog.hide();

            TextView tv = (TextView) mDialog.findViewById(R.id.servcon_sync_results);
            mDialog.setTitle(R.string.server_sync_title);
            String errMessage = mHttpsClient.getMessage();

            // Decode the result
            switch (result) {
                // This case has no break, so it runs the OK branch with mCancelled set to true.
                case CANCELLED:
                    mCancelled = true;
                case OK:  {
                    // When an upload is needed, the progress dialog is reused and the method
                    // returns early, so the report is shown only after doSyncToServer finishes.
                    if (doUploadToServer()) {
                        doSyncToServer syncTask = new doSyncToServer();
                        mProgressDialog.show();
                        syncTask.execute();
                        return;
                    }
                    if (!mCancelled)
                        tv.setText(getString(R.string.sync_successful) + "\n");
                    else
                        tv.setText(getString(R.string.sync_partially_successful) + "\n");
                    setView(R.id.servcon_report);
                    break;
                }

                // Login, password-expired and connection errors return to the login panel with a
                // message, so the user can try again.
                case ERR_LOGIN: {
                    final TextView tv2 = (TextView) mDialog.findViewById(R.id.error_message);
                    tv2.setText(R.string.login_error_try_again);
                    setView(R.id.servcon_login);
                    break;
                }
                case ERR_PWD_EXPIRED: {
                    final TextView tv2 = (TextView) mDialog.findViewById(R.id.error_message);
                    tv2.setText(R.string.password_expired);
                    setView(R.id.servcon_login);
                    break;
                }
                case ERR_CONNECTION: {
                    final TextView tv2 = (TextView) mDialog.findViewById(R.id.error_message);
                    tv2.setText(R.string.server_connection_error);
                    setView(R.id.servcon_login);
                    break;
                }
                // Any other status, including ERR_PROCESSING, goes to the report panel marked as
                // failed.
                default: {
                    // Sync failed
                    tv.setText(R.string.sync_failed);
                    setView(R.id.servcon_report);
                    break;
                }
            }

             // Display the report
            tv = (TextView) mDialog.findViewById(R.id.servcon_sync_details);
            // The report details show the client's message from the download.
            tv.setText(errMessage);
            mDialog.show();

        }
    }

//region Upload

    /**
     * Class that does the syncing with server background processing.
     */
    private class doSyncToServer extends AsyncTask<Void, Void, HttpsClient.SyncStatus> {

        /**
         * Collects the download message and then, for each compiler, the client's message and the
         * compiler's own message, shown on the report panel.
         */
        StringBuilder details;
        @Override
        protected HttpsClient.SyncStatus doInBackground(Void... params) {
            // Starts from the message the download left in the client.
            details = new StringBuilder(mHttpsClient.getMessage());

            // This can be overridden by subclasses
            AddUploadCompilers();
            // Starting from CANCELLED means an empty compiler list reports CANCELLED.
            HttpsClient.SyncStatus status = HttpsClient.SyncStatus.CANCELLED;

            // Compilers run in list order, and the loop stops at the first non-OK status, so the
            // result is that of the last compiler run.
            for (UploadCompiler compiler : mUploadCompilers) {
                status = mHttpsClient.syncToServer(mUser, mPassword, compiler);
                details.append(mHttpsClient.getMessage());
                details.append(compiler.getMessage());
                if (status != HttpsClient.SyncStatus.OK)
                    break;
            }

            // mElapsedTime changes meaning here. It held the start time in milliseconds, set in
            // doLogin, and now holds the rounded elapsed seconds since then, covering download plus
            // upload.
            // For example, a start at 1000 ms and an end at 4600 ms stores 4 (3.6 rounded).
            // Reading mElapsedTime as a timestamp after this line gives the wrong value.
            mElapsedTime = Math.round((System.currentTimeMillis() - mElapsedTime) / 1000.0);

            return status;
        }

        @Override
        protected void onPostExecute(HttpsClient.SyncStatus result) {

            TextView tv = (TextView) mDialog.findViewById(R.id.servcon_sync_results);
            mProgressDialog.hide();

            // Decode the result
            switch (result) {
                // The text reads "partially successful" when the download was cancelled. Debug
                // builds append the elapsed time, and the logout service starts with the minutes
                // from preferences (default 5).
                case OK: {
                    if (!mCancelled)
                        tv.setText(getString(R.string.sync_successful) + "\n");
                    else {
                        // The partial text has no trailing newline; a newline is added to the
                        // details instead.
                        tv.setText(getString(R.string.sync_partially_successful));
                        details.append("\n");
                    }
                    setView(R.id.servcon_report);

                    if (AppGlobals.getInstance().isDebugBuild())
                        details.append("\nDEBUG: Elapsed time = ").
                                append(mElapsedTime).
                                append(" seconds");
                    Log.i(TAG, "Upload time: " + mElapsedTime + " seconds");

                    // Time out to auto-log off
                    int timerTime = AppGlobals.getInstance().getPrefs1().getInt(
                            getString(R.string.pref_key_time_auto_logout),
                            5);
                    // The binding made here lasts until onStop unbinds it.
                    startLogoutService(timerTime);

                    break;
                }
                // A cancelled upload is reported as partial, and no logout service is started.
                case CANCELLED: {
                    tv.setText(getString(R.string.sync_partially_successful));
                    setView(R.id.servcon_report);
                    if (AppGlobals.getInstance().isDebugBuild())
                        details.append("\n\nDEBUG: Elapsed time = ").
                                append(mElapsedTime).
                                append(" seconds");
                    Log.i(TAG, "Upload time: " + mElapsedTime + " seconds");
                    break;
                }

                // Login and connection errors return to the login panel, as they do after the
                // download.
                case ERR_LOGIN: {
                    final TextView tv2 = (TextView) mDialog.findViewById(R.id.error_message);
                    tv2.setText(R.string.login_error_try_again);
                    setView(R.id.servcon_login);
                    break;
                }
                case ERR_CONNECTION: {
                    final TextView tv2 = (TextView) mDialog.findViewById(R.id.error_message);
                    tv2.setText(R.string.server_connection_error);
                    setView(R.id.servcon_login);
                    break;
                }
                // Any other status goes to the report panel marked as failed.
                default: {
                    // Sync failed
                    tv.setText(R.string.sync_failed);
                    setView(R.id.servcon_report);
                    break;
                }
            }

            // Display the report
            tv = (TextView) mDialog.findViewById(R.id.servcon_sync_details);
            // Shows the accumulated details, then brings the dialog back into view.
            tv.setText(details.toString());
            mDialog.show();
        }
    }

    //endregion ---- Background Tasks

}
