package com.norrivia.inspector;

import android.content.Context;
import android.content.Intent;

import com.norrivia.MTools.android.ContextSingleton;
import com.norrivia.function_ctrl.MEConnectionParameters;
import com.norrivia.meterpad.Shared.IFunctionStorage;
import com.norrivia.meterpad.common.StorageProvider;

/**
 * The Inspector's globals: its database, storage and activities in place of the common ones.
 */
public class AppGlobals extends com.norrivia.meterpad.common.AppGlobals {
    /** The metering engine behind the JNI wrapper classes. */
    private static final String ENGINE_LIBRARY = "inspectorengine";

    protected AppGlobals(final Context context) {
        super(context);
    }

    public static void initialize(final Context context) {
        setInstance(new AppGlobals(context));
        try {
            ContextSingleton.setContext(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.loadLibrary(ENGINE_LIBRARY);
    }

    public static AppGlobals getInstance() {
        return (AppGlobals) com.norrivia.meterpad.common.AppGlobals.getInstance();
    }

    @Override
    public boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    @Override
    protected com.norrivia.meterpad.common.DatabaseHandler createDatabaseHandler() {
        return new DatabaseHandler(getContext(), "inspector.db");
    }

    @Override
    protected StorageProvider createStorageProvider() {
        return new StorageProvider(getDatabaseHandler()) {
            @Override
            protected IFunctionStorage createFunctionStorage(com.norrivia.meterpad.common.DatabaseHandler dbh) {
                return new FunctionStorage(dbh);
            }
        };
    }

    /** The engine reaches the probe through the channel parameters: its port name. */
    @Override
    public MEConnectionParameters setConnectionParams(final String connParams) throws Exception {
        MEConnectionParameters parameters = new MEConnectionParameters();
        parameters.SetChannelParams(connParams);
        return parameters;
    }

    @Override
    public Intent createMainActivityIntent() {
        return new Intent(getContext(), MainActivity.class);
    }

    @Override
    public Intent createPrefsActivityIntent() {
        return new Intent(getContext(), PrefsActivity.class);
    }

    @Override
    public Intent createServerConnectionActivityIntent() {
        return new Intent(getContext(), ServerConnectionActivity.class);
    }
}
