/*
 * Extends the common database handler to schema version 7 and adds the inspector's upgrade steps.
 * onUpgrade runs the base upgrade first, then each step whose threshold exceeds oldVersion, in
 * order: password tables below 2, a rebuild of groups, users and system_configuration below 3, and
 * a meter-to-group link table below 7. Each step runs in its own transaction, so a failing
 * statement rolls back only that step, earlier steps stay committed, and the exception leaves
 * onUpgrade. Every upgrade ends by writing 7 into _db_info.schema_rev.
 */
package com.norrivia.inspector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseHandler extends com.norrivia.meterpad.common.DatabaseHandler {
    private static final String TAG = "DatabaseHandlerI";

    // Database Version
    private static final int DATABASE_VERSION = 7;

    DatabaseHandler(Context context, String dbName) {
        super(context, dbName, DATABASE_VERSION);
    }

    //Adds the inspector tables on top of the common schema upgrade.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version-3 step renames groups, users and system_configuration, so those tables must
        // exist once the base upgrade has run.
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i(TAG, "onUpgrade");
        // Example: upgrading from 1 runs this step, the version-3 step and the version-7 step;
        // upgrading from 5 runs only the version-7 step.
        if( oldVersion < 2) {
            try {
                db.beginTransaction();
                // new passwordOptions table
                String CREATE_PASSWORD_OPTIONS_TABLE =
                        "CREATE TABLE passwordOptions" +
                        " (  mod_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                        "mod_user_id VARCHAR(38), history_depth INTEGER DEFAULT 2, " +
                        "try_default BOOLEAN DEFAULT 1 )" +
                        ";";
                // passwordOptions has no key, and every column has a default or allows null, so an
                // empty insert yields history_depth 2 and try_default 1.
                db.execSQL(CREATE_PASSWORD_OPTIONS_TABLE);

                // Create the repository table for the password sets
                // Includes GUID, password set type, name and read-only flag.
                // No two password sets with the same name and type. Name search in IX_passwordSets_name.
                String CREATE_PASSWORD_SETS_TABLE =
                        "CREATE TABLE passwordSets ( " +
                                "guid VARCHAR(38) NOT NULL UNIQUE PRIMARY KEY, " +
                                "set_type INTEGER NOT NULL, " +
                                "name VARCHAR(50) DEFAULT 'New Password Set', " +
                                "readonly BOOLEAN NOT NULL DEFAULT 0, " +
                                " CONSTRAINT UQ_passwordSets_names UNIQUE ( set_type, name )" +
                                ");";
                // A name may repeat across set types but not within one; a missing name defaults
                // to 'New Password Set', so a second unnamed set of the same type fails.
                db.execSQL(CREATE_PASSWORD_SETS_TABLE);
                String CREATE_PASSWORD_SETS_NAMES_INDEX =
                        "CREATE INDEX IF NOT EXISTS IX_passwordSets_name " +
                                "ON passwordSets( set_type, name );";
                // IF NOT EXISTS keeps this statement from failing when the index is already there.
                db.execSQL(CREATE_PASSWORD_SETS_NAMES_INDEX);

                // Create link table between groups and password sets.
                // mtr_family_extended, set to 0 for standard meter family 1 for extended meter family
                // codes, is part of the table's primary key.
                String CREATE_PASSWORD_SET_GROUPS_TABLE =
                        "CREATE TABLE passwordSets_to_groups ( " +
                                "password_set_id VARCHAR(38) NOT NULL, " +
                                "group_id VARCHAR(38) NOT NULL, " +
                                "mtr_family_extended INTEGER NOT NULL DEFAULT 0, " +
                                "PRIMARY KEY ( group_id, mtr_family_extended, password_set_id ), " +
                                "CONSTRAINT FK_passwordSets_to_groups_groups " +
                                "FOREIGN KEY ( group_id ) REFERENCES groups( guid ) ON DELETE CASCADE, " +
                                "CONSTRAINT FK_passwordSets_to_groups_passwordSets " +
                                "FOREIGN KEY ( password_set_id ) REFERENCES passwordSets( guid )" +
                                ")";
                // The primary key allows one link per group, family flag and set, so a group can
                // hold both a standard and an extended link to the same set.
                db.execSQL(CREATE_PASSWORD_SET_GROUPS_TABLE);

                // Passwords of each password set, by creation time
                String CREATE_PASSWORDS_TABLE =
                        "CREATE TABLE " +
                                "passwords (" +
                                "guid VARCHAR(38) NOT NULL, " +
                                "create_datetime TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                "create_user_id VARCHAR(38), " +
                                "pwds BLOB, " +
                                "PRIMARY KEY ( guid, create_datetime DESC ), " +
                                "CONSTRAINT FK_passwords_passwordSets " +
                                "FOREIGN KEY ( guid ) REFERENCES passwordSets( guid ) ON DELETE CASCADE" +
                                ")";
                // The key pairs guid with create_datetime, so a set keeps a history of passwords,
                // one per timestamp; the download parser replaces any row that has the same pair.
                db.execSQL(CREATE_PASSWORDS_TABLE);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        // Rebuilds three tables by renaming, recreating, copying and dropping, which is the usual
        // SQLite way to change columns or constraints.
        if( oldVersion < 3) {
            try {
                db.beginTransaction();

                //Rebuild the groups table, so first rename the table
                String ALTER_GROUP_TABLE =
                        "ALTER TABLE groups RENAME TO tmpTbl;";
                db.execSQL(ALTER_GROUP_TABLE);

                //Then create the new table
                String CREATE_GROUP_TABLE_V3 =
                        "CREATE TABLE groups ( " +
                                "guid VARCHAR (38) NOT NULL UNIQUE PRIMARY KEY, " +
                                "name VARCHAR (50) NOT NULL UNIQUE, " +
                                "pwlevel INTEGER DEFAULT 0 " + ");";
                // The new table requires unique, non-null names, so duplicate or null names in
                // tmpTbl make the copy fail and roll back this whole step, renames included. The
                // copy names no target columns, so values are filled by position as guid, name,
                // pwlevel.
                db.execSQL(CREATE_GROUP_TABLE_V3);

                //copy data from tmp table into newly added table
                db.execSQL("INSERT INTO groups SELECT guid, name, pwlevel FROM tmpTbl;");
                //Drop the tmp
                String DROP_TMP_TABLE =
                        "DROP TABLE tmpTbl;";
                db.execSQL(DROP_TMP_TABLE);
                ////Renaming the user table
                String ALTER_USER_TABLE =
                        "ALTER TABLE users RENAME TO tmpTbl2;";
                db.execSQL(ALTER_USER_TABLE);
                //again creating the user table
                String CREATE_USER_TABLE_V3=
                        "CREATE TABLE users ( " +
                                "guid VARCHAR (38) NOT NULL UNIQUE PRIMARY KEY, " +
                                "name VARCHAR (50) NOT NULL UNIQUE, " +
                                "pgmr_id INTEGER, " +
                                "salt1 VARCHAR (64), " +
                                "salt2 VARCHAR (64), " +
                                "hashedPW VARCHAR (64), " +
                                "last_password_change TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                                "keys BLOB " + ");";

                // The users copy also fills columns by position, so the eight selected columns
                // must keep this table's order; here too, name must be unique and non-null.
                db.execSQL(CREATE_USER_TABLE_V3);
                //copy data from tmp table into newly added table
                db.execSQL("INSERT INTO users SELECT guid, name, pgmr_id, salt1, salt2, hashedPW," +
                        " last_password_change, keys FROM tmpTbl2;");
                //Drop the tmp
                String DROP_TMP2_TABLE =
                        "DROP TABLE tmpTbl2;";
                db.execSQL(DROP_TMP2_TABLE);
                //Table rename for system configuration

                String ALTER_SYSTEM_CONFIG_TABLE =
                        "ALTER TABLE system_configuration RENAME TO tmpTbl3;";
                db.execSQL(ALTER_SYSTEM_CONFIG_TABLE);

                //again creating the system_configuration table with new field server version
                String CREATE_SYSTEM_CONFIG_TABLE_V3=
                        "CREATE TABLE system_configuration ( " +
                                "server_cert_thumb VARCHAR (60) DEFAULT '', " +
                                "pw_min_len INTEGER DEFAULT 6, " +
                                "pw_specials_reqd INTEGER DEFAULT 0, " +
                                "pw_expiry_days INTEGER DEFAULT 0, " +
                                "audit_log_seq_num INTEGER DEFAULT 0, " +
                                "app_preferences BLOB, " +
                                "auto_logoff_minutes INTEGER DEFAULT 2, " +
                                "app_logon_expiration_days INTEGER DEFAULT 30, " +
                                "server_version VARCHAR (32) " + ");";

                // The copy below selects every tmpTbl3 column into the first five columns, so the
                // old table must have exactly those five, in that order. The remaining columns
                // take their defaults, for example auto_logoff_minutes 2,
                // app_logon_expiration_days 30 and a null server_version.
                db.execSQL(CREATE_SYSTEM_CONFIG_TABLE_V3);
                //copy data from tmp table into newly added table
                db.execSQL("INSERT INTO system_configuration ( server_cert_thumb, " +
                        "pw_min_len, pw_specials_reqd, pw_expiry_days, audit_log_seq_num ) " +
                        "SELECT * FROM tmpTbl3;");
                //Drop the tmp

                db.execSQL("DROP TABLE tmpTbl3;");

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        // Versions 4 to 6 have no inspector step. This one adds a meter-to-group link table with
        // no key, so duplicate pairs are allowed.
        if( oldVersion < 7) {
            try {
                db.beginTransaction();
                String CREATE_LAN_METERS_TO_GROUP_TABLE = "CREATE TABLE nxcm_meters_to_groups ( " +
                        "meter_id VARCHAR (38) NOT NULL, " +
                        "group_id VARCHAR (38) NOT NULL );";


                db.execSQL(CREATE_LAN_METERS_TO_GROUP_TABLE);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        // Runs on every upgrade whatever oldVersion was, and the update has no WHERE clause, so
        // every _db_info row gets schema_rev 7.
        try {
            db.beginTransaction();
            String DBINFO_TABLE =
                    "UPDATE _db_info SET schema_rev = " + DATABASE_VERSION;
            db.execSQL(DBINFO_TABLE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
