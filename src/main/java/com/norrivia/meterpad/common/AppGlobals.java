/*
 * Holds application-wide services in one registered instance. setInstance stores it and
 * getInstance hands it out, returning null until then. Each service is built on first request by a
 * protected factory that subclasses may override. The getters share the instance lock, so
 * concurrent callers get one object. The class also opens preferences, builds activity intents,
 * wipes synced tables in one transaction and checks for an optical probe port, and each subclass
 * must report whether the build is a debug build.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MTools;
import com.norrivia.function_ctrl.MEConnectionParameters;

/**
 * Singleton instance which tracks objects held globally in the application.
 */

public abstract class AppGlobals
{
    /**
     * Name of the private preferences file opened by getPrefs; the about dialogs read the stored
     * server version from it.
     */
    public static final String PREFS_FILE = "com.norrivia.meterpad.PREFERENCE_FILE_KEY";
    public static final String DEBUG_UPLOAD_PREF = "upload_prefs";
    public static final String DELETE_AFTER_SYNC = "delete_sync";

    private final Context               mContext;
    private StorageProvider             mStorageProvider;
    private DatabaseHandler mDatabaseHandler;
    private UserInfo                    mUserInfo;
    private AuditLog                    mAuditLog;
    private ResultsLog                  mResultsLog;
    private GPSInfo                     mGPSInfo;
    /**
     * Null until setInstance runs; getInstance and isOpticalProbeAvailable read it directly.
     */
    private static AppGlobals           msInstance;
    private static final String         TAG = "AppGlobals";

    protected AppGlobals(final Context context)
    {
        mContext = context;
    }

    public Context getContext()
    {
        return (mContext);
    }

    /**
     * The first caller builds the provider and later callers get the same one.
     * createStorageProvider calls getDatabaseHandler, which takes the same lock again; Java
     * monitors are reentrant, so this does not block.
     */
    synchronized
    public StorageProvider getStorageProvider()
    {
        if (null == mStorageProvider)
            mStorageProvider = createStorageProvider();
        return (mStorageProvider);
    }

    synchronized
    public DatabaseHandler getDatabaseHandler()
    {
        if (null == mDatabaseHandler)
            mDatabaseHandler = createDatabaseHandler();
        return (mDatabaseHandler);
    }

    synchronized
    public UserInfo getUserInfo()
    {
        if (null == mUserInfo)
            mUserInfo = createUserInfo();
        return (mUserInfo);
    }

    synchronized
    public AuditLog getAuditLog()
    {
        if (null == mAuditLog)
            mAuditLog = createAuditLog();
        return (mAuditLog);
    }

    synchronized
    public ResultsLog getResultsLog()
    {
        if (null == mResultsLog)
            mResultsLog = createResultsLog();
        return (mResultsLog);
    }

    synchronized
    public GPSInfo getGPSInfo()
    {
        if (null == mGPSInfo)
            mGPSInfo = createGPSInfo();
        return (mGPSInfo);
    }

    /**
     * Opens the named private preferences file, which is separate from the default preferences
     * returned by getPrefs1, so values written to one are not visible through the other.
     */
    public SharedPreferences getPrefs()
    {
        return (getContext().getSharedPreferences (PREFS_FILE, Context.MODE_PRIVATE));
    }

    public SharedPreferences getPrefs1()
    {
        return (PreferenceManager.getDefaultSharedPreferences(getContext()));
    }

