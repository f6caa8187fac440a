/*
 * Shows a switch whose checked state is read from and written to a SQLite table column instead of
 * shared preferences. The constructor splits the key into a table and a column, reads the starting
 * state through the app-wide DatabaseHandler, and registers the switch as its own change listener,
 * so each toggle runs an update inside a transaction.
 */
package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * A substitute for SwitchPreference that saves changes directly to a
 * database when the switch is thrown rather than waiting for a "Save"
 * command.
 * The preference key has the form "table$column".
 */

public class SwitchDBPref   extends SwitchPreference
                            implements Preference.OnPreferenceChangeListener {
    private static final String TAG = "SwitchDBPref";
    private DatabaseHandler mDatabaseHandler;
    private String mTable;
    private String mColumn;

    private void GetDBAddrFromKey()
    {
        String key = getKey();
        // Splitting on one or more '$' turns both "table$column" and "table$$column" into two
        // tokens; a key with no '$' gives one token, and reading tokens[1] then throws.
        String[] tokens = key.split("\\$+");
        mTable = tokens[0];
        mColumn = tokens[1];
    }


    public SwitchDBPref(Context context,AttributeSet attr) {
        super(context, attr);
        // Turning off shared-preference persistence leaves the database as the only store for this
        // value.
        setPersistent(false);
        GetDBAddrFromKey();
        AppGlobals appGlobals = AppGlobals.getInstance();
        mDatabaseHandler = appGlobals.getDatabaseHandler();
        boolean bChecked = false;
        try {
            // No selection is passed, so the cursor holds this column from every row of the table.
            Cursor cursor = mDatabaseHandler.getDb().query(
                    mTable,
                    new String[]{mColumn},
                    null, null, null, null, null,null);
            bChecked = mDatabaseHandler.getBooleanValue(cursor);
            cursor.close();
        } catch (Exception ex) {
            // If the query or the read fails, the switch is shown disabled and stays unchecked.
            setShouldDisableView(true);
        }
        setChecked(bChecked);
        setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference listener,Object ovalue) {
        // store the toggled state of the switch
        ContentValues values = new ContentValues();
        // The listener runs before the new state is applied, so isChecked() still returns the old
        // value and its negation is the value being switched to.
        values.put(mColumn, !isChecked());
        try {
            mDatabaseHandler.getDb().beginTransaction();
            // A null WHERE clause writes the value into every row of the table.
            mDatabaseHandler.getDb().update(mTable, values, null, null);
            mDatabaseHandler.getDb().setTransactionSuccessful();
        } finally {
            mDatabaseHandler.getDb().endTransaction();
        }
        // Returning true lets the preference apply the new checked state.
        return true;
    }
}
