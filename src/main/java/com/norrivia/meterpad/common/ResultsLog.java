/*
 * Writes one row to the results_log table for each finished task. The row records the user, the
 * meter, the task name, its UTC start time, the completion report and the user's notes. COLUMNS
 * maps each field to its column name and position. logTask delegates to logResults. That method
 * builds all values first and gives up with a log entry if any getter fails. It then inserts the
 * row inside a database transaction that is marked successful only when the insert returns a row
 * id.
 */
package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.norrivia.function_ctrl.MeterInfo;
import com.norrivia.function_ctrl.TaskLogInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ResultsLog {
    private static final String TAG = "ResultsLog";

    static final String TABLE_RESULTS_LOG = "results_log";

    /**
     * Column indexes 0 to 7 follow declaration order. Only the names are used when inserting.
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
        METER_ID {
            @Override
            public int getColumnIndex() {
                return 1;
            }

            @Override
            public String getColumnName() {
                return "meter_id";
            }
        },
        IS_SN {
            @Override
            public int getColumnIndex() {
                return 2;
            }

            @Override
            public String getColumnName() {
                return "is_sn";
            }
        },
        METER_FAMILY {
            @Override
            public int getColumnIndex() {
                return 3;
            }

            @Override
            public String getColumnName() {
                return "meter_family";
            }
        },
        TASK_NAME {
            @Override
            public int getColumnIndex() {
                return 4;
            }

            @Override
            public String getColumnName() {
                return "task_name";
            }
        },
        TASK_START_TIME {
            @Override
            public int getColumnIndex() {
                return 5;
            }

            @Override
            public String getColumnName() {
                return "task_start_time";
            }
        },
        RESULTS_DATA {
            @Override
            public int getColumnIndex() {
                return 6;
            }

            @Override
            public String getColumnName() {
                return "results_data";
            }
        },
        USER_NOTES {
            @Override
            public int getColumnIndex() {
                return 7;
            }

            @Override
            public String getColumnName() {
                return "user_notes";
            }
        }
        ;

        public abstract int getColumnIndex();

        public abstract String getColumnName();
    }

    public ResultsLog() {
        Log.i(TAG, "ResultsLog");
    }

    public void logTask(final TaskLogInfo taskInfo, final MeterInfo meterInfo, final String userNotes) {
        Log.i(TAG, "logTask");

        logResults(taskInfo, meterInfo, userNotes);
    }

    private void logResults(final TaskLogInfo taskInfo, final MeterInfo meterInfo, final String userNotes) {
        Log.i(TAG, "logResults");

        final AppGlobals globals = AppGlobals.getInstance();
        final UserInfo userInfo = globals.getUserInfo();
        final DatabaseHandler db = globals.getDatabaseHandler();

        ContentValues values = new ContentValues();

        try {
            // The start time is multiplied by 1000 because SimpleDateFormat reads a number as
            // milliseconds. A value of 90 becomes 90000, whose time part formats as 00:01:30 in
            // UTC.
            final long taskStartTime = taskInfo.getStartTime() * 1000L;
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateString = sdf.format(taskStartTime);

            values.put(COLUMNS.USER_ID.getColumnName(), userInfo.getUserName());
            // When the application class name contains "Inspector", family and id come from the
            // task. The id is stored only when its LAN id is non-zero, and is_sn is left unset.
            // Otherwise the meter's trimmed serial number is stored with is_sn true.
            if (globals.getContext().getApplicationInfo().className.contains("Inspector")) {
                values.put(COLUMNS.METER_FAMILY.getColumnName(), taskInfo.getProductType());
                if (taskInfo.getLanId() != 0) {
                    values.put(COLUMNS.METER_ID.getColumnName(), taskInfo.getLanId());
                }
            } else {
                values.put(COLUMNS.METER_FAMILY.getColumnName(), meterInfo.getProductType());
                values.put(COLUMNS.METER_ID.getColumnName(), meterInfo.getSerialNumber().trim());
                values.put(COLUMNS.IS_SN.getColumnName(), true);
            }

            values.put(COLUMNS.TASK_NAME.getColumnName(), taskInfo.getName());
            values.put(COLUMNS.TASK_START_TIME.getColumnName(), dateString);
            values.put(COLUMNS.RESULTS_DATA.getColumnName(), taskInfo.getCompletionReport());
            values.put(COLUMNS.USER_NOTES.getColumnName(), userNotes);
        } catch (Exception  e) {
            Log.e(TAG, "logResults", e);
            // Returns before a transaction is opened, so a failure here leaves no transaction to
            // close.
            return;
        }

        db.beginDbTransaction();

        try {
            // insertOrThrow throws on a failed insert. The -1 check additionally keeps the
            // transaction from being marked successful without a row id.
            long result = db.getDb().insertOrThrow(TABLE_RESULTS_LOG, null, values);
            if (result != -1) {
                db.setDbTransactionSuccessful();
            } else {
                throw new SQLException("Insert row error.");
            }
        } catch (Exception e) {
            Log.e(TAG, "logResults", e);
        }
        finally {
            // Runs on every path, so each begin has its matching end. Without the successful mark,
            // the end rolls the insert back.
            db.endDbTransaction();
        }
    }
}
