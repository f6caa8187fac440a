/*
 * Runs ServerConnectionActivity against a StandInServer on a local port, covering certificate
 * confirmation, login errors and a full sync. setUp starts the server, points the server address
 * and port preferences at it and stores pw_min_len, and tearDown stops the server. The connection
 * dialog is picked from the shown dialogs, leaving out those already shown before the latest
 * connect(), so a test must call connect() before dialog() can see the new activity's dialog. Each
 * flow runs through the confirm panel, accept, the login panel, sign in and the report panel.
 * Uploads are checked both on the server and in the local tables they empty.
 */
package com.norrivia.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivia.host.Device;
import com.norrivia.meterpad.common.AuditLog;
import com.norrivia.meterpad.common.DatabaseHandler;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Server connection, certificate confirmation, sync download and uploads against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * A new server is made for each test. The tests use its port and the certificate and key held
     * in its state directory.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The preferences below point the app at this server's port.
        server = new StandInServer();
        AppGlobals.getInstance().getPrefs1().edit()
                .putString("pref_key_server_addr", "127.0.0.1")
                .putString("pref_key_server_port", String.valueOf(server.port)).commit();
        AppGlobals.getInstance().getDatabaseHandler().getDb().insert("system_configuration", null, values("pw_min_len", 1));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static ContentValues values(String column, Object value) {
        // Stores the value in its String form in one column, so numbers are inserted as text.
        ContentValues values = new ContentValues();
        values.put(column, String.valueOf(value));
        return values;
    }


    /** Dialogs of earlier connections. */
    private static java.util.List<Dialog> earlier = new java.util.ArrayList<>();

    /** The connection dialog of the newest activity (its progress dialog shows on top at times). */
    private static Dialog dialog() {
        // Returns the first shown dialog that has a login view and was not shown before connect(),
        // or null until the new activity's dialog appears.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (!earlier.contains(d) && d.findViewById(R.id.servcon_login) != null)
                return d;
        return null;
    }

    private static boolean shown(ServerConnectionActivity activity, int panel) {
        // Returns false while the dialog is absent or hidden, which lets waitFor poll it from the
        // start.
        return dialog() != null && dialog().isShowing() && dialog().findViewById(panel).getVisibility() == View.VISIBLE;
    }

    private static String error() {
        // Text of the dialog's error line. Tests clear it before each sign in so that waitFor
        // reacts only to the new message.
        return ((TextView) dialog().findViewById(R.id.error_message)).getText().toString();
    }

    private static ServerConnectionActivity connect() {
        // The snapshot is taken before the activity is built, so that its dialog counts as new.
        earlier = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        ActivityController<ServerConnectionActivity> controller = Robolectric.buildActivity(ServerConnectionActivity.class).setup();
        return controller.get();
    }

    private static long count(String sql) {
        try (Cursor c = AppGlobals.getInstance().getDatabaseHandler().getDb().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static ServerConnectionActivity acceptedConnection() throws Exception {
        ServerConnectionActivity activity = connect();
        // A server whose certificate is not yet stored first gets the confirm panel.
        Device.waitFor(() -> shown(activity, R.id.servcon_confirm));
        dialog().findViewById(R.id.accept_button).performClick();
        return activity;
    }

    private static void signIn(String user, String password) {
        ((EditText) dialog().findViewById(R.id.servcon_username)).setText(user);
        ((EditText) dialog().findViewById(R.id.servcon_userpassword)).setText(password);
        dialog().findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void certificateIsConfirmedOnceAndRejectEndsTheConnection() throws Exception {
        ServerConnectionActivity rejected = connect();
        Device.waitFor(() -> shown(rejected, R.id.servcon_confirm));
        TextView details = dialog().findViewById(R.id.confirm_text);
        assertTrue(details.getText().toString(), details.getText().toString().contains("Thumbprint"));
        // Reject finishes the activity and leaves the stored thumbprint empty.
        dialog().findViewById(R.id.reject_button).performClick();
        assertTrue(rejected.isFinishing());
        assertEquals("", AppGlobals.getInstance().getDatabaseHandler().getValue(
                AppGlobals.getInstance().getDatabaseHandler().getDb().rawQuery("SELECT server_cert_thumb FROM system_configuration", null)));

        ServerConnectionActivity accepted = acceptedConnection();
        assertTrue(shown(accepted, R.id.servcon_login));
        // Accepting stores exactly one non-empty thumbprint, and the earlier reject left at least
        // one failed certificate audit.
        assertTrue(count("SELECT count(*) FROM system_configuration WHERE length(server_cert_thumb) > 0") == 1);
        assertTrue(count("SELECT count(*) FROM audit_log WHERE task_name='Server certificate' AND task_result='Failure'") >= 1);

        // With the thumbprint stored, the third connection goes straight to login.
        ServerConnectionActivity later = connect();
        Device.waitFor(() -> shown(later, R.id.servcon_login));

        // once the stored validation date has passed, the certificate is confirmed again
        AppGlobals.getInstance().getPrefs1().edit().putLong("pref_key_server_cert_expiry_at", System.currentTimeMillis() - 1).commit();
        ServerConnectionActivity expired = connect();
        Device.waitFor(() -> shown(expired, R.id.servcon_confirm));
    }

    @Test
    public void syncDownloadsEverythingAndUploadsWhatWaits() throws Exception {
        DatabaseHandler dbh = AppGlobals.getInstance().getDatabaseHandler();
        // Rows that wait for upload: one GPS row, one unsent reading whose XML is stored as a
        // compressed blob, one results row and one audit event.
        dbh.getDb().insert("gps_info", null, values("meter_id", "G000000001"));
        ContentValues reading = values("meterType", "electric");
        // A readingSent of 0 marks the reading unsent, and the assertion after the sync expects it
        // above 0.
        reading.put("readingSent", 0);
        java.io.File file = java.io.File.createTempFile("reading", ".xml");
        java.nio.file.Files.write(file.toPath(), "<?xml version=\"1.0\"?><reading kWh=\"1234\"/>".getBytes("US-ASCII"));
        reading.put("result", new com.norrivia.meterpad.common.ZipUtility().compressBlob(new java.io.FileInputStream(file)));
        dbh.getDb().insert("readings", null, reading);
        dbh.getDb().insert("results_log", null, values("meter_id", "G000000001"));
        AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.SWITCH_USER, true, "");

        ServerConnectionActivity activity = acceptedConnection();
        signIn("inspector1", "Meter#2026");
        Device.waitFor(() -> shown(activity, R.id.servcon_report));

        TextView result = dialog().findViewById(R.id.servcon_sync_results);
        assertEquals(activity.getString(R.string.sync_successful), result.getText().toString().trim());
        assertEquals(1, count("SELECT count(*) FROM users WHERE name='inspector1'"));
        assertEquals(1, count("SELECT count(*) FROM groups"));
        assertEquals(3, count("SELECT count(*) FROM functions"));
        assertEquals(4, count("SELECT count(*) FROM functions_tasks"));
        assertEquals(2, count("SELECT count(*) FROM passwordSets"));
        assertEquals(1, count("SELECT count(*) FROM lan_seeds"));
        // These counts are what the server's sync data holds, stored locally after a download.
        assertEquals(50020, count("SELECT count(*) FROM lan_ids"));
        assertEquals(14, AppGlobals.getInstance().getPrefs1().getInt("pref_key_days_logon_expiry", 0));

        assertEquals(1, server.uploads("gps").size());
        assertEquals(1, server.uploads("readings").size());
        assertEquals(1, server.uploads("results").size());
        // The connection itself logs audit rows such as the certificate row, so only a lower bound
        // is checked.
        assertTrue(server.uploads("auditlog").size() >= 2);
        // Uploaded GPS, results and audit rows are deleted locally, while the reading is kept and
        // marked sent.
        assertEquals(0, count("SELECT count(*) FROM gps_info") + count("SELECT count(*) FROM results_log")
                + count("SELECT count(*) FROM audit_log"));
        assertEquals(1, count("SELECT count(*) FROM readings WHERE readingSent > 0"));

        // the synced user logs in with the password the server holds
        assertTrue(AppGlobals.getInstance().getUserInfo().authenticate("Meter#2026", "inspector1", "Field", dbh));

        // a second sync of the same user gets the stored password sets and passwords again, and
        // the LAN ids, sent again in full, replace those stored
        dbh.getDb().insert("gps_info", null, values("meter_id", "G000000002"));
        // Cleared before the second connection, after which lan_ids still holds 50020 rows instead
        // of doubling.
        AppGlobals.getInstance().getPrefs1().edit().remove("pref_key_last_sync_time").commit();
        ServerConnectionActivity again = connect();
        // The certificate is already stored, so login comes up without confirmation.
        Device.waitFor(() -> shown(again, R.id.servcon_login));
        signIn("inspector1", "Meter#2026");
        Device.waitFor(() -> shown(again, R.id.servcon_report));
        assertEquals(activity.getString(R.string.sync_successful),
                ((TextView) dialog().findViewById(R.id.servcon_sync_results)).getText().toString().trim());
        // The new GPS row brings the server's GPS uploads to two, and the local table is emptied
        // again.
        assertEquals(2, server.uploads("gps").size());
        assertEquals(0, count("SELECT count(*) FROM gps_info"));
        assertEquals(50020, count("SELECT count(*) FROM lan_ids"));
    }

    @Test
    public void wrongPasswordExpiredPasswordAndStoppedServerAreReported() throws Exception {
        ServerConnectionActivity activity = acceptedConnection();
        signIn("inspector1", "guess");
        Device.waitFor(() -> error().length() > 0);
        assertEquals(activity.getString(R.string.login_error_try_again), error());

        ((TextView) dialog().findViewById(R.id.error_message)).setText("");
        signIn("expired1", "Old#2020");
        Device.waitFor(() -> error().length() > 0);
        assertEquals(activity.getString(R.string.password_expired), error());

        // With the server stopped, the sign in fails at connection time instead of at login.
        server.stop();
        ((TextView) dialog().findViewById(R.id.error_message)).setText("");
        signIn("inspector1", "Meter#2026");
        Device.waitFor(() -> error().length() > 0);
        assertEquals(activity.getString(R.string.server_connection_error), error());

        // an upload that the network cuts off after the connection is made ends, and its row waits
        Process cutting = new ProcessBuilder("python3", "-c", "import socket, ssl, sys\n"
                + "c = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER); c.load_cert_chain(sys.argv[1], sys.argv[2])\n"
                + "s = socket.create_server(('127.0.0.1', 0)); print(s.getsockname()[1], flush=True)\n"
                + "while True:\n    try: a = c.wrap_socket(s.accept()[0], server_side=True); a.recv(65536); a.close()\n"
                + "    except OSError: pass\n", new java.io.File(server.state, "cert.pem").getPath(),
                new java.io.File(server.state, "key.pem").getPath()).start();
        // readLine blocks until the port is printed and returns null if the process ends first.
        String port = new java.io.BufferedReader(new java.io.InputStreamReader(cutting.getInputStream())).readLine();
        assertTrue("cutting server did not start", port != null);
        AppGlobals.getInstance().getPrefs1().edit().putString("pref_key_server_port", port).commit();
        AppGlobals.getInstance().getDatabaseHandler().getDb().insert("gps_info", null, values("meter_id", "G000000003"));
        // Runs on its own thread so that get() can bound the wait to 30 seconds. The client is
        // built directly with a GPS upload compiler rather than through the activity.
        java.util.concurrent.Future<com.norrivia.meterpad.common.HttpsClient.SyncStatus> upload =
                java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                        new com.norrivia.meterpad.common.HttpsClient(AppGlobals.getInstance().getDatabaseHandler(), null)
                                .syncToServer("inspector1", "Meter#2026", new com.norrivia.meterpad.common.UploadCompilerGPS(activity)));
        try {
            // The cut-off upload reports ERR_CONNECTION, and the GPS row is kept for a later sync.
            assertEquals(com.norrivia.meterpad.common.HttpsClient.SyncStatus.ERR_CONNECTION, upload.get(30, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(1, count("SELECT count(*) FROM gps_info"));
        } finally {
            // Destroyed in finally so the listener process does not outlive a failed assertion.
            cutting.destroy();
        }
    }
}
