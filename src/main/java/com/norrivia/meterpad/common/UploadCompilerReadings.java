package com.norrivia.meterpad.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.util.Base64;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class gathers degms data and puts it into JSON format
 * for upload to the server.
 */
public class UploadCompilerReadings extends UploadCompiler {
    // sync all readings, not only unsent ones, if true
    private boolean mSyncAll;
    // number of degms readings for this upload session
    private int mNumReadings;
    // total number of degms readings uploaded
    private int mTotalReadings;
    // offset if syncing all readings (SQL row offset)
    private int mRowOffset;
    // true if no uploads taken place yet
    private boolean mFirstPass = true;


        /**
         * The count returned is the size of the last batch, not mTotalReadings.
         */
        public ServerConnectionActivity.syncComp getCompType() {
            return ServerConnectionActivity.syncComp.Reading;
        }
        public int getTotalCount() { return mNumReadings; }
    // constructor
    public UploadCompilerReadings(Context context) {
        // mFirstPass and mRowOffset keep their field defaults, true and 0, until reset sets them
        // again.
        super(context);
        mSyncAll = false;
        mNumReadings = 0;
        mTotalReadings = 0;
    }

    // reset instantiation variables
    public void reset() {
        super.reset();
        mRowOffset = 0;
        mFirstPass = true;
        mNumReadings = 0;
        mTotalReadings = 0;
    }

    // get func
    public boolean getSyncAll() {
        return mSyncAll;
    }

    // set func
    public void setSyncAll(boolean syncAll) {
        mSyncAll = syncAll;
    }

    @Override
       public String prepJsonData(DatabaseHandler dbh) {
        JSONArray jArr;
        try {
            String finalJson = super.prepJsonData(dbh);
            if (!finalJson.isEmpty()) {
                jArr = new JSONArray(finalJson);
            } else {
                jArr = new JSONArray();
            }
            // array for passing where args as variables
            ArrayList<String> varArray = new ArrayList<>();
            // WHERE clause to select records limited by row count and offset
            String whereClause;
            // Unsent mode always reads the first 10 rows with readingSent = 0; marking them sent
            // in updateDb moves the next call on to new rows, so no offset is needed.
            if (!mSyncAll) {
                // sync only unsent readings
                whereClause = "readingSent = 0 limit ?";
                varArray.add(String.valueOf(maxRecordsPerPost));
            } else {
                // sync readings with a sent flag below 2, paged by row offset
                whereClause = "readingSent < 2 limit ?, ?";
                varArray.add(String.valueOf(mRowOffset));
                varArray.add(String.valueOf(maxRecordsPerPost));
            }
            // do the query
            mCursor = dbh.getDb().query("readings",
                    null, whereClause, varArray.toArray(new String[0]),
                    null, null, null, null);
            // number of records returned
            mNumReadings = mCursor.getCount();
            // No rows ends the loop with "". The total goes into the message only if at least one
            // batch was built, and mTotalReadings is printed because mNumReadings is now 0.
            if (mNumReadings == 0) {
                if (!mFirstPass) {
                    mMessage += "\n" + String.format(mContext.getString(R.string.sync_progress_readings), mTotalReadings) + "\n";
                } return "";
            }
            mFirstPass = false;
            // format string for result file timetag
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // readTime is always written in UTC, whatever the time zone of the device.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            int msgSize = 0;
            // loop through all the records, adding them to JSON object
            for (int i = 0; i < mNumReadings; i++) {
                if (!mCursor.moveToPosition(i)) {
                    Log.e("JSONCompile", "mCursor.moveToPosition: requested destination unreachable.");
                    return null;
                }
                // create JSON object
                JSONObject obj = new JSONObject();

                // first get the result blob, unpack it and encode it
                byte[] resultBlob = mCursor.getBlob(9);
                ZipUtility zipUtil = new ZipUtility();
                byte[] decodedResult = zipUtil.decompressBlob(resultBlob);
                String encodedResult = Base64.encodeToString(decodedResult,
                        Base64.DEFAULT);
                // The size is the Base64 length. For example, three readings of 2,000,000
                // characters each give 6,000,000 after the third, so the third is dropped and the
                // batch holds two.
                msgSize += encodedResult.length();
                obj.put("data",encodedResult);
                // get photo
                String encodedPhoto = null;
                byte[] photo = mCursor.getBlob(11);
                if (photo != null) {
                    encodedPhoto = Base64.encodeToString(photo, Base64.DEFAULT);
                    msgSize += encodedPhoto.length();
                }
                // check if current message is too big now, the first
                // record is always included even if it alone is too big
                if ((msgSize > maxMsgSize) && (i != 0)) {
                    // Lowering mNumReadings makes updateDb process only the rows actually sent;
                    // the dropped row stays unsent and is taken up by the next call.
                    mNumReadings = i;
                    break;
                }
                // add photo base64 data to the JSON object
                if (encodedPhoto != null)
                    obj.put("photo",encodedPhoto);

                // add meta information - i.e. the contents of the non-data columns
                JSONObject meta = new JSONObject();
                meta.put("_id", mCursor.getInt(0));

                meta.put("create_user_id", mCursor.getString(1));

                meta.put("meterType", mCursor.getString(2));

                meta.put("id1", mCursor.getString(3));

                meta.put("id2", mCursor.getString(4));

                String readTime = dateFormat.format(mCursor.getLong(5));
                meta.put("readTime", readTime);

                meta.put("readType", mCursor.getInt(6));

                meta.put("readerLat", mCursor.getDouble(7));

                meta.put("readerLng", mCursor.getDouble(8));

                obj.put("tags",meta);
                // packaging JSON objects added to array
                jArr.put(obj);
            }
            // The total counts readings over all batches of the session and is reported once the
            // query comes back empty.
            mTotalReadings += mNumReadings;
            // return it
            finalJson = (jArr.toString());
            return finalJson;
        } catch (SQLiteFullException e) {
            Log.e("JSONCompile", "Out of memory");
            mMessage += "Out of memory error:\n" + e.getMessage();
        } catch (Exception e) {
            Log.e("JSONCompile error", "prepJsonData", e);
            mMessage += "JSONCompile error:\n" + e.getMessage();
        } return null;
    }

