/*
 * Reads function, task, LAN-id, key and firmware data from the local SQLite database through the
 * DatabaseHandler given to the constructor, serving the IFunctionStorage operations. Most methods
 * run one query, read a single value or all rows, and log and swallow any exception, so callers
 * get an empty or default result instead of an exception. The task-name prefix set by
 * setAllowedFunctionIDs narrows which functions and tasks are listed, and the current user's group
 * GUID from AppGlobals restricts functions and keys. Firmware images read from fw_image are
 * written as .mtd text files in the app's files directory.
 */
package com.norrivia.meterpad.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.norrivia.MTools.MDictionary;
import com.norrivia.MTools.MTools;
import com.norrivia.MTools.MVariant;
import com.norrivia.meterpad.Shared.IFunctionStorage;
import com.norrivia.meterpad.Shared.NameIDList;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

public class FunctionStorage extends IFunctionStorage {
    private static final String TAG = "FunctionStorage";

    private DatabaseHandler m_dbh;
	/**
	 * Task-name prefix, matched as "prefix%" with LIKE; when empty, ListFunctions matches any
	 * non-null task name and ListFunctionTasks drops the name filter entirely.
	 */
	private String mTasksPrefix = "";

    /**
     * Column positions in the fw_image rows returned by getAllRows, shared by GetFWRecords and
     * GetFWList.
     */
    private static final int FW_TYPE_INDEX = 1;
    private static final int VER_INDEX = 3;
    private static final int IMAGE_INDEX = 5;

    public FunctionStorage(DatabaseHandler dbh) {
        m_dbh = dbh;
    }

    /**
     * The prefix is read at query time, so the new value applies from the next ListFunctions or
     * ListFunctionTasks call.
     */
    protected void setAllowedFunctionIDs(String prefix) {
        mTasksPrefix = prefix;
    }

    protected DatabaseHandler getDbh() { return m_dbh;}

