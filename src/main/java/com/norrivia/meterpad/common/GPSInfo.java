/*
 * Records a GPS fix for a task as one row in the gps_info table. logTask delegates to logGPS,
 * which builds the row from the meter identity, the current UTC time and the given coordinates,
 * then inserts it inside a transaction on the shared DatabaseHandler from AppGlobals. Failures are
 * logged and swallowed, so callers get no indication whether a row was written.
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

public class GPSInfo {
    private static final String TAG = "GPSInfo";
    /**
     * 999.0 lies outside the valid latitude range of ±90 and longitude range of ±180.
     */
    public static final double DEFAULT_LATITUDE = 999.0;
    public static final double DEFAULT_LONGITUDE = 999.0;

    static final String TABLE_GPS_INFO = "gps_info";

    /**
     * Each constant maps to a gps_info column name and its position, 0 to 4 in declaration order.
     */
    public static enum COLUMNS {
        METER_ID {
            @Override
            public String getColumnName() {
                return "meter_id";
            }

            @Override
            public int getColumnIndex() {
                return 0;
            }
        },
        IS_SN {
            @Override
            public String getColumnName() {
                return "is_sn";
            }

            @Override
            public int getColumnIndex() {
                return 1;
            }
        },
        DATE_TIME {
            @Override
            public String getColumnName() {
                return "date_time";
            }

            @Override
            public int getColumnIndex() {
                return 2;
            }
        },
        LATITUDE {
            @Override
            public String getColumnName() {
                return "latitude";
            }

            @Override
            public int getColumnIndex() {
                return 3;
            }
        },
        LONGITUDE {
            @Override
            public String getColumnName() {
                return "longitude";
            }

            @Override
            public int getColumnIndex() {
                return 4;
            }
        };

        public abstract String getColumnName();
        public abstract int getColumnIndex();
    }

    public GPSInfo() {
        Log.i(TAG, "GPSInfo");
    }

    public void logTask(double latitude, double longitude, TaskLogInfo taskLogInfo, MeterInfo meterInfo) {
        Log.i(TAG, "logTask");
        logGPS(latitude, longitude, taskLogInfo, meterInfo);
    }

    private void logGPS(double latitude, double longitude, TaskLogInfo taskLogInfo, MeterInfo meterInfo) {
        Log.i(TAG, "logGPS");

        final AppGlobals appGlobals = AppGlobals.getInstance();
        DatabaseHandler dbh = appGlobals.getDatabaseHandler();
        ContentValues values = new ContentValues();

        try {
            // meter id and type
            boolean isInspector = appGlobals.getContext().getApplicationInfo().className.contains("Inspector");
            if (isInspector) {
                if (taskLogInfo.getLanId() == 0) {
                    return;
                }
                values.put(COLUMNS.METER_ID.getColumnName(), taskLogInfo.getLanId());
            } else {
                values.put(COLUMNS.METER_ID.getColumnName(), meterInfo.getSerialNumber().trim());
                values.put(COLUMNS.IS_SN.getColumnName(), true);
            }

            // current date and time
            final long timestamp = System.currentTimeMillis();
            // Locale.US and UTC keep the stored text format and digits independent of the device's
            // locale and time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String currentDateTime = df.format(timestamp);
            values.put(COLUMNS.DATE_TIME.getColumnName(), currentDateTime);

            // latitude and longitude
            values.put(COLUMNS.LATITUDE.getColumnName(), latitude);
            values.put(COLUMNS.LONGITUDE.getColumnName(), longitude);
        } catch (Exception e) {
            Log.e(TAG, "logGPS", e);
            return;
        }


        // Only an insert that returns a row id marks the transaction successful; endDbTransaction
        // in finally runs on both paths so the transaction is closed.
        dbh.beginDbTransaction();
        try {
            long rowId = dbh.getDb().insertOrThrow(TABLE_GPS_INFO, null, values);
            if (rowId == -1) {
                throw new SQLException("Insert row error.");
            }
            dbh.setDbTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "logGPS", e);
        } finally {
            dbh.endDbTransaction();
        }
    }
}
