package com.norrivia.meterpad.common;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadCompilerGPS extends UploadCompiler {
    private static final boolean TEST = false;
    // GPS info table
    private static final String GPS_TABLE = "gps_info";
    private int mNumMetersUploaded;

    public ServerConnectionActivity.syncComp getCompType() {return ServerConnectionActivity.syncComp.GpsMeter;}

    public int getTotalCount() {return mNumMetersUploaded;}
    // constructor
    public UploadCompilerGPS(Context context) {
        super(context);
        mNumMetersUploaded = 0;
    }

    @Override
    public String prepJsonData(DatabaseHandler dbh) {
        // all records go in one upload; a second call only reports the count
        if (mNumMetersUploaded > 0) {
            mMessage += String.format(mContext.getString(R.string.sync_progress_gps), mNumMetersUploaded) + "\n";
            return "";
        } try {
            JSONArray jArr;
            String finalJson = super.prepJsonData(dbh);
            if (!finalJson.isEmpty()) {
                jArr = new JSONArray(finalJson);
            } else {
                jArr = new JSONArray();
            }
            // query all GPS records
            mCursor = dbh.getDb().query(GPS_TABLE,
                    null, null, null,
                    null, null, null,null);
            // number of records returned
            int numLines = mCursor.getCount();
            // An empty table returns "" before the count is set, so the next call queries again.
            if (numLines == 0) {
                return "";
            }
            // loop through all the records, adding them to JSON object
            for (int i = 0; i < numLines ; i++ ) {
                if (!mCursor.moveToPosition(i)) {
                    Log.e("JSONCompile", "mCursor.moveToPosition: requested destination unreachable.");
                    return null;
                }

                // create JSON object
                JSONObject obj = new JSONObject();
                // fill data into JSON objects
                // get the meter ID first
                String meterID = mCursor.getString(0);
                obj.put("meter_id",meterID);
                obj.put("is_sn",mCursor.getInt(1));
                obj.put("date_time",mCursor.getString(2));
                obj.put("latitude",mCursor.getDouble(3));
                obj.put("longitude",mCursor.getDouble(4));
                // packaging JSON objects added to array
                jArr.put(obj);
            }
            // Set only after the whole array is built, so a failure part way leaves the count at
            // zero.
            mNumMetersUploaded = numLines;
            // return it
            finalJson = jArr.toString();
            return finalJson;
        } catch (Exception e) {
            Log.e("JSONCompile error", "prepJsonData", e);
            mMessage += "JSONCompile error:\n" + e.getMessage();
        } return null;
    }

    // after upload, empty the GPS table
    public void updateDb(DatabaseHandler mDatabaseHandler) {
        try {
            mDatabaseHandler.getDb().beginTransaction();
            // delete all records
            mDatabaseHandler.getDb().delete(
                    GPS_TABLE,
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
        return "api/v1/gps/upload";
    }
};