    // after upload, delete the uploaded records or mark them as sent
    public void updateDb(DatabaseHandler mDatabaseHandler) {
        // Without a cursor from prepJsonData there is nothing to mark or delete.
        if (null == mCursor)
            return;
        if (getDeleteAfterSync()) {
            // delete the readings, walking the cursor backwards
            for (int i = mNumReadings - 1; i >= 0; i--) {
                mCursor.moveToPosition(i);
                // Each row has its own transaction, so a failure part way keeps the rows already
                // handled.
                try {
                    mDatabaseHandler.getDb().beginTransaction();
                    mDatabaseHandler.getDb().delete(
                            "readings",
                            "_id = " + mCursor.getString(0),
                            null);
                    mDatabaseHandler.getDb().setTransactionSuccessful();
                } finally {
                    mDatabaseHandler.getDb().endTransaction();
                }
            }
        } else {
            // mark degms data as sent
            ContentValues cv = new ContentValues();
            // In unsent mode, setting readingSent to true (1) drops the rows from the next
            // "readingSent = 0" query.
            cv.put("readingSent", true);
            for (int i = mNumReadings - 1; i >= 0; i--) {
                mCursor.moveToPosition(i);
                try {
                    mDatabaseHandler.getDb().beginTransaction();

                    // update as sent record in readings table
                    mDatabaseHandler.getDb().update(
                            "readings",
                            cv,
                            "_id=?",
                            new String[]{
                                    mCursor.getString(0)
                            });
                    mDatabaseHandler.getDb().setTransactionSuccessful();
                } finally {
                    mDatabaseHandler.getDb().endTransaction();
                }
            }
            // The offset moves only when rows are marked, since deleted rows leave the table and
            // the later rows move down anyway.
            mRowOffset += mNumReadings;
        }
    }

    @Override
    public String getUploadUrl() {
        return "api/v1/readings/upload";
    }
};
