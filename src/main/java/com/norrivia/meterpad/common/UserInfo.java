/*
 * Holds the logged-in user's identity, group settings and password-handling state on top of
 * UserSecurity, and reads per-group meter passwords from the SQLite database. authenticate first
 * stores the group and name. loadFromDatabase then fills the fields and loads the security context
 * into the base class, and only after that does super.Authenticate check the password. reset
 * clears it all and logs the logout. The getXxxPwd methods all go through getPassword, which walks
 * the password sets mapped to the group, picks the entry for the current level out of each stored
 * row and decrypts it through the base class, so they depend on a loaded group GUID and level.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrivia.MTools.MException;
import com.norrivia.MTools.MTools;
import com.norrivia.meterpad.UserMgmt.UserSecurity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfo extends UserSecurity
{
	private static final String TAG = "UserInfo";
	private String mUserGroup;
	private String mUserName;
	private String mGroupGUID;
	/**
	 * Password level of the group, read from groups.pwlevel; getPassword looks for the "<level>="
	 * entry with it, and decryptPwd passes it to DecryptData for every type but REX2.
	 */
	private int mPasswordLevel;
	/**
	 * Cap on how many decrypted password rows, newest first, getPassword returns from a set; reset
	 * puts it back to 2 and loadFromDatabase takes it from passwordOptions.
	 */
	private int mHistoryDepth;
	/**
	 * Positive only after a user row has been loaded; isLoggedIn tests it and authenticate zeroes
	 * it when a login fails.
	 */
	private int mUserId;
	private String mUserGUID;
	/**
	 * When true, getPassword appends a default password of '0' characters after the stored ones,
	 * for A3 and REX2 only.
	 */
	private boolean mTryDefault;
	/**
	 * True when the group holds either phone-book permit, as found by getDirPermits.
	 */
	private boolean mUserDirAccess;
	/**
	 * Set only through setPwdGUID; used as the password-set GUID for EAMS lookups in place of the
	 * one found in passwordSets.
	 */
	private String mPwdGUID;
	
	/**
	 * Permit codes that getDirPermits matches against the permits table; holding either one grants
	 * directory access.
	 */
	private static final int PERMIT_View_PhoneBook = -791538624;
	private static final int PERMIT_Edit_PhoneBook = 845224716;

	/**
	 * Returns the instance held by AppGlobals, so callers share its login state.
	 */
	public static UserInfo getInstance()
	{
		return AppGlobals.getInstance().getUserInfo();
	}
	public int getUserId()
	{
		return mUserId;
	}

	public String getUserGUID()
	{
		return mUserGUID;
	}

	public String getUserName()
	{
		return mUserName;
	}

	public String getUserGroup()
	{
		return mUserGroup;
	}
	
	public String getGroupGUID()
	{
		return mGroupGUID;
	}

	public boolean getDirAccess()
	{
		return mUserDirAccess;
	}
	
	public int getPasswordLevel()
	{
		return mPasswordLevel;
	}
	
	public int getHistoryDepth()
	{
		return mHistoryDepth;
	}
	
	public boolean getTryDefault()
	{
		return mTryDefault;
	}
	
	/**
	 * Takes the EAMS path of getPassword: no family filter, the set GUID comes from mPwdGUID, rows
	 * come from passwordsEAMS and the read-only flag is ignored; values are handled as A3.
	 */
	public byte[][] getEAMSPwd(Context context) throws Exception
	{
            return getPassword(TYPE_A3, true, context);
	}
	
	public byte[][] getA3Pwd(Context context) throws Exception
	{
            return getPassword(TYPE_A3, false, context);
	}
	
	public byte[][] getREX2Pwd(Context context) throws Exception
	{
		return getPassword(TYPE_REX2, false, context);
	}
	
	public byte[][] getREXUPwd(Context context) throws Exception
	{
		return getPassword(TYPE_REXU, false, context);
	}
	
	/**
	 * A4 passwords are filtered as type 64 in passwordSets_to_groups but looked up as REXU sets in
	 * passwordSets, and they are padded to 16 bytes.
	 */
	public byte[][] getA4Pwd(Context context) throws Exception
	{
            return getPassword(TYPE_A4, false, context);
	}
	
	public void setPwdGUID(String pwdGUID)
	{
		mPwdGUID = pwdGUID;
	}
        
	/**
	 * The logout event is written before the fields are cleared, since isLoggedIn reads mUserId;
	 * clearing sets history depth back to 2 and default passwords back on, not to zero and false.
	 */
	public void reset()
	{
            if (isLoggedIn())
                AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.LOGOUT, true, "");
			mUserGroup = null;
			mUserName = null;
			mGroupGUID = null;
			mUserDirAccess = false;
			mUserId = 0;
			mUserGUID = null;
			mPasswordLevel = 0;
			mHistoryDepth = 2;
			mTryDefault = true;
			mPwdGUID = null;
	}
	
        /**
         * Decrypts with the A3 rules of decryptPwd, so mPasswordLevel is passed to DecryptData and
         * no length is checked.
         */
        public byte[] decryptValue(String encryptedSeed) throws Exception
        {
            return decryptPwd(encryptedSeed, TYPE_A3);
        }

        /**
         * Unlike the one-argument form, this requires exactly 64 characters or throws, and passes
         * type straight to DecryptData as its second argument.
         */
        public byte[] decryptValue(String encryptedSeed, int type) throws Exception
        {
            if (encryptedSeed == null || encryptedSeed.length() != 64)
                throw new Exception("encryptedSeed is null or size is not 64");

            return DecryptData(MTools.HexStringToBytes(encryptedSeed), type);
        }

	/**
	 * Password types; getPassword writes them as strings into its queries and uses them to pick
	 * the padding length and fill byte.
	 */
	protected static final int TYPE_A3 = 3;
	protected static final int TYPE_REX2 = 0x10;
	protected static final int TYPE_REXU = 8;
	protected static final int TYPE_A4 = 64;
	
	/**
	 * Gets passwords associated with the current user group configured.
	 *  Get the pwd GUID from passwordSets_to_groups
	 *  Then use this guid to get the passward set type (passwordSets)
	 *  Then get UID for these sets from passwords 
	 */
        private byte[][] getPassword(int type, boolean eams, Context context) throws Exception
        {
            Cursor cursor = null;
            Cursor cursor_readOnly = null;
            Cursor cursor_guid = null;
            List<byte[]> passwordBytes = new ArrayList<byte[]>();
            DatabaseHandler dbh = AppGlobals.getInstance().getDatabaseHandler();
            List<String> arguments = new ArrayList<String>();
            arguments.add(getGroupGUID());
            // setType keeps the caller's type for the group filter below but is remapped for the
            // passwordSets lookup; for example A4 matches mtr_family_extended "64" and then
            // set_type "8".
            int setType = type;
            String condition = "group_id=?";

            // EAMS lookups take every set mapped to the group, whatever its family.
            if (!eams)
            {
                condition = condition + " and mtr_family_extended=?";
                arguments.add(String.valueOf(setType));
            }
            if (setType == TYPE_A4)
                setType = TYPE_REXU;

            try
            {
                // Each row is a password set mapped to the group; the loop stops at the first one
                // that yields a set GUID.
                cursor = dbh.getDb().query("passwordSets_to_groups", new String[]{"password_set_id"}, condition, arguments.toArray(new String[0]), null, null, null, null);

                while (cursor.moveToNext())
                {
                    // arguments is reused: from here on it holds set type and set id for the two
                    // passwordSets queries.
                    arguments.clear();

                    arguments.add(String.valueOf(setType));
                    arguments.add(cursor.getString(0));


                    try
                    {
                        // Reads the set's guid where both type and id match; the null check below
                        // skips the set when nothing comes back.
                        cursor_guid = dbh.getDb().query("passwordSets", new String[]{"guid"}, "set_type=? AND guid=?", arguments.toArray(new String[0]), null, null, null, null);

                        String setUID = dbh.getValue(cursor_guid);
                        // For EAMS the GUID found here is replaced by mPwdGUID; when that is null
                        // the set is skipped like a missing one.
                        if (eams)
                            setUID = mPwdGUID;

                        boolean isReadOnly = false;

                        try
                        {
                            cursor_readOnly = dbh.getDb().query("passwordSets", new String[]{"readonly"}, "set_type=? AND guid=?", arguments.toArray(new String[0]), null, null, null, null);

                            // Values of read-only sets are stored as plain text and taken as they
                            // are rather than decrypted; the flag is not used for EAMS.
                            if (!eams && dbh.getBooleanValue(cursor_readOnly))
                                isReadOnly = true;
                        }
                        finally
                        {
                            if (cursor_readOnly != null)
                                cursor_readOnly.close();
                        }

                        if (setUID != null)
                        {
                            arguments.clear();
                            arguments.add(setUID);
                            int i = 0;
                            Cursor passwordCursor = null;
                            try
                            {
                                // Newest rows come first, so the history cap below keeps the most
                                // recent passwords.
                                passwordCursor = dbh.getDb().query(eams ? "passwordsEAMS" : "passwords", new String[]{"pwds"}, "guid=?", arguments.toArray(new String[0]), null,
                                        null, "create_datetime DESC", null);
                                while (passwordCursor.moveToNext())
                                {
                                    String password = passwordCursor.getString(0);
                                    i++;
                                    // Each row is a comma-separated list of "<level>=<value>"
                                    // pairs, with level 0 used for REX2; the +2 skips the digit
                                    // and the '='. Example: row "1=AB,2=CD" at level 2 gives index
                                    // 5 and start 7, with no later comma, so the value is "CD"; at
                                    // level 1 start is 2 and the comma lies 2 further on, so end
                                    // is 4 and the value is "AB".
                                    int start = password.indexOf(Integer.toString(type == TYPE_REX2 ? 0 : mPasswordLevel) + "=") + 2;
                                    // indexOf returns -1 when the level has no entry, which makes
                                    // start 1, so one row without this level aborts the whole
                                    // lookup with an IOException.
                                    if (start <= 1)
                                        throw new IOException("password not found.");
                                    cursor.close();
                                    int next = password.substring(start, password.length()).indexOf(',');
                                    int end = next == -1 ? password.length() : start + next;
                                    byte[] plain = null;

                                    // A read-only value goes out as its raw bytes, unpadded, and
                                    // only the newest row is taken.
                                    if (isReadOnly)
                                    {
                                        plain = password.substring(start, end).getBytes();
                                        passwordBytes.add(plain);
                                        break;
                                    }
                                    else
                                        plain = decryptPwd(password.substring(start, end), type);

                                    // Decrypted values are padded to the fixed length of their
                                    // type; the loop ends once mHistoryDepth rows are in, so a
                                    // depth of 2 returns the newest two, and a depth of 0 or less
                                    // still yields one.
                                    byte[] nullTerminated = padPassword(plain, type);
                                    passwordBytes.add(nullTerminated);
                                    if (i >= mHistoryDepth)
                                        break;
                                }
                            }
                            finally
                            {
                                if (passwordCursor != null)
                                    passwordCursor.close();
                            }
                            // only the first set with a GUID is used
                            break;
                        }
                    }
                    finally
                    {
                        if (cursor_guid != null)
                            cursor_guid.close();
                    }
                }

                // Defaults come after any stored passwords, so callers trying them in order reach
                // the default last; REXU and A4 get none.
                if (mTryDefault)
                {
                    if (type == TYPE_REX2)
                        passwordBytes.add("00000000".getBytes());
                    if (type == TYPE_A3)
                        passwordBytes.add("00000000000000000000".getBytes());
                }
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
            // Empty when no set produced a password and defaults are off.
            return passwordBytes.toArray(new byte[][] {});
        }

	/**
	 * Copies to 20 bytes for A3, 8 for REX2 and 16 otherwise, cutting longer values and
	 * zero-filling shorter ones. Every zero byte, including any inside the value, then becomes a
	 * space for A3 or a '0' character for REX2, while other types keep it. Example: a 5-byte REX2
	 * value gets three '0' bytes appended. Null or empty input comes back unchanged.
	 */
	private byte[] padPassword(byte[] passwordBytes, int type) {
            if (passwordBytes != null && passwordBytes.length > 0)
            {
                byte[] nullTerminated = Arrays.copyOf(passwordBytes, type == TYPE_A3 ? 20 : type == TYPE_REX2 ? 8 : 16);
                for (int i = 0; i < nullTerminated.length; i++)
                    if (nullTerminated[i] == 0 && type == TYPE_A3)
                        nullTerminated[i] = 32;
                    else if (nullTerminated[i] == 0 && type == TYPE_REX2)
                        nullTerminated[i] = 48;
                passwordBytes = nullTerminated;
            }
            return passwordBytes;
        }

	/**
	 * Decrypt a single password setIndex for the current user level configured.
	 */
        private byte[] decryptPwd(String encryptedPw, int type) throws Exception
        {
            if (encryptedPw == null)
                throw new Exception("encryptedPw cannot be null");
            // REX2 entries are decrypted with 0 as DecryptData's second argument and other types
            // with mPasswordLevel, matching the level getPassword used to pick the entry.
            if (type == TYPE_REX2)
                return DecryptData(MTools.HexStringToBytes(encryptedPw), 0);
            else
                return DecryptData(MTools.HexStringToBytes(encryptedPw), mPasswordLevel);
        }
        
	public boolean isLoggedIn()
	{
            return mUserId > 0;
	}
        
	/**
	 * Group and name are stored before loading so the queries can use them; on any failure they
	 * stay set, but nobody is logged in, false is returned and a failed login is written to the
	 * audit log.
	 */
	public boolean authenticate(String password, String user, String userGroup, DatabaseHandler dbh)
			throws MException
	{
            mUserGroup = userGroup;
            mUserName = user;


            try
            {
                // loadFromDatabase sets mUserId before the password is checked, which is why a
                // failure below must zero it again.
                loadFromDatabase(dbh);

                // Any exception from loading or from this check, a null password included, lands
                // in the catch and counts as a failed login.
                super.Authenticate(password.getBytes());

                AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.LOGIN, true, "");

                return true;
            }
            catch (Exception e)
            {
                Log.e("UserInfo", "authenticate", e);
                // A refused login leaves nobody logged in.
                mUserId = 0;
                AppGlobals.getInstance().getAuditLog().logEvent(AuditLog.Events.LOGIN, false, e.getMessage());
                return false;
            }
	}

	protected void loadFromDatabase(DatabaseHandler dbh) throws Exception
	{
            Cursor cursor = null;
            try
            {
                // Start: Load user group related data
                try
                {
                    // The group GUID has to be loaded first, because getDirPermits below filters
                    // on it.
                    cursor = dbh.getDb().query("groups", new String[] {"guid"}, "name=?",
                            new String[] {mUserGroup}, null, null, null, null); 
                    mGroupGUID = dbh.getValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                mUserDirAccess = getDirPermits(dbh);
                // End: Load user group related data

                try
                {
                    // Every users query reads the row of the name given.
                    cursor = dbh.getDb().query("users", new String[] {"pgmr_id"}, "name=?",
                            new String[] {mUserName}, null, null, null, null); 
                    // getLongValue's result is narrowed to int, and isLoggedIn relies on this id
                    // being positive.
                    mUserId = (int)dbh.getLongValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                try
                {
                    cursor = dbh.getDb().query("users", new String[] {"guid"}, "name=?",
                            new String[] {mUserName}, null, null, null, null); 
                    mUserGUID = dbh.getValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                try
                {
                    cursor = dbh.getDb().query("groups", new String[] {"pwlevel"}, "name=?",
                            new String[] {mUserGroup}, null, null, null, null); 
                    mPasswordLevel = (int)dbh.getLongValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
            
                try
                {
                    // Read with no selection, so the same options apply whatever the user or
                    // group.
                    cursor = dbh.getDb().query("passwordOptions", new String[] {"history_depth"}, null,
                            null, null, null, null, null); 
                    mHistoryDepth = (int)dbh.getLongValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                try
                {
                    cursor = dbh.getDb().query("passwordOptions", new String[] {"try_default"}, null,
                            null, null, null, null, null); 
                    mTryDefault = dbh.getBooleanValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                String salt1 = null;
                try
                {
                    cursor = dbh.getDb().query("users", new String[] {"salt1"}, "name=?",
                            new String[] {mUserName}, null, null, null, null); 
                    salt1 = dbh.getValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                String salt2 = null;
                try
                {
                    cursor = dbh.getDb().query("users", new String[] {"salt2"}, "name=?",
                            new String[] {mUserName}, null, null, null, null); 
                    salt2 = dbh.getValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                String hashedPW = null;
                try
                {
                    cursor = dbh.getDb().query("users", new String[] {"hashedPW"}, "name=?",
                            new String[] {mUserName}, null, null, null, null); 
                    hashedPW = dbh.getValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }
                String keys = null;
                try
                {
                    cursor = dbh.getDb().query("users", new String[] {"keys"}, "name=?",
                        new String[] {mUserName}, null, null, null, null); 
                    keys = dbh.getValue(cursor);
                }
                finally
                {
                    if (cursor != null)
                        cursor.close();
                }

                // Clear runs before this user's salts, hash and keys are loaded; authenticate's
                // super.Authenticate call follows this load.
                super.Clear();
                super.LoadSecurityContext(salt1.getBytes(), salt2.getBytes(), hashedPW.getBytes(), keys);
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
            }
        }

	/**
	 * True when the permits table has at least one row for the group GUID with either phone-book
	 * permit; the limit of "1" keeps the result to a single row.
	 */
	private boolean getDirPermits(DatabaseHandler dbh)
	{
            SQLiteDatabase db = dbh.getDb();

            Cursor c = null;

            // The permit codes are written into the SQL as numbers; only the group GUID is bound
            // as an argument.
            String query = "guid=? AND (permit=" + 
                    String.valueOf(PERMIT_View_PhoneBook) + " OR " + "permit=" + String.valueOf(PERMIT_Edit_PhoneBook) + ")";
            try 
            {
                c = db.query("permits", null, query, new String[] {String.valueOf(mGroupGUID)}, null, null, null, "1");
                if (c != null && c.getCount() > 0)
                    return true;
            }
            finally
            {
                if (c != null)
                    c.close();
            }

            return false;
	}
}
