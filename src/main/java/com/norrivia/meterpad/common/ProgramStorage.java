/*
 * Reads the program and component catalog from the SQLite database held by DatabaseHandler for the
 * shared IProgramStorage interface. The list methods clear the caller's list and fill it with one
 * entry per row. The meter spec narrows results through bitwise-AND filters, and programs are
 * further limited to groups the logged-in user belongs to. Each method opens and closes its own
 * cursor. Errors are logged, never thrown, so a failed query shows up as an empty or partly filled
 * list, an empty string or false.
 */
package com.norrivia.meterpad.common;

import android.database.Cursor;
import android.util.Log;

import com.norrivia.meterpad.Shared.IProgramStorage;
import com.norrivia.meterpad.Shared.MEMeterSpec;

import java.util.ArrayList;
import java.util.List;

public class ProgramStorage extends IProgramStorage
{
    private static final String TAG = "ProgramStorageBase";

    private DatabaseHandler mDbh;

    public ProgramStorage(DatabaseHandler db) {
        mDbh = db;
    }

    @Override
    public void ListPrograms(ProgramInfoList sl, MEMeterSpec spec)
    {
        Log.i(TAG, "ListPrograms()");

        final String TAB_PROGRAMS = "programs p, programs_to_groups pg, users_to_groups ug";
        final String COL_GUID = "p.guid as guid";
        final String COL_NAME = "p.name as name";
        final String COL_SHORT_TYPE = "p.short_type as short_type";
        final String COL_PROG_ID = "p.prog_id as prog_id";
        // In SQLite a bitwise AND counts as true when it is non-zero, so a row matches if it
        // shares any bit with the requested mask.
        final String SEL_CONDITION = "p.guid = pg.program_id and ug.group_id=pg.group_id AND mtr_family & ?";
        final String SEL_CONDITION_DUMMY = "p.guid = pg.program_id and ug.group_id=pg.group_id";

        Cursor cursor = null;

        try {
            sl.Clear();

            int mtr_family = spec.GetMeterFamily();
            int mtr_type = spec.GetMeterType();
            int pgm_type = spec.GetProgramType();
            // The join conditions apply even when no spec filter does. The family filter, when
            // present, replaces this with the longer condition.
            String selection = SEL_CONDITION_DUMMY;
            List<String> whereArgs = new ArrayList<String>();

            // Values 207, 895 and 7 mean "any" family, meter type and program type
            if (mtr_family != 207) {
                selection = SEL_CONDITION;
                // Arguments are added in the same order as their "?" marks. Family 4, type 895 and
                // program type 2 give "... AND mtr_family & ? AND pgm_type & ? and ug.user_id=?"
                // with arguments "4", "2" and the user's GUID.
                whereArgs.add(String.valueOf(mtr_family));
            }

            if (mtr_type != 895) {
                selection += " AND mtr_type & ?";
                whereArgs.add(String.valueOf(mtr_type));
            }

            if (pgm_type != 7) {
                selection += " AND pgm_type & ?";
                whereArgs.add(String.valueOf(pgm_type));
            }


            // The user filter is always last, so the current user's GUID is always the final
            // argument.
            String user_id = AppGlobals.getInstance().getUserInfo().getUserGUID();
            selection = selection + " and ug.user_id=?";
            whereArgs.add(user_id);

            // "distinct" is placed before the first column because query() writes the columns
            // straight after SELECT. A program reached through several of the user's groups
            // therefore appears once. Rows are ordered by prog_id.
            cursor = mDbh.getDb().query(TAB_PROGRAMS, new String[] {"distinct " + COL_GUID + ", " + COL_NAME + ", " + COL_SHORT_TYPE + ", " + COL_PROG_ID + " "},
                    selection, whereArgs.toArray(new String[0]), null, null, "prog_id" + " ASC", null);

            // Rewinds to before the first row so the loop below starts at row one.
            if (cursor.getPosition() != -1) {
                cursor.moveToPosition(-1);
            }

            while (cursor.moveToNext()) {
                sl.Add(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            }
        } catch(Exception e) {
            Log.e(TAG, "ListPrograms", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void ListComponents(ComponentInfoList list, MEMeterSpec spec, int type)
    {
        Log.i(TAG, "ListComponents()");

        final String TAB_COMPONENTS = "components";
        final String COL_GUID = "guid";
        final String COL_NAME = "name";
        final String COL_COMP_TYPE = "comp_type";
        final String SEL_CONDITION = "comp_type=?";

        Cursor cursor = null;

        try {
            list.Clear();

            int mtr_family = spec.GetMeterFamily();
            int mtr_type = spec.GetMeterType();
            int pgm_type = spec.GetProgramType();
            String selection = SEL_CONDITION;
            List<String> whereArgs = new ArrayList<String>();

            // The component type is always the first argument because the condition begins with
            // comp_type=?.
            whereArgs.add(String.valueOf(type));

            // Values 207, 895 and 7 mean "any" family, meter type and program type
            if (mtr_family != 207) {
                selection += " AND mtr_family & ?";
                whereArgs.add(String.valueOf(mtr_family));
            }

            if (mtr_type != 895) {
                selection += " AND mtr_type & ?";
                whereArgs.add(String.valueOf(mtr_type));
            }

            if (pgm_type != 7) {
                selection += " AND pgm_type & ?";
                whereArgs.add(String.valueOf(pgm_type));
            }

            // Components are returned in name order.
            cursor = mDbh.getDb().query(TAB_COMPONENTS, new String[] {COL_GUID + ", " + COL_NAME + ", " + COL_COMP_TYPE},
                    selection, whereArgs.toArray(new String[0]), null, null, COL_NAME + " ASC", null);

            if (cursor.getPosition() != -1) {
                cursor.moveToPosition(-1);
            }

            while (cursor.moveToNext()) {
                list.Add(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
            }
        } catch(Exception e) {
            Log.e(TAG, "ListComponents", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void ListProgramComponents(ComponentInfoList list, String programGuid)
    {
        Log.i(TAG, "ListProgramComponents()");

        final String TAB_PROGRAM_COMPONENTS = "programs_components pc, components c";
        final String COL_GUID = "c.guid as guid";
        final String COL_NAME = "c.name as name";
        final String COL_COMP_TYPE = "c.comp_type as comp_type";
        // Joins the link table to components so only components tied to the given program are
        // listed, ordered by component type.
        final String SEL_CONDITION = "c.guid = pc.component_id and program_id=?";

        Cursor cursor = null;

        try {
            list.Clear();

            List<String> whereArgs = new ArrayList<String>();
            whereArgs.add(programGuid);

            cursor = mDbh.getDb().query(TAB_PROGRAM_COMPONENTS, new String[] {COL_GUID + ", " + COL_NAME + ", " + COL_COMP_TYPE},
                    SEL_CONDITION, whereArgs.toArray(new String[0]), null, null, "comp_type" + " ASC", null);

            if (cursor.getPosition() != -1) {
                cursor.moveToPosition(-1);
            }

            while (cursor.moveToNext()) {
                list.Add(cursor.getString(0), cursor.getString(1), cursor.getInt(2));
            }
        } catch(Exception e) {
            Log.e(TAG, "ListProgramComponents", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the mtd_data of the component with this GUID. If no row matches or an error occurs,
     * the result is "". If several rows match, the last one read wins.
     */
    @Override
    public String LoadComponent(String componentGuid)
    {
        Log.i(TAG, "LoadComponent(" + componentGuid + ")");

        Cursor cursor = null;
        String result = "";

        final String TAB_COMPONENTS = "components";
        final String COL_GUID = "guid";
        final String COL_MTD_DATA = "mtd_data";
        final String SEL_CONDITION = "guid = ?";

        try {
            List<String> whereArgs = new ArrayList<String>();
            whereArgs.add(componentGuid);

            cursor = mDbh.getDb().query(TAB_COMPONENTS, new String[] {COL_GUID + ", " + COL_MTD_DATA},
                    SEL_CONDITION, whereArgs.toArray(new String[0]), null, null, null, null);

            if (cursor.getPosition() != -1) {
                cursor.moveToPosition(-1);
            }

            while (cursor.moveToNext()) {
                Log.w(TAG, "Component data [" + cursor.getString(0) + "] = " + cursor.getString(1));
                result = cursor.getString(1);
            }
        } catch(Exception e) {
            Log.e(TAG, "LoadComponent", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public boolean LoadProgramProperties(ProgramProperties pp, String programGuid)
    {
        Log.i(TAG, "LoadProgramProperties()");

        Cursor cursor = null;
        boolean bResult = false;

        final String TABLE = "programs";
        final String SEL_CONDITION = "guid=?";

        try {
            List<String> whereArgs = new ArrayList<String>();
            whereArgs.add(programGuid);

            // A null column list selects every column, so each field below can be found by name.
            cursor = mDbh.getDb().query(TABLE, null, SEL_CONDITION,
                    whereArgs.toArray(new String[0]), null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when a column is missing. The method then returns
                // false, although fields set before the missing one stay set on pp.
                pp.setGuid(cursor.getString(cursor.getColumnIndexOrThrow("guid")));
                pp.setMtr_family(cursor.getInt(cursor.getColumnIndexOrThrow("mtr_family")));
                pp.setMtr_type(cursor.getInt(cursor.getColumnIndexOrThrow("mtr_type")));
                pp.setPgm_type(cursor.getInt(cursor.getColumnIndexOrThrow("pgm_type")));
                pp.setProg_id(cursor.getInt(cursor.getColumnIndexOrThrow("prog_id")));
                pp.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                pp.setPwset_id(cursor.getString(cursor.getColumnIndexOrThrow("pwset_id")));
                pp.setDisplaystring1(cursor.getString(cursor.getColumnIndexOrThrow("displaystring1")));
                pp.setDisplaystring2(cursor.getString(cursor.getColumnIndexOrThrow("displaystring2")));
                pp.setProgram_notes(cursor.getString(cursor.getColumnIndexOrThrow("program_notes")));

                // True only when a row was found and every field was read.
                bResult = true;
            }
        } catch(Exception e) {
            Log.e(TAG, "LoadProgramProperties", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bResult;
    }
}
