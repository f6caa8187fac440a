/*
 * Turns every row of the audit_log table into a JSON array for upload and, after the upload,
 * empties the table. prepJsonData keeps its cursor in the inherited mCursor, which the base reset
 * closes. Each row becomes an object whose "tags" member holds ten named columns. Errors are
 * logged and appended to the inherited message instead of being thrown.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadCompilerAuditLog extends UploadCompiler {
    // constructor
    public UploadCompilerAuditLog(Context context) {
        super(context);
    }

    @Override
    public void reset() {
        // Adds nothing to the base reset, which clears the context and closes the cursor.
        super.reset();
    }

    public ServerConnectionActivity.syncComp getCompType() {
        return ServerConnectionActivity.syncComp.AuditLog;
    }

    @Override
    public String prepJsonData(DatabaseHandler dbh) {
        JSONArray jArr;
        try {
            // UploadCompiler.prepJsonData returns an empty string, so the array starts empty here.
            String finalJson = super.prepJsonData(dbh);
            if (!finalJson.isEmpty()) {
                jArr = new JSONArray(finalJson);
            } else {
                jArr = new JSONArray();
            }
            // query all audit log records
            mCursor = dbh.getDb().query("audit_log",
                    null, null, null,
                    null, null, null, null);
            // number of records returned
            int numLines = mCursor.getCount();
            // loop through all the records, adding them to JSON object
            for (int i = 0; i < numLines; i++) {
                // A row the cursor cannot reach makes the method return null, which differs from
                // the empty string it returns after an exception.
                if (!mCursor.moveToPosition(i)) {
                    Log.e("JSONCompile", "mCursor.moveToPosition: requested destination unreachable.");
                    return null;
                }

                // create JSON object
                JSONObject obj = new JSONObject();
                // meta information
                JSONObject meta = new JSONObject();

                // fill data into JSON objects
                meta.put(
                        AuditLog.COLUMNS.USER_ID.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.USER_ID.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.METER_FAMILY.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.METER_FAMILY.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.METER_ID.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.METER_ID.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.COMM_CHANNEL.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.COMM_CHANNEL.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.METER_LOCATION.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.METER_LOCATION.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.TASK_NAME.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.TASK_NAME.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.TASK_START_TIME.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.TASK_START_TIME.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.TASK_RESULT.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.TASK_RESULT.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.TASK_MESSAGE.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.TASK_MESSAGE.getColumnIndex()));

                meta.put(
                        AuditLog.COLUMNS.SEQUENCE_NUM.getColumnName(),
                        mCursor.getString(AuditLog.COLUMNS.SEQUENCE_NUM.getColumnIndex()));

                // Each object has the form {"tags": {...}}, with keys taken from the AuditLog
                // column names and every value read as a string by column index.
                obj.put("tags", meta);

                // packaging JSON objects added to array
                jArr.put(obj);
            }
            // return it
            finalJson = jArr.toString();
            // With no rows the loop is skipped and the result is "[]", not an empty string. Unlike
            // the results compiler, this class keeps no count of uploaded rows, so each call
            // re-reads the whole table.
            return finalJson;
        } catch (SQLiteFullException e) {
            // SQLiteFullException is caught before the general handler so it gets its own message;
            // both paths then fall through to return "".
            Log.e("JSONCompile", "Out of memory");
            mMessage += "Out of memory error:\n" + e.getMessage();
        } catch (Exception e) {
            Log.e("JSONCompile error", "prepJsonData", e);
            mMessage += "JSONCompile error:\n" + e.getMessage();
        } return "";
    }

    // after upload, empty the audit log
    public void updateDb(DatabaseHandler mDatabaseHandler) {
        try {
            // The delete has no WHERE clause, so every audit row is removed, not only the rows
            // that were sent. endTransaction in finally rolls the delete back if
            // setTransactionSuccessful was not reached.
            mDatabaseHandler.getDb().beginTransaction();
            mDatabaseHandler.getDb().delete(
                    "audit_log",
                    null,
                    null);
            mDatabaseHandler.getDb().setTransactionSuccessful();
        } finally {
            mDatabaseHandler.getDb().endTransaction();
        }
    }

    @Override
    public String getUploadUrl() {
        // A relative path with no host part.
        return "api/v1/auditlog/upload";
    }
};
