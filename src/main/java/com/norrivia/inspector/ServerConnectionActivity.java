/*
 * Gives the shared server-connection screen the app's own settings: two relative API paths for
 * connecting and downloading, a download parser and the list of upload compilers. Readings are
 * uploaded selectively, and whether they are deleted after upload follows a user preference.
 * Upload is switched on by overriding doUploadToServer.
 */
package com.norrivia.inspector;

import android.content.Context;
import android.preference.PreferenceManager;

import com.norrivia.meterpad.common.HttpsClient;
import com.norrivia.meterpad.common.UploadCompilerGPS;
import com.norrivia.meterpad.common.UploadCompilerReadings;
import com.norrivia.meterpad.common.UploadCompilerResults;

public class ServerConnectionActivity extends com.norrivia.meterpad.common.ServerConnectionActivity
{
    @Override
    protected HttpsClient createHttpsClient()
    {
        // An anonymous HttpsClient that supplies only relative paths; the base client handles the
        // rest of the request.
        return new HttpsClient(com.norrivia.meterpad.common.AppGlobals.getInstance().getDatabaseHandler(), this)
        {
            @Override
            protected String getConnectionUrl() {
                return "api/v1/about";
            }

            @Override
            protected String getDownloadUrl() {
                return "api/v1/inspectorData";
            }
        };
    }

    @Override
    protected DownloadParser createDownloadParser() {
        // The constructor argument is passed to the parser as given.
        return new DownloadParser(2);
    }

    // Deleting readings after upload follows the preference, false if the preference is not set yet.
    protected UploadCompilerReadings createUploadCompilerReadings(Context context)
    {
        UploadCompilerReadings compiler = new UploadCompilerReadings(context);
        // Turns sync-all off, so the compiler does not upload everything.
        compiler.setSyncAll(false);
        compiler.setDeleteAfterSync(PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean(getString(R.string.pref_key_delete_on_upload), false));
        return compiler;
    }

    @Override
    protected void AddUploadCompilers() {
        // Calling the base class first keeps its compilers ahead of these four, in the order
        // added.
        super.AddUploadCompilers();
        Context context = getApplicationContext();
        mUploadCompilers.add(new UploadCompilerGPS(context));
        mUploadCompilers.add(createUploadCompilerReadings(context));
        mUploadCompilers.add(new UploadCompilerResults(context));
        mUploadCompilers.add(createUploadCompilerAuditLog(context));
    }

    @Override
    protected boolean doUploadToServer() {
        // Always answers yes to the base class's upload check.
        return true;
    }
}
