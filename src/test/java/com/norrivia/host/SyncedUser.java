/*
 * Builds one sync download in memory and writes it into the app database through DownloadParser
 * inside one transaction. The download holds a user U1 in group G1 with two functions and their
 * ordered tasks, plus password records. The user's password hash and wrapped key are derived with
 * SHA-256 from fixed salts and PASSWORD.
 */
package com.norrivia.host;

import com.norrivia.inspector.DownloadParser;
import com.norrivia.meterpad.common.AppGlobals;
import com.norrivia.meterpad.common.DatabaseHandler;
import com.norrivia.meterpad.common.UrlString;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores one user in one group, with two function groups' tasks, the way a sync does: through the
 * app's own download parser.
 */
public final class SyncedUser {
    public static final String NAME = "inspector1";
    public static final String GROUP = "Field";
    public static final String PASSWORD = "s3cret!";

    private SyncedUser() {
    }

    /**
     * Two lowercase hex digits per byte, negative bytes taken as unsigned: (byte) -1 gives "ff"
     * and 10 gives "0a", so a 32-byte digest becomes 64 characters.
     */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes of all parts in order, as one joined string would be: sha256("ab",
     * "c") equals sha256("abc").
     */
    public static byte[] sha256(String... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (String part : parts)
            md.update(part.getBytes("UTF-8"));
        return md.digest();
    }

    public static void store() throws Exception {
        String salt1 = "a1b2c3", salt2 = "d4e5f6";
        byte[] dataKey = sha256("data key");
        // Both digests are 32 bytes, so the loop covers every byte; XORing with the same
        // password-derived digest again returns dataKey.
        byte[] wrap = sha256("key", salt1, PASSWORD);
        for (int i = 0; i < 32; i++)
            wrap[i] ^= dataKey[i];
        // HashedPW hashes salt1, the password and salt2 joined in that order; Keys holds the
        // XOR-wrapped data key as hex.
        JSONObject user = new JSONObject().put("Guid", "U1").put("Name", NAME).put("PgmrId", 7)
                .put("Salt1", salt1).put("Salt2", salt2).put("HashedPW", hex(sha256(salt1, PASSWORD, salt2)))
                .put("Keys", hex(wrap));
        // Link tables refer to records by id: F-PING and F-READ both link to G1, and F-READ's two
        // tasks carry TaskOrder 0 and 1.
        JSONObject data = new JSONObject()
                .put("Users", new JSONArray().put(user))
                .put("Groups", new JSONArray().put(new JSONObject().put("Guid", "G1").put("Name", GROUP).put("PwLevel", 1)))
                .put("UsersToGroups", new JSONArray().put(new JSONObject().put("UserId", "U1").put("GroupId", "G1")))
                .put("Functions", new JSONArray()
                        .put(new JSONObject().put("Id", "F-PING").put("Name", "Node ping").put("Shortcut", 0))
                        .put(new JSONObject().put("Id", "F-READ").put("Name", "Read electric meter").put("Shortcut", 0)))
                .put("FunctionsToGroups", new JSONArray()
                        .put(new JSONObject().put("FunctionId", "F-PING").put("GroupId", "G1"))
                        .put(new JSONObject().put("FunctionId", "F-READ").put("GroupId", "G1")))
                .put("Tasks", new JSONArray()
                        .put(new JSONObject().put("Id", "T1").put("Name", "EA_NodePing_Ping"))
                        .put(new JSONObject().put("Id", "T2").put("Name", "EA_ReadMeter_Identify"))
                        .put(new JSONObject().put("Id", "T3").put("Name", "EA_ReadMeter_Registers")))
                .put("FunctionsTasks", new JSONArray()
                        .put(new JSONObject().put("FunctionId", "F-PING").put("TaskId", "T1").put("Parms", "Retries=3").put("TaskOrder", 0))
                        .put(new JSONObject().put("FunctionId", "F-READ").put("TaskId", "T2").put("Parms", "Wait=0").put("TaskOrder", 0))
                        .put(new JSONObject().put("FunctionId", "F-READ").put("TaskId", "T3").put("Parms", "Registers=kWh").put("TaskOrder", 1)))
                .put("PasswordOptions", new JSONArray().put(new JSONObject().put("HistoryDepth", 3).put("TryDefault", true)))
                .put("PasswordSetsToGroups", new JSONArray()
                        .put(new JSONObject().put("PasswordSetId", "PS-A3").put("GroupId", "G1")))
                .put("PasswordSetsNXCM", new JSONArray()
                        .put(new JSONObject().put("Guid", "PS-A3").put("SetType", 3).put("Name", "A3 field set").put("Readonly", false)))
                .put("PasswordsNXCM", new JSONArray())
                .put("LanSeeds", new JSONArray());
        DatabaseHandler dbh = AppGlobals.getInstance().getDatabaseHandler();
        DownloadParser parser = new DownloadParser(2);
        parser.init();
        // The success mark is set only when parseServerDownload returns true; endDbTransaction
        // runs in finally on every path, including the IllegalStateException carrying the parser's
        // message.
        dbh.beginDbTransaction();
        try {
            UrlString url = new UrlString(null);
            // The payload is wrapped the way a server reply is, with an error flag of "false" and
            // the tables under data.
            if (!parser.parseServerDownload(new JSONObject().put("error", "false").put("data", data).toString(), dbh, url))
                throw new IllegalStateException(parser.getMessage());
            dbh.setDbTransactionSuccessful();
        } finally {
            dbh.endDbTransaction();
        }
    }
}
