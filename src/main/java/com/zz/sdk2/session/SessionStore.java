/*
 * Persists Session objects in a local SQLite table through one process-wide instance. Login names
 * and passwords are encoded with PrefsUtil before writing and decoded on read. Both save methods
 * upsert on the encoded login name: they try an update first and insert only when no row changed.
 * SessionManager.isValidSession gates both saves and also filters loaded rows, and loading returns
 * the newest login first.
 */
package com.zz.sdk2.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zz.sdk2.api.PrefsUtil;
import com.zz.sdk2.api.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SessionStore {

	/**
	 * Created on the first getInstance call; any Context passed in later calls is ignored.
	 */
	private static SessionStore instance;
	private SQLiteDatabase database;

	private SessionStore(Context context) {
		super();
		SessionDbHelper dbHelper = new SessionDbHelper(context);
		// Opening the writable database runs SessionDbHelper.onCreate on first use, which creates
		// the sdkuser table.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Reads only the persisted columns, so timestamp and newPassword stay at their defaults.
	 */
	private Session readSession(Cursor cursor) {
		Session session = new Session();
		session.sdkUserId = cursor.getInt(cursor.getColumnIndex("user_id"));
		session.loginName = PrefsUtil.decode(cursor.getString(cursor
				.getColumnIndex("login_name")));
		session.password = PrefsUtil.decode(cursor.getString(cursor
				.getColumnIndex("password")));
		session.autoLogin = cursor.getInt(cursor.getColumnIndex("auto_login"));
		session.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
		return session;
	}

	public static SessionStore getInstance(Context context) {
		if (instance == null) {
			instance = new SessionStore(context);
		}
		return instance;
	}

	/**
	 * user_id is left out when it is 0, so an update keeps the stored id. last_login_time is
	 * always the current time, not session.lastLoginTime.
	 */
	private ContentValues toContentValues(Session session) {
		ContentValues values = null;
		if (session != null) {
			values = new ContentValues();

			if (session.sdkUserId != 0) {
				values.put("user_id", session.sdkUserId);
			}
			values.put("login_name", PrefsUtil.encode(session.loginName));
			values.put("password", PrefsUtil.encode(session.password));
			values.put("auto_login", session.autoLogin);
			values.put("last_login_time", System.currentTimeMillis());
		}
		return values;
	}

	/**
	 * Batch upsert that, unlike saveSession, keeps each session's own lastLoginTime when it is
	 * nonzero. The result adds together update counts and inserted row ids, so it is not a count
	 * of saved sessions. A session whose write throws is logged and skipped.
	 */
	public int saveSessions(List<Session> sessions) {
		int rowId = 0;
		if (database != null && sessions != null && sessions.size() > 0) {
			for (Session session : sessions) {
				if (SessionManager.isValidSession(session)) {
					try {
						ContentValues values = new ContentValues();
						values.put("login_name",
								PrefsUtil.encode(session.loginName));
						values.put("password",
								PrefsUtil.encode(session.password));
						values.put("auto_login", session.autoLogin);
						if (session.sdkUserId != 0)
							values.put("user_id", session.sdkUserId);
						
						if (session.lastLoginTime != 0) {
							values.put("last_login_time",
									session.lastLoginTime);
						}
						
						// Matching depends on PrefsUtil.encode producing the same text for the
						// same name on every call.
						long result = database.update("sdkuser", values,
								"login_name=?",
								new String[] { PrefsUtil
										.encode(session.loginName) });

						if (result <= 0) {
							result = database.insert("sdkuser", null, values);
						}
						rowId += result;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return rowId;
	}

	public List<Session> loadSessions() {
		Cursor cursor = database.query("sdkuser", null, null, null, null,
				null, "last_login_time desc ");
		List<Session> sessionList = new ArrayList<Session>();
		// The query already orders rows by last_login_time descending, so the list keeps that
		// order.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Session session = readSession(cursor);
				if (SessionManager.isValidSession(session)) {
					sessionList.add(session);
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return sessionList;
	}

	/**
	 * Returns true when a row was updated or inserted; an invalid session or a missing database
	 * gives false.
	 */
	public boolean saveSession(Session session) {
		boolean result = false;
		if (database != null && SessionManager.isValidSession(session)) {
			ContentValues values = toContentValues(session);
			result = database.update("sdkuser", values, "login_name=?",
					new String[] { PrefsUtil.encode(session.loginName) }) > 0;
			if (!result) {
				result = database.insert("sdkuser", null, values) > 0;
			}

		}
		return result;
	}

	/**
	 * The name is encoded before matching, so callers pass the plain login name.
	 */
	public boolean deleteSession(String username) {
		boolean result = false;
		if (database != null) {
			result = database.delete("sdkuser", "login_name=?",
					new String[] { PrefsUtil.encode(username) }) > 0;
		}
		return result;
	}

	class SessionDbHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "zz_sdk_db";
		private static final int DATABASE_VERSION = 1;

		public SessionDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table and column names here must match those used by every query in
			// SessionStore.
			db.execSQL("create table if not exists sdkuser ( _id integer primary key autoincrement , user_id String, "
					+ "login_name String, password String , "
					+ "auto_login integer, last_login_time long );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so every stored login is lost when
			// DATABASE_VERSION increases.
			Log.d("android__log", "Upgrading database from version "
					+ oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS sdkuser");
			onCreate(db);
		}

	}
}
