/*
 * Packs every row of results_log into a JSON array sent as a single upload, and deletes the table
 * afterwards. After the first successful build, a stored count makes the next prepJsonData call
 * report progress and return an empty string instead of re-reading the table. Row fields are read
 * by column position, so they must follow the table's column order.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadCompilerResults extends UploadCompiler {
    private static final boolean TEST = false;
    // results log table
    private static final String RESULTS_TABLE = "results_log";
    /**
     * Stays zero until prepJsonData has built an upload; it then holds the number of rows sent and
     * also serves as the done flag.
     */
    private int mNumResultsUploaded;

    public ServerConnectionActivity.syncComp getCompType() {return ServerConnectionActivity.syncComp.ResultsLog;}

    public int getTotalCount() {return mNumResultsUploaded;}
    // constructor
    public UploadCompilerResults(Context context) {
        super(context);
        mNumResultsUploaded = 0;
    }

    @Override
    public String prepJsonData(DatabaseHandler dbh) {
        // all records go in one upload; a second call only reports the count
        if (mNumResultsUploaded > 0) {
            // For example, after 12 rows were packed, the second call appends the progress text
            // formatted with 12; unlike the GPS compiler, it adds no trailing newline.
            mMessage += String.format(mContext.getString(R.string.sync_progress_results), mNumResultsUploaded);
            return "";
        } try {
            JSONArray jArr;
            String finalJson = super.prepJsonData(dbh);
            if (!finalJson.isEmpty()) {
                jArr = new JSONArray(finalJson);
            } else {
                jArr = new JSONArray();
            }

            // query all results records
            mCursor = dbh.getDb().query(RESULTS_TABLE,
                    null, null, null,
                    null, null, null,null);
            // number of records returned
            int numLines = mCursor.getCount();
            // An empty table returns "" and leaves the count at zero, so the next call queries the
            // table again.
            if (numLines == 0) {
                return "";
            }
            // loop through all the records, adding them to JSON object
            for (int i = 0; i < numLines; i++) {
                if (!mCursor.moveToPosition(i)) {
                    Log.e("JSONCompile", "mCursor.moveToPosition: requested destination unreachable.");
                    // A row the cursor cannot reach aborts the whole upload with null.
                    return null;
                }

                // create JSON object
                JSONObject obj = new JSONObject();

                obj.put("user_id", mCursor.getString(0));
                obj.put("meter_id", mCursor.getString(1));
                // is_sn is read as an integer; the other seven fields are read as strings.
                obj.put("is_sn", mCursor.getInt(2));
                obj.put("meter_family", mCursor.getString(3));
                obj.put("task_name", mCursor.getString(4));
                obj.put("task_start_time", mCursor.getString(5));
                obj.put("results_data", mCursor.getString(6));
                obj.put("user_notes", mCursor.getString(7));

                /**********************************************************************************
                 * Add the JSONObject to an array capable of holding multiple objects
                 **********************************************************************************/
                jArr.put(obj);
            }
            // The count is set only after every row has been packed, so an exception or a null
            // return leaves it at zero.
            mNumResultsUploaded = numLines;
            // return it
            finalJson = jArr.toString();
            return finalJson;
        } catch (Exception e) {
            Log.e("JSONCompile error", "prepJsonData", e);
            // The exception is logged and added to the message; the method then returns null,
            // whereas the audit-log compiler returns "" in this case.
            mMessage += "JSONCompile error:\n" + e.getMessage();
        } return null;
    }

    // after upload, empty the results log
    public void updateDb(DatabaseHandler mDatabaseHandler) {
            try {
                // No WHERE clause is given, so every results row is deleted; endTransaction in
                // finally rolls the delete back if setTransactionSuccessful was not reached.
                mDatabaseHandler.getDb().beginTransaction();
                // delete all records
                mDatabaseHandler.getDb().delete(
                        RESULTS_TABLE,
                        null,
                        null);
                mDatabaseHandler.getDb().setTransactionSuccessful();
            } finally {
                mDatabaseHandler.getDb().endTransaction();
            }
    }

    public void makeTestEntries(DatabaseHandler dbh) { }

    @Override
    public String getUploadUrl() {
        return "api/v1/results/upload";
    }
};
