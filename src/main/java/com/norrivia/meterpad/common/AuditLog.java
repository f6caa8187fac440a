/*
 * Records audit entries in the local database for session events and meter tasks. logEvent builds
 * a placeholder meter and task for app-level events, while logTask passes caller-supplied meter
 * and task data straight through; both end in logIt. logIt turns channel, start time, location and
 * status into column values and reads the running sequence number from the system configuration
 * table. It then inserts one audit row and writes back the incremented sequence number inside the
 * database handler's transaction. COLUMNS maps each audit column to its name and index.
 */
package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.norrivia.function_ctrl.MeterInfo;
import com.norrivia.function_ctrl.TaskLogInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class AuditLog {
    private static final String TAG = "AuditLog";

    /**
     * Status codes stored on the task by logEvent: 1 for success, 2 for failure.
     */
    private static final int CTASK_stSuccess = 1;
    private static final int CTASK_stFailure = 2;

    static final String TABLE_AUDIT_LOG = "audit_log";
    private static final String COLUMN_AUDIT_LOG_SEQ_NUM = "audit_log_seq_num";

    /**
     * 999 lies outside any real latitude or longitude, so it serves as a "no location" marker;
     * logIt writes an empty location when either coordinate equals it.
     */
    public static final double DEFAULT_LATITUDE = 999;
    public static final double DEFAULT_LONGITUDE = 999;

    private static final String TABLE_SYSTEM_CONFIGURATION = "system_configuration";

    public AuditLog() {
        Log.i(TAG, "AuditLog");
    }

    /**
     * Builds an entry not tied to any meter: empty product type and serial, channel NONE, LAN id 0
     * and the no-location coordinates. errorMessage becomes the task message, and NONE or any
     * unlisted event gets the "unknown" label as its name.
     */
    public void logEvent(Events event, boolean success, String errorMessage) {
        Log.i(TAG, "logEvent");

        AppGlobals appGlobals = AppGlobals.getInstance();
        Context context = appGlobals.getContext();

        MeterInfo meterInfo = new MeterInfo();
        meterInfo.setProductType("");
        meterInfo.setSerialNumber("");

        CommunicationChannels channel = CommunicationChannels.NONE;

        String taskName;

        switch (event) {
            case LOGIN:
                taskName = context.getString(R.string.login);
                break;

            case LOGOUT:
                taskName = context.getString(R.string.logout_string);
                break;

            case SWITCH_USER:
                taskName = context.getString(R.string.switch_user);
                break;

            case SYNC_EXPIRED:
                taskName = context.getString(R.string.sync_expired);
                break;

            case SERVER_CERTIFICATE:
                taskName = context.getString(R.string.server_certificate);
                break;

            default:
                taskName = context.getString(R.string.lower_case_unknown);
                break;
        }

        TaskLogInfo task = new TaskLogInfo();
        task.setName(taskName);
        task.setProductType("");
        task.setLanId(0);

        if (success) {
            task.setStatus(CTASK_stSuccess);
            task.setStatusStr(context.getString(R.string.success));
        }
        else {
            task.setStatus(CTASK_stFailure);
            task.setStatusStr(context.getString(R.string.failure));
        }

        // Start time is kept in epoch seconds; logIt multiplies it by 1000 before formatting.
        task.setStartTime(System.currentTimeMillis() / 1000);
        task.setMessage(errorMessage);

        logIt(meterInfo, channel, DEFAULT_LATITUDE, DEFAULT_LONGITUDE, task);
    }

    /**
     * Forwards the caller's data unchanged; a task start time of 0 is replaced with the current
     * time inside logIt.
     */
    public void logTask(CommunicationChannels channel,
                        double latitude, double longitude,
                        TaskLogInfo task, MeterInfo meterInfo) {

        Log.i(TAG, "logTask");

        logIt(meterInfo, channel, latitude, longitude, task);
    }

    /**
     * Works in two phases: first it builds the row values, and any exception there is logged and
     * the method returns without touching the database. The insert and the counter update then run
     * together in one handler transaction.
     */
    private void logIt(MeterInfo meterInformation,
                       CommunicationChannels channel,
                       double latitude, double longitude,
                       TaskLogInfo task) {

        Log.i(TAG, "logIt");

        AppGlobals appGlobals = AppGlobals.getInstance();
        Context context = appGlobals.getContext();

        UserInfo userInformation = appGlobals.getUserInfo();
        DatabaseHandler dbHandler = appGlobals.getDatabaseHandler();

        long sequenceNumber;

        ContentValues values = new ContentValues();

        try {
            String channelName;

            // NONE and any unlisted channel map to an empty channel name.
            switch (channel) {
                case IP:
                    channelName = context.getString(R.string.ip);
                    break;

                case IPv6:
                    channelName = context.getString(R.string.ipv6);
                    break;

                case OPTICAL:
                    channelName = context.getString(R.string.optical);
                    break;

                case RADIO:
                    channelName = context.getString(R.string.radio);
                    break;
                case BLUETOOTH:
                    channelName = context.getString(R.string.bluetooth);
                    break;

                default:
                    channelName = "";
                    break;
            }

            // A start time of 0 is treated as unset.
            if (task.getStartTime() == 0) {
                task.setStartTime(System.currentTimeMillis() / 1000);
            }

            // Converts seconds to milliseconds and formats the result in UTC, so 0 seconds would
            // give "1970-01-01 00:00:00".
            long startTime = task.getStartTime() * 1000;
            SimpleDateFormat serverDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedStartTime = serverDateFormat.format(startTime);

            String taskResult = task.getStatusStr();
            // Example: "Done.Ok." has dots at 4 and 7, so it becomes "Done". With one dot or none,
            // indexOf equals lastIndexOf and the text is left as is.
            if (taskResult.indexOf(".") != taskResult.lastIndexOf(".")) {
                // With more than one ".", keep only the text before the first "."
                taskResult = taskResult.substring(0, taskResult.indexOf("."));
            }

            String location;

            // If either coordinate holds the marker, the location is empty. Otherwise it uses six
            // decimals in US locale, so 12.5 and -3.25 give "12.500000, -3.250000".
            if (latitude == DEFAULT_LATITUDE || longitude == DEFAULT_LONGITUDE) {
                location = "";
            } else {
                location = String.format(Locale.US, "%f, %f", latitude, longitude);
            }

            final String[] columns = new String[] {
                    COLUMN_AUDIT_LOG_SEQ_NUM
            };

            Cursor cursor = null;

            try {
                // Queries the configuration table with no selection, and the value getLongValue
                // returns from the cursor is taken as this entry's sequence number.
                cursor = dbHandler.getDb().query(TABLE_SYSTEM_CONFIGURATION,
                        columns, null, null, null, null, null, null);

                sequenceNumber = dbHandler.getLongValue(cursor);
            }
            finally { // release cursor here
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A zero counter is seeded with the current epoch seconds, and later entries continue
            // from that value plus one.
            if (sequenceNumber == 0) {
                sequenceNumber = System.currentTimeMillis() / 1000;
            }

            // TextUtils.isEmpty covers both null and "", and either one stores the "unknown"
            // label.
            if (TextUtils.isEmpty(userInformation.getUserName())) {
                values.put(COLUMNS.USER_ID.getColumnName(),
                           context.getString(R.string.lower_case_unknown));
            }
            else {
                values.put(COLUMNS.USER_ID.getColumnName(),
                           userInformation.getUserName());
            }

            // An application class name containing "Inspector" selects values taken from the task
            // rather than from meterInformation.
            if (appGlobals.getContext().getApplicationInfo().className.contains("Inspector")) {
                //Inspector
                if (task.getProductType().startsWith("Beltclip-")) {
                    // Example: "Beltclip-X200" splits into family "Beltclip" and message "X200";
                    // in this branch the task's own message is not stored.
                    String metersFamily[] = task.getProductType().split("-");
                    values.put(COLUMNS.METER_FAMILY.getColumnName(), metersFamily[0]);
                    values.put(COLUMNS.TASK_MESSAGE.getColumnName(), metersFamily[1]);
                }
                else {
                    values.put(COLUMNS.METER_FAMILY.getColumnName(), task.getProductType());
                    values.put(COLUMNS.TASK_MESSAGE.getColumnName(), task.getMessage());
                }

                // A LAN id of 0 means none, so the meter_id column is left out of the row.
                if (task.getLanId() != 0) {
                    values.put(COLUMNS.METER_ID.getColumnName(), task.getLanId());
                }
            } else {
                values.put(COLUMNS.METER_FAMILY.getColumnName(),
                        meterInformation.getProductType());

                // Outside the Inspector case, the serial number is stored with surrounding
                // whitespace trimmed.
                values.put(COLUMNS.METER_ID.getColumnName(),
                        meterInformation.getSerialNumber().trim());

                values.put(COLUMNS.TASK_MESSAGE.getColumnName(), task.getMessage());
            }

            values.put(COLUMNS.COMM_CHANNEL.getColumnName(), channelName);
            values.put(COLUMNS.METER_LOCATION.getColumnName(), location);
            values.put(COLUMNS.TASK_NAME.getColumnName(), task.getName());
            values.put(COLUMNS.TASK_START_TIME.getColumnName(), formattedStartTime);
            // Every remaining dot is removed, so "Success." is stored as "Success".
            values.put(COLUMNS.TASK_RESULT.getColumnName(), taskResult.replace(".", ""));
            values.put(COLUMNS.SEQUENCE_NUM.getColumnName(), sequenceNumber);

        }
        catch (Exception ex) {
            // Covers any failure while building values, such as a missing resource or a null
            // field. No row is written and the counter is not advanced.
            Log.e(TAG, "logIt", ex);
            return;
        }

        // Wraps the insert and the counter update so they are committed together.
        dbHandler.beginDbTransaction();

        try {
            // insertOrThrow already throws SQLException on failure; the -1 check is a second guard
            // that leads to the same catch.
            long rowId =
                    dbHandler.getDb().insertOrThrow(TABLE_AUDIT_LOG, null, values);
            if (rowId == -1) {
                throw new SQLException("Insert row error.");
            }

            ContentValues sequenceNumberValues = new ContentValues();
            // Stores the next sequence number. With a null where clause, the update applies to
            // every row of the configuration table.
            sequenceNumberValues.put(COLUMN_AUDIT_LOG_SEQ_NUM, sequenceNumber + 1);
            try {
                // Runs as a nested transaction on the raw database; endTransaction in the finally
                // block commits only if setTransactionSuccessful was reached.
                dbHandler.getDb().beginTransaction();

                dbHandler.getDb().update(TABLE_SYSTEM_CONFIGURATION,
                                         sequenceNumberValues, null, null);
                dbHandler.getDb().setTransactionSuccessful();
            }
            finally {
                dbHandler.getDb().endTransaction();
            }

            // Marks the outer transaction successful only after both writes succeed. On an
            // exception this step is skipped, and the exception is logged, not rethrown.
            dbHandler.setDbTransactionSuccessful();
        }
        catch (Exception ex) {
            Log.e(TAG, "logIt", ex);
        }
        finally {
            dbHandler.endDbTransaction();
        }
    }

    /**
     * logEvent maps each named event to a string resource for the task name, and NONE falls to the
     * "unknown" label.
     */
    public enum Events {
        NONE,
        LOGIN,
        LOGOUT,
        SWITCH_USER,
        SYNC_EXPIRED,
        SERVER_CERTIFICATE
    }

    /**
     * logIt maps each channel except NONE to a string resource.
     */
    public enum CommunicationChannels {
        NONE,
        IP,
        OPTICAL,
        IPv6,
        RADIO,
        BLUETOOTH
    }

    /**
     * Each constant supplies its database column name and an index from 0 to 9 in declaration
     * order, equal to its ordinal. logIt uses only the names.
     */
    public enum COLUMNS {
        USER_ID {
            @Override
            public int getColumnIndex() {
                return 0;
            }

            @Override
            public String getColumnName() {
                return "user_id";
            }
        },

        METER_FAMILY {
            @Override
            public int getColumnIndex() {
                return 1;
            }

            @Override
            public String getColumnName() {
                return "meter_family";
            }
        },

        METER_ID {
            @Override
            public int getColumnIndex() {
                return 2;
            }

            @Override
            public String getColumnName() {
                return "meter_id";
            }
        },

        COMM_CHANNEL {
            @Override
            public int getColumnIndex() {
                return 3;
            }

            @Override
            public String getColumnName() {
                return "comm_channel";
            }
        },

        METER_LOCATION {
            @Override
            public int getColumnIndex() {
                return 4;
            }

            @Override
            public String getColumnName() {
                return "meter_location";
            }
        },

        TASK_NAME {
            @Override
            public int getColumnIndex() {
                return 5;
            }

            @Override
            public String getColumnName() {
                return "task_name";
            }
        },

        TASK_START_TIME {
            @Override
            public int getColumnIndex() {
                return 6;
            }

            @Override
            public String getColumnName() {
                return "task_start_time";
            }
        },

        TASK_RESULT {
            @Override
            public int getColumnIndex() {
                return 7;
            }

            @Override
            public String getColumnName() {
                return "task_result";
            }
        },

        TASK_MESSAGE {
            @Override
            public int getColumnIndex() {
                return 8;
            }

            @Override
            public String getColumnName() {
                return "task_message";
            }
        },

        SEQUENCE_NUM {
            @Override
            public int getColumnIndex() {
                return 9;
            }

            @Override
            public String getColumnName() {
                return "sequence_num";
            }
        };

        /**
         * Each constant must override both methods, or the enum does not compile.
         */
        public abstract int getColumnIndex();
        public abstract String getColumnName();
    }
}

// EOF
