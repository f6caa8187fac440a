/*
 * Checks engine rules through their public calls: hex text conversion, opening a stored secret
 * only after a successful login, taking a meter type's key from its own password set, and storing
 * nothing when a download reports an error. Each test builds its data with SyncedUser and the
 * shared database from AppGlobals.
 */
package com.norrivia.meterpad.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MTools;
import com.norrivia.host.SyncedUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine rules that the login, the audit log and the stored secrets rest on. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    @Test
    public void hexTextRoundTripsAndBadHexIsRefused() throws Exception {
        byte[] bytes = {0x00, (byte) 0xAB, 0x7F};
        // Bytes print as upper-case pairs separated by spaces, while parsing takes the pairs
        // joined and in either case.
        assertEquals("00 AB 7F", MTools.BytesToHexString(bytes));
        assertArrayEquals(bytes, MTools.HexStringToBytes("00ab7F"));
        // Three characters cannot form whole bytes, so odd length is refused with this message;
        // non-hex digits are refused below as well.
        MException odd = assertThrows(MException.class, () -> MTools.HexStringToBytes("ABC"));
        assertEquals("Bad hex string", odd.getMessage());
        assertThrows(MException.class, () -> MTools.HexStringToBytes("zz"));
    }

    @Test
    public void storedSecretsOpenOnlyForTheLoggedInUser() throws Exception {
        SyncedUser.store();
        UserInfo user = AppGlobals.getInstance().getUserInfo();
        // a secret as the server stores it: XORed with the key stream of the user's data key
        byte[] secret = "0123456789abcdef0123456789abcdef".getBytes("US-ASCII");
        byte[] stream = SyncedUser.sha256("data key");
        // Key stream block 0 is the 32 bytes of the stream key followed by eight bytes that are
        // zero except byte 35, which holds the level; one SHA-256 of it gives exactly the 32 bytes
        // the secret needs.
        byte[] block = new byte[40];
        System.arraycopy(stream, 0, block, 0, 32);
        block[35] = 3; // level A3, block 0
        byte[] keyStream = java.security.MessageDigest.getInstance("SHA-256").digest(block);
        byte[] cipher = new byte[32];
        for (int i = 0; i < 32; i++)
            cipher[i] = (byte) (secret[i] ^ keyStream[i]);
        String hex = SyncedUser.hex(cipher);

        // Before any login the secret cannot be opened, and failed logins with a wrong password or
        // another user's name leave it locked.
        assertThrows(MException.class, () -> user.decryptValue(hex, 3));
        assertFalse(user.authenticate("wrong", SyncedUser.NAME, SyncedUser.GROUP, AppGlobals.getInstance().getDatabaseHandler()));
        assertFalse(user.authenticate(SyncedUser.PASSWORD, "someone", SyncedUser.GROUP, AppGlobals.getInstance().getDatabaseHandler()));
        assertThrows(MException.class, () -> user.decryptValue(hex, 3));

        assertTrue(user.authenticate(SyncedUser.PASSWORD, SyncedUser.NAME, SyncedUser.GROUP, AppGlobals.getInstance().getDatabaseHandler()));
        assertArrayEquals(secret, user.decryptValue(hex, 3));
        // Dropping the first hex pair leaves 31 bytes, which must fail to decrypt; any exception
        // type is accepted.
        assertThrows(Exception.class, () -> user.decryptValue(hex.substring(2), 3));
    }

    @Test
    public void aMeterTypesKeyComesFromItsOwnPasswordSetAlone() throws Exception {
        SyncedUser.store();
        DatabaseHandler dbh = AppGlobals.getInstance().getDatabaseHandler();
        UserInfo user = AppGlobals.getInstance().getUserInfo();
        assertTrue(user.authenticate(SyncedUser.PASSWORD, SyncedUser.NAME, SyncedUser.GROUP, dbh));
        // Adds two password sets of type 3 for the user's group, named 10 and 1, whose passwords
        // hold 11=1010 and 11=11.
        for (String type : new String[] {"10", "1"}) {
            dbh.getDb().execSQL("INSERT INTO passwordSets (guid, set_type, name) VALUES (?, 3, ?)", new Object[] {"S" + type, type});
            dbh.getDb().execSQL("INSERT INTO passwords (guid, pwds) VALUES (?, ?)", new Object[] {"S" + type, "11=" + type + type});
            dbh.getDb().execSQL("INSERT INTO nxcm_meters_to_groups VALUES (?, ?)", new Object[] {"S" + type, user.getGroupGUID()});
        }
        // GetKey(1) must equal the key decrypted from 11 at level 11, taken from the set named 1;
        // the set named 10 also starts with 1 but must not be used. Spaces are removed because
        // BytesToHexString puts them between bytes.
        String key = MTools.BytesToHexString(user.DecryptData(MTools.HexStringToBytes("11"), 11)).replace(" ", "");
        assertEquals(key, new FunctionStorage(dbh).GetKey(1));
    }

    @Test
    public void aServerErrorStoresNothingAndIsReported() throws Exception {
        com.norrivia.inspector.DownloadParser parser = new com.norrivia.inspector.DownloadParser(2);
        parser.init();
        UrlString url = new UrlString(null);
        // A reply with an error field makes the parse fail, hands back the error text as the
        // message, and adds no users.
        assertFalse(parser.parseServerDownload("{\"error\":\"license expired\",\"data\":{}}",
                AppGlobals.getInstance().getDatabaseHandler(), url));
        assertEquals("license expired", parser.getMessage());
        try (android.database.Cursor c = AppGlobals.getInstance().getDatabaseHandler().getDb()
                .rawQuery("SELECT count(*) FROM users", null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
