/*
 * Keeps one shared SQLiteOpenHelper for the app database, built lazily from the application
 * context. It counts open calls so that only the last close shuts the database. Each non-null
 * openDatabase must be matched by one closeDatabase, and executeSql does that pairing for a single
 * statement. The five tables are created when the database is first opened.
 */
package com.altaro.mobilecenter.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.altaro.mobilecenter.gui.MobileCenterApplication;

// Shared access to the app's SQLite database; open/close calls are reference counted.
public class DatabaseManager {
	private static final String TAG = DatabaseManager.class.getSimpleName();
	private static final String DB_NAME = "mobilecenter.db";
	private static final int DB_VERSION = 1;
	private static DatabaseManager instance = null;

	private SQLiteOpenHelper helper;
	private int openCount = 0;

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public synchronized void initialize() {
		// While the application context is null, no helper is built, and every later openDatabase
		// call tries again.
		if (helper == null && MobileCenterApplication.appContext != null) {
			helper = new DbHelper(MobileCenterApplication.appContext);
		}
	}

	public synchronized SQLiteDatabase openDatabase() {
		initialize();
		if (helper == null) {
			Log.e(TAG, "openDatabase: no application context");
			return null;
		}
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// The count rises only after a successful open, so a failed open needs no matching
			// close.
			openCount++;
			return db;
		} catch (Exception e) {
			Log.e(TAG, "openDatabase: " + e);
			return null;
		}
	}

	// Closes the database when the last user closes it; extra calls are ignored.
	public synchronized void closeDatabase() {
		// For example, two opens give a count of 2. The first close leaves the count at 1 with the
		// database still open. The second brings it to 0 and closes the helper.
		if (openCount > 0) {
			openCount--;
			if (openCount == 0 && helper != null) {
				helper.close();
			}
		}
	}

	// Runs one non-query statement with its ? arguments bound; returns 0 on success, -1 on failure.
	public int executeSql(String sql, Object... bindArgs) {
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return -1;
		}
		try {
			db.execSQL(sql, bindArgs);
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "executeSql failed: " + sql + " : " + e);
			return -1;
		} finally {
			// Balances the successful open above, whether execSQL succeeded or threw.
			closeDatabase();
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs only when the database file is new. IF NOT EXISTS keeps these
			// statements harmless if a table is already there.
			db.execSQL("CREATE TABLE IF NOT EXISTS SERVER_MASTER (UserId INTEGER PRIMARY KEY, ServerName TEXT, ServerURL TEXT, LastAccessedTimestamp TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS USER (UserId INTEGER PRIMARY KEY, UserName TEXT, ServerMasterId INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS USER_SETTINGS (UserId INTEGER PRIMARY KEY, LastAccessMenuType INTEGER, LastAccessId TEXT, isScreenLock INTEGER, TransportProtocol INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS LAYOUT (ViewName TEXT, Style INTEGER, AspectRatio INTEGER, Row INTEGER, Col INTEGER, UserId INTEGER, LastAccessedTimestamp TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS LAYOUT_CELL (CellId INTEGER, ViewName TEXT, CameraId TEXT, isMute INTEGER, UserId INTEGER, videoPlayStatus INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
