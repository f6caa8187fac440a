package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Common schema at version 1. onCreate builds it and then runs onUpgrade from version 1, so an
 * application's subclass builds its own tables on top in onUpgrade.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHandler";

    private static final String[] CREATE_TABLES_V1 = {
            "CREATE TABLE users ( guid VARCHAR (38) NOT NULL PRIMARY KEY, name VARCHAR (50) NOT NULL, " +
                    "pgmr_id INTEGER, salt1 VARCHAR (64), salt2 VARCHAR (64), hashedPW VARCHAR (64), " +
                    "last_password_change TIMESTAMP DEFAULT CURRENT_TIMESTAMP, keys BLOB )",
            "CREATE TABLE groups ( guid VARCHAR (38) NOT NULL PRIMARY KEY, name VARCHAR (50) NOT NULL, " +
                    "pwlevel INTEGER DEFAULT 0 )",
            "CREATE TABLE system_configuration ( server_cert_thumb VARCHAR (60) DEFAULT '', " +
                    "pw_min_len INTEGER DEFAULT 6, pw_specials_reqd INTEGER DEFAULT 0, " +
                    "pw_expiry_days INTEGER DEFAULT 0, audit_log_seq_num INTEGER DEFAULT 0 )",
            "CREATE TABLE _db_info ( schema_rev INTEGER )",
            "CREATE TABLE users_to_groups ( user_id VARCHAR (38) NOT NULL, group_id VARCHAR (38) NOT NULL )",
            "CREATE TABLE functions ( id VARCHAR (38) NOT NULL PRIMARY KEY, name VARCHAR (50), shortcut INTEGER DEFAULT 0 )",
            "CREATE TABLE functions_to_groups ( function_id VARCHAR (38) NOT NULL, group_id VARCHAR (38) NOT NULL )",
            "CREATE TABLE tasks ( id VARCHAR (38) NOT NULL PRIMARY KEY, name VARCHAR (100) )",
            "CREATE TABLE functions_tasks ( function_id VARCHAR (38) NOT NULL, task_id VARCHAR (38) NOT NULL, " +
                    "parms TEXT, task_order INTEGER DEFAULT 0 )",
            "CREATE TABLE fw_image ( id INTEGER PRIMARY KEY AUTOINCREMENT, fw_id INTEGER, name VARCHAR (100), " +
                    "version INTEGER, revision INTEGER, image BLOB )",
            "CREATE TABLE permits ( guid VARCHAR (38) NOT NULL, permit INTEGER )",
            "CREATE TABLE lan_ids ( serial_number VARCHAR (38), lan_id VARCHAR (38) )",
            "CREATE TABLE lan_seeds ( lan_seed_id INTEGER, lan_seed VARCHAR (128), ea_lan_utility_id INTEGER )",
            "CREATE TABLE audit_log ( user_id VARCHAR (50), meter_family VARCHAR (50), meter_id VARCHAR (50), " +
                    "comm_channel VARCHAR (20), meter_location VARCHAR (60), task_name VARCHAR (100), " +
                    "task_start_time VARCHAR (20), task_result VARCHAR (50), task_message TEXT, sequence_num INTEGER )",
            "CREATE TABLE results_log ( user_id VARCHAR (50), meter_id VARCHAR (50), is_sn INTEGER, " +
                    "meter_family VARCHAR (50), task_name VARCHAR (100), task_start_time VARCHAR (20), " +
                    "results_data TEXT, user_notes TEXT )",
            "CREATE TABLE gps_info ( meter_id VARCHAR (50), is_sn INTEGER, date_time VARCHAR (20), " +
                    "latitude REAL, longitude REAL )",
            "CREATE TABLE readings ( _id INTEGER PRIMARY KEY AUTOINCREMENT, create_user_id VARCHAR (50), " +
                    "meterType VARCHAR (50), id1 VARCHAR (50), id2 VARCHAR (50), readTime INTEGER, readType INTEGER, " +
                    "readerLat REAL, readerLng REAL, result BLOB, readingSent INTEGER DEFAULT 0, photo BLOB )",
    };

    private final int mVersion;
    private SQLiteDatabase mDb = null;

    public DatabaseHandler(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        mVersion = version;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        for (String sql : CREATE_TABLES_V1)
            db.execSQL(sql);
        ContentValues values = new ContentValues();
        values.put("schema_rev", 1);
        db.insertOrThrow("_db_info", null, values);
        onUpgrade(db, 1, mVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The common schema has had one version only.
        Log.i(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
    }

    /** The open database, opened again when it was closed. */
    public synchronized SQLiteDatabase getDb() {
        if (mDb == null || !mDb.isOpen())
            mDb = getWritableDatabase();
        return mDb;
    }

    public void open() {
        getDb();
    }

    @Override
    public synchronized void close() {
        super.close();
        mDb = null;
    }

    public void beginDbTransaction() {
        getDb().beginTransaction();
    }

    public void setDbTransactionSuccessful() {
        getDb().setTransactionSuccessful();
    }

    public void endDbTransaction() {
        getDb().endTransaction();
    }

    /** Column 0 of the first row, or null when there is none. */
    public String getValue(Cursor cursor) {
        return cursor.moveToFirst() ? cursor.getString(0) : null;
    }

    public long getLongValue(Cursor cursor) {
        return cursor.moveToFirst() ? cursor.getLong(0) : 0;
    }

    public int getIntValue(Cursor cursor) {
        return cursor.moveToFirst() ? cursor.getInt(0) : -1;
    }

    public boolean getBooleanValue(Cursor cursor) {
        return cursor.moveToFirst() && cursor.getInt(0) != 0;
    }

    /** Every row as strings, or null when there is none. */
    public String[][] getAllRows(Cursor cursor) {
        if (!cursor.moveToFirst())
            return null;
        String[][] rows = new String[cursor.getCount()][cursor.getColumnCount()];
        int row = 0;
        do {
            for (int column = 0; column < cursor.getColumnCount(); column++)
                rows[row][column] = cursor.getType(column) == Cursor.FIELD_TYPE_BLOB
                        ? new String(cursor.getBlob(column)) : cursor.getString(column);
            row++;
        } while (cursor.moveToNext());
        return rows;
    }
}
