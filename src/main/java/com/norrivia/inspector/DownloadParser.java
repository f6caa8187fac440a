/*
 * Parses the inspector's sync download in stages on top of the common parser. The first response
 * clears the tables through resetDb, goes to the base parser and then to parseInspectorData for
 * password sets, passwords and LAN seeds. Later responses are pages of LAN ids fetched in blocks
 * of BLOCKSIZE. The static mSeqNum drives the stages: it is -1 before the first response, then
 * serves as the page counter that parseData advances whenever it builds the next URL into url.
 * Paging ends on the first page shorter than BLOCKSIZE, which records the sync time and adds a
 * progress line when any LAN ids arrived.
 */
package com.norrivia.inspector;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norrivia.meterpad.common.ServerConnectionActivity;
import com.norrivia.meterpad.common.UrlString;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadParser extends com.norrivia.meterpad.common.DownloadParser {
private static final String TAG = "DownloadParserI";
private static final int BLOCKSIZE = 50000;					//ToDo: make this a setting

/**
 * Counts LAN id rows across every page this instance has parsed; getTotalCount and getTotalMeters
 * report it.
 */
private int     mTotalMeters;
private ServerConnectionActivity.syncComp    mLastComponent;
/**
 * Static, so one sequence is shared by every DownloadParser instance; init sets it back to -1 to
 * start a new sync.
 */
private static int mSeqNum = -1;							//Set to -1 so D/L starts from 0

public DownloadParser(Integer nColors) {
	super(nColors);
	mTotalMeters =0;
	mLastComponent = ServerConnectionActivity.syncComp.None;
}

@Override
public int getTotalCount(){
	return getTotalMeters();
}

@Override
public ServerConnectionActivity.syncComp getCompType() {
	// Primary after the first response, LanMeter while LAN id pages are parsed.
	return mLastComponent;
}

@Override
public int getTotalMeters(){
	return mTotalMeters;
}


@Override
public boolean init(){
	super.init();
	mSeqNum = -1;
	return true;
}

/**
 * Password sets and passwords are read only when PasswordSetsNXCM is present, and then
 * PasswordsNXCM must be present too. LanSeeds is always required, since getJSONArray throws on a
 * missing key. Each row is written in its own transaction.
 */
private boolean parseInspectorData(final JSONObject jsonObject,
									  final com.norrivia.meterpad.common.DatabaseHandler dbHandler) throws Exception{
	ContentValues values = new ContentValues();
	Cursor cursor;
	JSONArray jsonArray;
	boolean exists;
	if( jsonObject.has("PasswordSetsNXCM")) {
		jsonArray = jsonObject.getJSONArray("PasswordSetsNXCM");
		for (int i = 0; i < jsonArray.length(); i++) {
			cursor = null;
			exists = false;

			JSONObject pwSetsObject = jsonArray.getJSONObject(i);
			String guid = pwSetsObject.getString("Guid");

			try {
				// A set already stored under this guid is kept as it is; only new guids are
				// inserted.
				cursor = dbHandler.getDb().query("passwordSets",
						null, "guid=?", new String[]{guid},
						null, null, null, "1");
				if (cursor != null)
					exists = cursor.getCount() > 0;
			} finally {
				if (cursor != null)
					cursor.close();
			}

			if (!exists) {
				values.clear();
				values.put("guid", guid);
				values.put("set_type", pwSetsObject.getInt("SetType"));
				values.put("name", pwSetsObject.getString("Name"));
				values.put("readonly", pwSetsObject.getBoolean("Readonly"));

				try {
					dbHandler.getDb().beginTransaction();
					if (dbHandler.getDb().
							insertOrThrow("passwordSets", null, values) == -1)
						throw new SQLException("Insert row error.");
					dbHandler.getDb().setTransactionSuccessful();
				} finally {
					dbHandler.getDb().endTransaction();
				}
			}
		}

		jsonArray = jsonObject.getJSONArray("PasswordsNXCM");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject iedPasswordsObject = jsonArray.getJSONObject(i);
			values.clear();
			// A password already stored under the same guid and create_datetime is replaced by
			// the one the server sends.
			values.put("guid", iedPasswordsObject.getString("Guid"));
			values.put("create_datetime", iedPasswordsObject.getString("CreateDatetime"));
			values.put("create_user_id", iedPasswordsObject.getString("CreateUserId"));
			values.put("pwds", iedPasswordsObject.getString("Pwds"));

			try {
				dbHandler.getDb().beginTransaction();
				if (dbHandler.getDb().
						insertWithOnConflict("passwords", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1)
					throw new SQLException("Insert row error.");
				dbHandler.getDb().setTransactionSuccessful();
			} finally {
				dbHandler.getDb().endTransaction();
			}
		}
	}

	// resetDb has already emptied lan_seeds earlier in this same call, so the seeds are inserted
	// into an empty table.
	jsonArray = jsonObject.getJSONArray("LanSeeds");
	for (int i = 0; i < jsonArray.length(); i++) {
		JSONObject lanSeedsObject = jsonArray.getJSONObject(i);
		values.clear();
		values.put("lan_seed_id", lanSeedsObject.getInt("LanSeedId"));
		values.put("lan_seed", lanSeedsObject.getString("LanSeed"));
		values.put("ea_lan_utility_id", lanSeedsObject.getInt("EaLanUtilityId"));

		try {
			dbHandler.getDb().beginTransaction();
			if (dbHandler.getDb().
					insertOrThrow("lan_seeds", null, values) == -1)
				throw new SQLException("Insert row error.");
			dbHandler.getDb().setTransactionSuccessful();
		} finally {
			dbHandler.getDb().endTransaction();
		}
	}

	values.clear();
	return true;
}

/**
 * Returns true when the page is full and another page may follow. Example: 50000 rows returns true
 * and 49999 returns false; when the total is an exact multiple of 50000, the last request returns
 * an empty page, which ends paging.
 */
private boolean parseLanIds(final JSONObject jsonObject,
									  final com.norrivia.meterpad.common.DatabaseHandler dbHandler) throws Exception{
	JSONObject meterIdsObject;
	JSONArray jsonArray;
	ContentValues values = new ContentValues();

	jsonArray = jsonObject.getJSONArray("LanIds");
	// The first page (mSeqNum 1) that holds LAN ids replaces those stored.
	if (jsonArray.length() > 0 && mSeqNum == 1) {
		try {
			dbHandler.getDb().beginTransaction();
			dbHandler.getDb().delete("lan_ids", null, null);
			dbHandler.getDb().setTransactionSuccessful();
		} finally {
			dbHandler.getDb().endTransaction();
		}
	}

	for (int i = 0; i < jsonArray.length(); i++) {
		meterIdsObject = jsonArray.getJSONObject(i);
		values.clear();
		values.put("serial_number", meterIdsObject.getString("SerialNumber"));
		values.put("lan_id", meterIdsObject.getString("LanId"));

		try {
			dbHandler.getDb().beginTransaction();
			if (dbHandler.getDb().
					insertOrThrow("lan_ids", null, values) == -1)
				throw new SQLException("Insert row error.");
			dbHandler.getDb().setTransactionSuccessful();
		} finally {
			dbHandler.getDb().endTransaction();
		}
	}

	values.clear();
   	mTotalMeters += jsonArray.length();
	if (jsonArray.length() >= BLOCKSIZE)
		return true;
    return false;
}

@Override
protected boolean parseData(final JSONObject jsonObject,
									  final com.norrivia.meterpad.common.DatabaseHandler dbHandler,
									  final UrlString url) throws Exception{

	// True only before the first response of a sync, so the tables are cleared once per sync.
	if (mSeqNum < 0) {
		resetDb(dbHandler);
	}

	// Once mSeqNum is positive, the base parser is skipped for the LAN id pages. If the base
	// parser rejects the first response, parseData returns false with mSeqNum still at -1.
	if ((mSeqNum > 0) || (super.parseData(jsonObject, dbHandler, url))) {
   		if (mSeqNum < 0) {
   			parseInspectorData(jsonObject, dbHandler);
   			mLastComponent = ServerConnectionActivity.syncComp.Primary;
   			// Moves to 0; building the URL below makes it 1 before the first LAN page arrives.
   			mSeqNum++;
   		}
		if (mSeqNum > 0) {
			mLastComponent = ServerConnectionActivity.syncComp.LanMeter;
			if (!parseLanIds(jsonObject, dbHandler)) {
            // When no LAN ids arrived at all, neither the sync time nor the progress line is
            // written.
            if (mTotalMeters > 0) {
               // Update last sync time so future "sync upd" can retrieve only changes since last sync
               com.norrivia.meterpad.common.AppGlobals.getInstance().getPrefs1().edit()
                  .putLong(com.norrivia.meterpad.common.AppGlobals.getInstance().getContext()
                              .getString(R.string.pref_key_last_sync_time),
                           System.currentTimeMillis())
                  .apply();
					mMessage += String.format(com.norrivia.meterpad.common.AppGlobals.getInstance().getContext()
														.getString(R.string.sync_progress_lanMeters),
											mTotalMeters)
							+ "\n";
				}
				return true;
			}
		}

		// Builds the next request only when url is empty. mSeqNum++ uses the current value first,
		// so mSeqNum 0 gives startIndex=0 and mSeqNum 2 gives startIndex=100000.
		if (url.isNull()) {
         final String preUrl =
            "api/v1/lanIds?startIndex=" + mSeqNum++ * BLOCKSIZE + "&maxRecords=" + BLOCKSIZE;
		   final String serverVersion = com.norrivia.meterpad.common.AppGlobals.getInstance().getPrefs()
				.getString(com.norrivia.meterpad.common.AppGlobals.getInstance().getContext()
									.getString(R.string.preference_server_version),
							com.norrivia.meterpad.common.AppGlobals.getInstance().getContext()
									.getString(R.string.server_version_unavailable));
		   // Servers reporting 2.0, 2.1 or 2.2 get the plain paged request. Any other version
		   // string, including the unavailable default, also gets timeLastAppSync.
		   if (serverVersion.startsWith("2.0") || serverVersion.startsWith("2.1") || serverVersion.startsWith("2.2"))
            url.set(preUrl);
			else {
            // Only obtain changed meter data since last sync (or everything if never synced)
            final long timeLastSync = com.norrivia.meterpad.common.AppGlobals.getInstance().getPrefs1()
               .getLong(com.norrivia.meterpad.common.AppGlobals.getInstance().getContext()
                           .getString(R.string.pref_key_last_sync_time),
                        0);
            // With no stored sync time the value is 0, formatted in UTC as 1970-01-01+00:00:00,
            // with the '+' placed literally between date and time.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            url.set( preUrl + "&timeLastAppSync=" + dateFormat.format(timeLastSync));
         }
		}
		return true;
	}
	return false;
}

@Override
protected void   resetDb(final com.norrivia.meterpad.common.DatabaseHandler dbHandler){
	super.resetDb(dbHandler);
	//Clear the inspector-specific tables
	try{
		dbHandler.getDb().beginTransaction();
		dbHandler.getDb().delete("nxcm_meters_to_groups", null, null);
		dbHandler.getDb().delete("lan_seeds", null, null);
		dbHandler.getDb().setTransactionSuccessful();
	}finally{
		dbHandler.getDb().endTransaction();
	}
}

}