    @Override
    public void ListFunctions(NameIDList list, boolean forShortcut)
    {
        Cursor cursor = null;
        try
        {
            // Clearing first means a failed query leaves the list empty, or holding only the rows
            // read before the failure.
            list.Clear();

            // join tables
            String sTables = "(( tasks INNER JOIN functions_tasks ON tasks.id = functions_tasks.task_id ) " +
                    "INNER JOIN functions ON functions.id = functions_tasks.function_id ) " +
                    "INNER JOIN functions_to_groups ON functions.id = functions_to_groups.function_id";
            // select fields
            String[] columns = { "functions.id as id, functions.name as name" };
            // where clause
            String sWhere  = "functions_to_groups.group_id=? and tasks.name like ? and functions.shortcut > ?";
            String sOrderBy = "name ASC";
            // selection args
            String[] selectionArgs = { AppGlobals.getInstance().getUserInfo().getGroupGUID(), mTasksPrefix + "%", forShortcut ? "0" : "-1" };


            // The query is distinct because the joins yield one row per matching task, and a
            // function with several matching tasks would otherwise be listed several times.
            cursor = m_dbh.getDb().query(true, sTables, columns,
                                        sWhere, selectionArgs, null, null,
                                        sOrderBy, null);

            if (cursor.getPosition() != -1)
                cursor.moveToPosition(-1); //Ensure we are at the start of the result set
            while(cursor.moveToNext())
            {
                list.Add(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Log.e(TAG, "ListFunctions", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public void ListFunctionTasks(NameIDList list, String functionId)
    {
        Cursor cursor = null;
        try
        {
            list.Clear();
            // An empty or null id is thrown and caught below, so the caller receives an empty list
            // and a log entry.
            if (TextUtils.isEmpty(functionId))
                throw new Exception("function_id is empty");

            ArrayList<String> args = new ArrayList<String>();
            args.add(functionId);

            String sSelection = "t.id=ft.task_id AND ft.function_id=?";

			// The name filter is added only when a prefix is set, and its argument is appended
			// after functionId so the two placeholders stay in order.
			if (!TextUtils.isEmpty(mTasksPrefix)) {
				sSelection += " and t.name like ?";
				args.add(mTasksPrefix + "%");
			}

            String[] columns = { "t.name name", "ft.parms parms" };
            // Tasks are returned in the function's task_order, each with its parms value from the
            // link table.
            String sOrderBy = "ft.task_order ASC";
            String sFrom = "tasks t, functions_tasks ft";

            cursor = m_dbh.getDb().query(sFrom, columns,
                                        sSelection, args.toArray(new String[0]), null, null,
                                        sOrderBy, null);

            if (cursor.getPosition() != -1)
                cursor.moveToPosition(-1); //Ensure we are at the start of the result set

            while(cursor.moveToNext())
            {
                list.Add(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Log.e(TAG, "ListFunctionTasks", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public String GetLanID(String sn) 
    {
        Cursor cursor = null;
        String lanId = "";
        try
        {
			cursor = m_dbh.getDb().query("lan_ids", new String[]{ "lan_id" },
            						"serial_number=?", new String[]{ sn }, null, null, null, null);
            // A null from getValue leaves the empty-string default in place, which is also the
            // result if the query throws.
            String  tmpLanId = m_dbh.getValue(cursor);
            if (tmpLanId != null)
                lanId = tmpLanId;
        } catch(Exception e)
        {
            Log.e(TAG, "GetLanID", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lanId;
    }

    @Override
    public String GetSN(String lanId) 
    {
        Cursor cursor = null;
        // Returned unchanged when getValue yields null or the query fails.
        String sn = "S/N Unknown";
        try
        {
			cursor = m_dbh.getDb().query("lan_ids", new String[]{ "serial_number" },
						"lan_id=?", new String[]{ lanId }, null, null, null, null);
            String  tmpSN = m_dbh.getValue(cursor);
            if (tmpSN != null)
                sn = tmpSN;
        } catch(Exception e)
        {
            Log.e(TAG, "GetSN",e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return sn;
    }

    @Override
    public boolean GetUseLANID() 
    {
        try
        {
            Context ctx = AppGlobals.getInstance().getContext();
            String key = ctx.getString(R.string.pref_key_use_lanid);
            // Defaults to true both when the preference is unset and when reading it throws.
            return AppGlobals.getInstance().getPrefs1().getBoolean(key, true);
        } catch (Exception e)
        {
            Log.e(TAG, "GetUseLANID",  e);
            return true;
        }
    }

    @Override
    public String GetLanSeed(int LANUtilityId) 
    {
        Cursor cursor = null;
        String lanSeed = "";
        try
        {
			cursor = m_dbh.getDb().query("lan_seeds", new String[]{ "lan_seed" },
									"ea_lan_utility_id=?", new String[]{ String.valueOf(LANUtilityId) }, null, null, null, null);
            String  tmpLanSeed = m_dbh.getValue(cursor);
            if (tmpLanSeed != null) {
                // The stored seed is hex: it is converted to bytes, passed to the user's
                // DecryptData, and re-encoded as hex with the spaces removed that BytesToHexString
                // output would otherwise contain.
                lanSeed = MTools.BytesToHexString(AppGlobals.getInstance().getUserInfo().DecryptData(MTools.HexStringToBytes(tmpLanSeed), 11)).replace(" ","");
            }
        } catch(Exception e)
        {
            Log.e(TAG, "GetLanSeed", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lanSeed;
    }

    @Override
    public String GetKey(int MeterType) 
    {
        Cursor cursor = null;
        String pwds = null;
        String retSecret = "";
        try
        {
			ArrayList<String> pl = new ArrayList<String>();
			// The password set is named by its meter type alone, so type 1 does not match set 10.
			pl.add( String.valueOf(MeterType));
			pl.add(AppGlobals.getInstance().getUserInfo().getGroupGUID());
			// Joins each password set to its passwords by guid and to the meter-to-group table, so
			// only a set linked to the current user's group is found.
			String filter = "passwordSets pse, passwords pe, nxcm_meters_to_groups m2g";
			String fields = "pe.pwds";
			String where = "pse.guid=pe.guid AND pse.guid=m2g.meter_id" +
											" AND pse.name=? AND m2g.group_id=?";


            cursor = m_dbh.getDb().query(filter, new String[]{fields},
							where, pl.toArray(new String[0]), null, null, null, null);
            pwds = m_dbh.getValue(cursor);
            if (!TextUtils.isEmpty(pwds))
            {
                // Commas are turned into semicolons before MDictionary parses the string.
                pwds = pwds.replaceAll(",", ";");
                MDictionary pd = new MDictionary(pwds);
                // Only the entry keyed "11" is used; without it the result stays empty.
                if (pd.IsKeyPresent(new MVariant("11")))
                {
                    String hexSecret = pd.Item(new MVariant("11")).AsConstChars();
                    retSecret = MTools.BytesToHexString(AppGlobals.getInstance().getUserInfo().DecryptData(MTools.HexStringToBytes(hexSecret), 11)).replace(" ","");
                }
            }
        } catch(Exception e)
        {
            Log.e(TAG, "GetKey", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return retSecret;
    }

    @Override
    public String GetFWRecords(int fw_file_id) 
    {
        StringBuilder sbFileNames = new StringBuilder();
        Context ctx = AppGlobals.getInstance().getContext().getApplicationContext();
        String path = ctx.getFilesDir().getPath();
        try
        {
			ArrayList<String> pl = new ArrayList<String>();
			pl.add(String.valueOf(fw_file_id));

			// An exception here skips c.close() and is handled by the outer catch, which returns
			// an empty string.
			Cursor c = m_dbh.getDb().query("fw_image", null, "fw_id=?", pl.toArray(new String[0]), null, null, null, null);
			// Rows are read by column position, so the column order of fw_image must match
			// FW_TYPE_INDEX, VER_INDEX, index 4 revision and IMAGE_INDEX.
			String [][] fwFilesData = m_dbh.getAllRows(c);
			c.close();

            if (fwFilesData == null)
                return "";
            // For rows (type A, ver 1, rev 2) and (B, 3, 4) this returns "A_1_2,B_3_4" and writes
            // their images to tempFW0.mtd and tempFW1.mtd.
            for (int i = 0; i < fwFilesData.length; i++) 
            {
                if (i != 0) 
                {
                    sbFileNames.append(',');
                }

                sbFileNames.append(fwFilesData[i][FW_TYPE_INDEX]).append('_');
                sbFileNames.append(fwFilesData[i][VER_INDEX]).append('_');  //ver
                sbFileNames.append(fwFilesData[i][4]);  //rev
                String fname = path + "/" + "tempFW" + i + ".mtd";
                File fw_file = new File(fname);
                // A file left from an earlier call is deleted first; the log records whether the
                // delete succeeded.
                if (fw_file.exists())
                    Log.i(TAG, "File deleted " + fw_file.delete());
                FileWriter fw = null;
                try {
                    fw = new FileWriter(fw_file);
                    fw.write(fwFilesData[i][IMAGE_INDEX]);
                    fw.flush();
                } finally {
                    if (fw != null)
                        fw.close();
                }
            }
        } catch(Exception e)
        {
            Log.e(TAG, "GetFWRecords",e );
            return "";
        }
        return sbFileNames.toString();
    }

    @Override
    public String GetFWList(int fw_file_id) 
    {
        StringBuilder sbFileNames = new StringBuilder();
        Context ctx = AppGlobals.getInstance().getContext();
        String sVer = ctx.getString(R.string.fw_version);
        try
        {
			ArrayList<String> pl = new ArrayList<String>();
			pl.add(String.valueOf(fw_file_id));

			Cursor c = m_dbh.getDb().query("fw_image", null, "fw_id=?", pl.toArray(new String[0]), null, null, null, null);
			String [][] fwFilesData = m_dbh.getAllRows(c);
			c.close();

            if (fwFilesData == null)
                return "";
            // Packing is decided from the first row alone: if its column 4 exceeds 255, every row
            // is decoded as packed; otherwise all values are printed as stored. A zero-length
            // result makes row 0 throw, and the catch returns "".
            boolean convertVer = false;
            if(Integer.parseInt(fwFilesData[0][4]) > 255)
            {
                convertVer = true;
            }
            for (int i = 0; i < fwFilesData.length; i++) 
            {
                if (i != 0) 
                {
                    sbFileNames.append(',');
                }
                int ver = Integer.parseInt(fwFilesData[i][4]);
                int rev = 0;
                if (convertVer)
                {
                    // Low 7 bits give the revision, and the rest minus 2 gives the version; for
                    // example 1000 gives rev 1000 & 0x7f = 104 and ver (1000 >> 7) - 2 = 7 - 2 =
                    // 5.
                    rev = ver & 0x7f;
                    ver = (ver >> 7)-2;
                }

                // Each entry reads "<type> <fw_version text> <column 3>.<ver>", plus ".<rev>" when
                // packed, entries separated by commas.
                sbFileNames.append(fwFilesData[i][FW_TYPE_INDEX]).append(' ');
                sbFileNames.append(sVer).append(' ');
                sbFileNames.append(fwFilesData[i][VER_INDEX]).append('.');  //ver
                sbFileNames.append(ver);  //rev
                if (convertVer)
                {
                    sbFileNames.append('.');
                    sbFileNames.append(rev);  //rev
                }
            }
        } catch(Exception e)
        {
            Log.e(TAG, "GetFWList", e);
            return "";
        }
        return sbFileNames.toString();
    }

    @Override
    public String SaveFwFile(int fwId, int version, int revision) {
        String sFileName = "";
        Cursor c = null;
        try {
            // Looks up the image for the exact fw id, version and revision.
            c = m_dbh.getDb().query("fw_image", new String[]{ "image" },
                    "fw_id=? AND version=? AND revision=?",
                    new String[]{ String.valueOf(fwId), String.valueOf(version), String.valueOf(revision)}, null, null, null, null);
            String image = m_dbh.getValue(c);
            if (!image.isEmpty()) {
                Context ctx = AppGlobals.getInstance().getContext().getApplicationContext();
                // For fwId 3, version 2 and revision 7 the path is "<filesDir>/3_2_7.mtd".
                sFileName = ctx.getFilesDir().getAbsolutePath() + "/" + fwId + "_" + version + "_" + revision + ".mtd";
                File fw_file = new File(sFileName);
                if (fw_file.exists())
                    Log.i(TAG, "File deleted " + fw_file.delete());
                FileWriter fw = null;
                try 
                {
                    fw = new FileWriter(fw_file);
                    fw.write(image);
                    fw.flush();
                } finally 
                {
                    if (fw != null)
                        fw.close();
                }
                // A missing or zero-length file counts as failure; an empty file is deleted and ""
                // is returned.
                if (fw_file.exists()) {
                    if (fw_file.length() <= 0) {
                        Log.i(TAG, "File deleted " + fw_file.delete());
                        sFileName = "";
                    }
                } else {
                    sFileName = "";
                }
            }
        } catch(Exception e) {
            Log.e(TAG, "SaveFwFile", e);
            sFileName = "";
        } finally {
            if (c != null)
                c.close();
        }
        return sFileName;
    }

    @Override
    public String GetSeedList() 
	{
        // Builds "<level>;A3:s1,s2|REXU:...|A4:...", where each section appears only when its
        // array is non-null and the password-level prefix goes on whichever section comes first.
        // With all three arrays null, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        try
        {
            UserInfo ui = AppGlobals.getInstance().getUserInfo();
            byte[][] A3Pwd = ui.getA3Pwd(AppGlobals.getInstance().getContext());
            byte[][] RexuPwd = ui.getREXUPwd(AppGlobals.getInstance().getContext());
            byte[][] A4Pwd = ui.getA4Pwd(AppGlobals.getInstance().getContext());
            if (A3Pwd != null) {
                sb = new StringBuilder(ui.getPasswordLevel() + ";A3:");
                for (int i = 0; i < A3Pwd.length ; i++) {
                    if (i != 0)
                        sb.append(',');
                    // A3 seeds are cut to the first 47 characters of their hex string; REXU and A4
                    // seeds are kept whole.
                    String seed = MTools.BytesToHexString(A3Pwd[i]).substring(0,47);
                    sb.append(seed);
                }
            }
            if (RexuPwd != null) {
                if (A3Pwd != null)
                    sb.append("|REXU:");
                else
                    sb = new StringBuilder(ui.getPasswordLevel() + ";REXU:");
                for (int i = 0; i < RexuPwd.length ; i++) {
                    if (i != 0)
                        sb.append(',');
                    String seed = MTools.BytesToHexString(RexuPwd[i]);
                    sb.append(seed);
                }
            }
            if (A4Pwd != null) {
                if (A3Pwd == null && RexuPwd == null)
                    sb = new StringBuilder(ui.getPasswordLevel() + ";A4:");
                else
                    sb.append("|A4:");
                for (int i = 0; i < A4Pwd.length ; i++) {
                    if (i != 0)
                        sb.append(',');
                    String seed = MTools.BytesToHexString(A4Pwd[i]);
                    sb.append(seed);
                }
            }
        } catch (Exception e)
        {
            Log.e(TAG, "GetSeedList", e);
        }
        // If any step throws, the sections built up to that point are still returned.
        return sb.toString();
    }
}
