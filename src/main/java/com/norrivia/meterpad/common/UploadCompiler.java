package com.norrivia.meterpad.common;

import android.content.Context;
import android.database.Cursor;

/**
 * Base class for the upload compilers; each subclass picks a table, builds its JSON, gives its URL
 * and cleans up the database after upload.
 */
public class UploadCompiler {
    protected Context mContext;
    protected boolean mDeleteAfterSync;
    protected Cursor mCursor;
    // absolute limit on size of a data chunk
    protected static final int maxMsgSize = 5000000;
    // maximum number of records in a single upload
    protected static final int maxRecordsPerPost = 10;
    protected String mMessage;

    // constructor
    public UploadCompiler(Context context) {
        mContext = context;
        mDeleteAfterSync = false;
        mCursor = null;
        mMessage = "";
    }

    // get function
    public String getMessage() { return mMessage; }

    // get function
    public boolean getDeleteAfterSync() { return mDeleteAfterSync; }
    // set function
    public void setDeleteAfterSync(boolean del) { mDeleteAfterSync = del; }

    // function to determine type of this compiler
    public ServerConnectionActivity.syncComp getCompType() { return ServerConnectionActivity.syncComp.None; }

    // reset instantiation variables
    public void reset() {
        // reset clears the context, so a compiler needs a new context before it can be used again
        // to format messages.
        mContext = null;
        if (mCursor != null)
            mCursor.close();
    }

    /***************************************************************************
     * Run SQL queries and assemble data into JSON objects. Override in the
     * derived classes to handle different data tables. Derived classes call up
     * into this function first.
     *
     * @return JSON string for upload
     ***************************************************************************/
    public String prepJsonData(DatabaseHandler dbh) {
        mMessage = "";
        String finalJson = "";
        return finalJson;
    }

    // return URL of upload API
    public String getUploadUrl() { return ""; }
    // function to do anything necessary after uploads complete
    public void updateDb(DatabaseHandler db) { }
    // get total number of items uploaded
    public int getTotalCount() { return -1; }
};