    public
    String getDeviceId()
    {
        return Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    public
    Intent createMainActivityIntent()
    {
        return (new Intent (getContext(), MainActivity.class));
    }
    public
    Intent createAuthenticateUserActivityIntent()
    {
        return (new Intent (getContext(), AuthenticateUserActivity.class));
    }
    public
    Intent createPrefsActivityIntent()
    {
        return (new Intent (getContext(), PrefsActivity.class));
    }
    public
    Intent createServerConnectionActivityIntent()
    {
        return (new Intent (getContext(), ServerConnectionActivity.class));
    }

    /**
     * Factory hooks: each getter calls its hook only while its field is null, so a subclass can
     * override one hook to supply its own object.
     */
    protected
    UserInfo createUserInfo()
    {
        return (new UserInfo());
    }

    protected
    AuditLog createAuditLog()
    {
        return (new AuditLog());
    }

    protected
    ResultsLog createResultsLog()
    {
        return (new ResultsLog());
    }

    protected
    GPSInfo createGPSInfo() { return (new GPSInfo()); }

    protected
    DatabaseHandler createDatabaseHandler()
    {
        // Database file meterpad.db at schema version 1.
        return (new DatabaseHandler (getContext(), "meterpad.db", 1));
    }

    /**
     * Goes through the getter, so the provider shares the cached database handler, creating it
     * first if needed.
     */
    protected
    StorageProvider createStorageProvider()
    {
        return (new StorageProvider (getDatabaseHandler()));
    }


    public static
    AppGlobals getInstance()
    {
        return (msInstance);
    }


    public static
    void setInstance(final AppGlobals appGlobals)
    {
        msInstance = appGlobals;
    }

    /**
     * Returns only the versionName; NameNotFoundException passes to the caller.
     */
    public
    String getAppVersion() throws PackageManager.NameNotFoundException
    {
        PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo (getContext().getPackageName(), 0);
        return (packageInfo.versionName);
    }

    /**
     * Wipes the synced security, function, task, password and product-specific tables. It reads
     * the field rather than the lazy getter, so it throws unless getDatabaseHandler has already
     * run.
     */
    protected
    void clearDB() throws Exception
    {

        if (mDatabaseHandler == null)
        {
            throw new Exception("mDatabaseHandler == null");
        }
        else
        {
            try
            {
                // All deletes run in one transaction. If any delete throws, endTransaction in
                // finally runs without setTransactionSuccessful, and every delete is rolled back.
                mDatabaseHandler.getDb().beginTransaction();

                //Remove their security hierarchy
                mDatabaseHandler.getDb().delete("users", null, null);
                mDatabaseHandler.getDb().delete("groups", null, null);
                mDatabaseHandler.getDb().delete("users_to_groups",
                        null, null);

                //Remove functions
                mDatabaseHandler.getDb().delete("functions", null, null);
                mDatabaseHandler.getDb().delete("functions_to_groups",
                                null, null);

                //Remove tasks, function tasks and firmware images
                mDatabaseHandler.getDb().delete("tasks", null, null);
                mDatabaseHandler.getDb().delete("functions_tasks",
                                null, null);
                mDatabaseHandler.getDb().delete("fw_image", null, null);

                mDatabaseHandler.getDb().delete("passwords", null, null);
                mDatabaseHandler.getDb().delete("passwordSets", null,
                        null);
                mDatabaseHandler.getDb().delete("passwordSets_to_groups",
                        null, null);
                mDatabaseHandler.getDb().delete("permits", null, null);


                // The application class name decides which group of tables is cleared: names
                // containing "Inspector" clear LAN and meter-group tables, and other names clear
                // program, phone book, password and sysprefs tables.
                if (mContext.getApplicationInfo().className.contains("Inspector"))
                {
                    //Remove LAN Ids, Seeds and meter tables
                    mDatabaseHandler.getDb().delete("lan_seeds", null,
                            null);
                    mDatabaseHandler.getDb().delete("lan_ids", null,
                            null);
                    mDatabaseHandler.getDb().delete("nxcm_meters_to_groups",
                            null, null);

                }
                else
                {
                    //Remove program/components and phone modem tables
                    mDatabaseHandler.getDb().delete("programs", null, null);
                    mDatabaseHandler.getDb().delete("programs_to_groups",
                            null, null);
                    mDatabaseHandler.getDb().delete("components", null,
                            null);
                    mDatabaseHandler.getDb().delete("programs_components",
                            null, null);
                    // Removes only phone book rows whose meterFamily is 0; other rows survive the
                    // wipe.
                    mDatabaseHandler.getDb().delete("phone_book",
                            "meterFamily = 0", null);

                    //Remove password associations
                    mDatabaseHandler.getDb().delete("passwordSetsEAMS",
                            null, null);
                    mDatabaseHandler.getDb().delete("passwordsEAMS", null,
                            null);

                    mDatabaseHandler.getDb().delete("ea_seeds", null, null);

                    mDatabaseHandler.getDb().delete("sysprefs_", null, null);

                    mDatabaseHandler.getDb().delete("sysprefs_Kh", null,
                            null);

                    mDatabaseHandler.getDb().delete("sysprefs_KYZ_values",
                            null, null);

                    mDatabaseHandler.getDb().delete("sysprefs_season_labels",
                            null, null);

                    mDatabaseHandler.getDb().delete("passwordOptions", null,
                            null);

                    mDatabaseHandler.getDb().delete("dlms_meters_to_groups",
                                    null, null);
                }
                // Reached only after every delete has returned, so a partial wipe is never
                // committed.
                mDatabaseHandler.getDb().setTransactionSuccessful();
            }
            finally
            {
                mDatabaseHandler.getDb().endTransaction();
            }
        }
    }

    /**
     * Returns true without querying ports only when the registered instance reports a debug build
     * and the channel is exactly CHANNEL_FAKE. Otherwise it checks whether any port name contains
     * the channel as a substring: for channel "USB", a port named "USB0" gives true. A null
     * channel returns false, and an empty one matches any port. An exception from the port query
     * is logged and returns false.
     */
    public
    boolean isOpticalProbeAvailable(final String szAvailableChannels)
    {
        // Takes the debug flag from the registered singleton, not from this object.
        boolean isDebug = msInstance.isDebugBuild();
        // Debug builds accept the fake channel without a real port
        if((!(isDebug && !TextUtils.isEmpty(szAvailableChannels))) || !(szAvailableChannels.equals("CHANNEL_FAKE")))
        {
            try
            {
                final String[] availablePortNames = queryAvailablePorts();
                for (String availablePortName : availablePortNames)
                {
                    if (null != szAvailableChannels && availablePortName.contains(szAvailableChannels))
                        return (true);
                }
                return (false);
            }
            catch (Exception e)
            {
                Log.e(TAG, "isOpticalProbeAvailable", e);
                return (false);
            }
        }
        return true;
    }

    /**
     * A separate method so a subclass can supply port names itself; an MException from MTools
     * propagates to isOpticalProbeAvailable, which catches it.
     */
    protected
    String[] queryAvailablePorts() throws MException
    {
        return (MTools.GetAvailablePortNames());
    }

    /**
     * Each concrete subclass reports whether this is a debug build; isOpticalProbeAvailable needs
     * it to accept the fake channel.
     */
    public abstract
    boolean isDebugBuild();

    /**
     * The base implementation ignores connParams and returns null; a subclass can override it to
     * return real parameters.
     */
    public
    MEConnectionParameters setConnectionParams(final String connParams) throws Exception
    {
        return (null);
    }

}
