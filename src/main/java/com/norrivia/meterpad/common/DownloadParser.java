package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.database.SQLException;
import android.text.format.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores what the server sends in a sync. Each answer is one line {"error":..,"data":..}; the
 * primary download (api/v1/inspectorData) fills the common tables. Subclasses add their own
 * tables and further pages through parseData.
 */
public class DownloadParser {
    /** JSON array, table, then "JsonName:column" pairs. */
    private static final String[][] TABLES = {
            {"Users", "users", "Guid:guid", "Name:name", "PgmrId:pgmr_id", "Salt1:salt1", "Salt2:salt2",
                    "HashedPW:hashedPW", "Keys:keys"},
            {"Groups", "groups", "Guid:guid", "Name:name", "PwLevel:pwlevel"},
            {"UsersToGroups", "users_to_groups", "UserId:user_id", "GroupId:group_id"},
            {"Functions", "functions", "Id:id", "Name:name", "Shortcut:shortcut"},
            {"FunctionsToGroups", "functions_to_groups", "FunctionId:function_id", "GroupId:group_id"},
            {"Tasks", "tasks", "Id:id", "Name:name"},
            {"FunctionsTasks", "functions_tasks", "FunctionId:function_id", "TaskId:task_id", "Parms:parms",
                    "TaskOrder:task_order"},
            {"FwImages", "fw_image", "FwId:fw_id", "Name:name", "Version:version", "Revision:revision", "Image:image"},
            {"Permits", "permits", "Guid:guid", "Permit:permit"},
            {"PasswordSetsToGroups", "passwordSets_to_groups", "PasswordSetId:password_set_id", "GroupId:group_id",
                    "MtrFamilyExtended:mtr_family_extended"},
            {"PasswordOptions", "passwordOptions", "HistoryDepth:history_depth", "TryDefault:try_default"},
    };
    /**
     * SystemConfiguration comes as one object, not an array, so these pairs hold no array or table
     * name and start at index 0.
     */
    private static final String[] SYSTEM_CONFIGURATION = {"PwMinLen:pw_min_len",
            "PwSpecialsReqd:pw_specials_reqd", "PwExpiryDays:pw_expiry_days",
            "AutoLogoffMinutes:auto_logoff_minutes", "AppLogonExpirationDays:app_logon_expiration_days"};

    protected String mMessage = "";
    private int mTotalCount = 0;

    public DownloadParser(Integer nColors) {
    }

    /**
     * Call before each sync: the message and the row count otherwise add up across syncs.
     */
    public boolean init() {
        mMessage = "";
        mTotalCount = 0;
        return true;
    }

    /**
     * True with url set: fetch that next; true with url left null: done; false: not stored.
     */
    public boolean parseServerDownload(String line, DatabaseHandler dbHandler, UrlString url) throws Exception {
        if (line == null)
            return false;
        JSONObject answer = new JSONObject(line);
        // Anything other than "false" is taken as error text. It is appended to mMessage, and
        // nothing from this answer is stored.
        String error = answer.getString("error");
        if (!error.equals("false")) {
            mMessage += error;
            return false;
        }
        return parseData(answer.getJSONObject("data"), dbHandler, url);
    }

    public ServerConnectionActivity.syncComp getCompType() {
        return ServerConnectionActivity.syncComp.Primary;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getTotalMeters() {
        return 0;
    }

    public String getMessage() {
        return mMessage;
    }

    protected boolean parseData(JSONObject jsonObject, DatabaseHandler dbHandler, UrlString url) throws Exception {
        // A table absent from this answer is skipped, so a page that holds only some tables leaves
        // the others as they are.
        for (String[] table : TABLES) {
            if (!jsonObject.has(table[0]))
                continue;
            JSONArray rows = jsonObject.getJSONArray(table[0]);
            for (int i = 0; i < rows.length(); i++) {
                // Rows are added, never replaced. A row that breaks a table constraint makes
                // insertOrThrow throw, which ends the whole parse.
                if (dbHandler.getDb().insertOrThrow(table[1], null, values(rows.getJSONObject(i), table, 2)) == -1)
                    throw new SQLException("Insert row error.");
                // Counts rows inserted over every page since init; SystemConfiguration is not
                // counted.
                mTotalCount++;
            }
        }
        if (jsonObject.has("SystemConfiguration")) {
            JSONObject config = jsonObject.getJSONObject("SystemConfiguration");
            // With no where clause, every row of system_configuration is written. Columns left out
            // of the object keep their value. An object with no usable field gives empty values,
            // which update refuses with an IllegalArgumentException.
            dbHandler.getDb().update("system_configuration", values(config, SYSTEM_CONFIGURATION, 0), null, null);
            if (config.has("AppLogonExpirationDays")) {
                int days = config.getInt("AppLogonExpirationDays");
                // For 30 days, expiry is now + 30 × 86 400 000 ms = now + 2 592 000 000 ms.
                // DAY_IN_MILLIS is long, so the product does not overflow int.
                long now = System.currentTimeMillis();
                android.content.Context context = AppGlobals.getInstance().getContext();
                // apply() writes the preferences in the background; the values are readable at
                // once through the same preferences object.
                AppGlobals.getInstance().getPrefs1().edit()
                        .putInt(context.getString(R.string.pref_key_days_logon_expiry), days)
                        .putLong(context.getString(R.string.pref_key_logon_expiry_at), now + days * DateUtils.DAY_IN_MILLIS)
                        .putLong(context.getString(R.string.pref_key_logon_expiry_curr), now)
                        .apply();
            }
        }
        return true;
    }

    /**
     * first skips the leading entries that are not pairs: 2 for TABLES rows, 0 for
     * SYSTEM_CONFIGURATION.
     */
    private static ContentValues values(JSONObject row, String[] pairs, int first) throws Exception {
        ContentValues values = new ContentValues();
        for (int i = first; i < pairs.length; i++) {
            String[] pair = pairs[i].split(":");
            // An absent or null field is left out, so on insert the column gets its default and on
            // update it keeps its value.
            if (!row.has(pair[0]) || row.isNull(pair[0]))
                continue;
            Object value = row.get(pair[0]);
            // Every Number is stored as long, so a fraction is cut off (2.7 becomes 2). Nested
            // objects and arrays are stored as their JSON text.
            if (value instanceof Boolean)
                values.put(pair[1], (Boolean) value);
            else if (value instanceof Number)
                values.put(pair[1], ((Number) value).longValue());
            else
                values.put(pair[1], value.toString());
        }
        return values;
    }

    /** Clears what the primary download stores; password sets, passwords and LAN ids stay. */
    protected void resetDb(DatabaseHandler dbHandler) {
        try {
            // The deletes form one transaction, so either every table is cleared or, on an
            // exception, none is.
            dbHandler.getDb().beginTransaction();
            for (String[] table : TABLES)
                dbHandler.getDb().delete(table[1], null, null);
            dbHandler.getDb().setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful rolls the deletes back.
            dbHandler.getDb().endTransaction();
        }
    }
}
