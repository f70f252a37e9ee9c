package wyd.android.push.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Manipulate information of notice, including obtain, insert, update and delete
 */
public class DataBaseUtil extends SQLiteOpenHelper
{
	/** Tag for log output */
	private static final String TAG = "DataBaseUtil";

	/** The name of database */
	private static final String DB_FILENAME = "task.db";

	/** The name of table */
	private static final String DB_TABLENAME = "t_record";

	/** The version of database */
	private static final int DB_VERSION = 1;

	/**
	 * Print log
	 * 
	 * @param strContent:
	 *            log information
	 */
	private static final void printLog(String strContent)
	{
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DataBaseUtil(Context context)
	{
		super(context, DB_FILENAME, null, DB_VERSION);
	}

	/**
	 * Create table
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The primary key (uniqueId, noticeName) permits only one row per notice, so repeated
		// inserts fail.
		String strSQL = "CREATE TABLE IF NOT EXISTS "
		// t_record
				+ DB_TABLENAME
				// uniqueId, id of XML task
				+ " (uniqueId varchar(256) NOT NULL, "
				// noticeName, noticeName in XML task
				+ "noticeName varchar(256) NOT NULL, "
				// targetTime, target time to executing the task
				+ "targetTime INTEGER NOT NULL, "
				// execTime, current number of executed task
				+ "execTime INTEGER NOT NULL, "
				// expiryDate, expiry date of task
				+ "expiryDate varchar(256) NOT NULL, "
				// Constraint PK
				+ "PRIMARY KEY(uniqueId ASC, noticeName))";
		printLog(strSQL);
		db.execSQL(strSQL);
	}

	/**
	 * Upgrade table
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change discards all stored progress and recreates an empty table.
		String strSQL = "DROP TABLE IF EXISTS " + DB_TABLENAME;
		db.execSQL(strSQL);
		onCreate(db);
	}

	/**
	 * Get database name
	 */
	@Override
	public String getDatabaseName()
	{
		return DB_FILENAME;
	}

	/**
	 * Get absolute path of database
	 * 
	 * @return absolute path
	 */
	public String getDatabasePath()
	{
		// Opening the database creates it and runs onCreate if needed.
		SQLiteDatabase db = this.getReadableDatabase();
		String strDBPath = db.getPath();
		db.close();
		return strDBPath;
	}

	/**
	 * Query state of the task via unique identity and notice name
	 * 
	 * @param strUniqueId
	 *            unique identity of task
	 * @param strNoticeName
	 *            notice name of task
	 * @return whether succeed to finished the task
	 */
	public boolean getTaskState(String strUniqueId, String strNoticeName)
	{
		// With no row, or a target of 0, the method returns false. A notice with no record or
		// target is never treated as complete.
		boolean bComplete = false;
		int iTargetTime = 0;
		int iExecTime = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("SELECT targetTime, execTime " + "FROM " + DB_TABLENAME + " "
					+ "WHERE uniqueId=? AND noticeName=?", new String[] { strUniqueId, strNoticeName });
			// The primary key allows at most one row, so at most one set of values is read.
			while (cursor.moveToNext()) {
				iTargetTime = cursor.getInt(cursor.getColumnIndex("targetTime"));
				iExecTime = cursor.getInt(cursor.getColumnIndex("execTime"));
				printLog("Complete State: " + iExecTime + "/" + iTargetTime);
			}
			cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// Every method closes the database after its operation, so each call opens it again.
		db.close();
		if (0 != iTargetTime) {
			bComplete = (iExecTime >= iTargetTime);
		}
		return bComplete;
	}

	/**
	 * Insert a new task record via unique identity, notice name, target time and expiry date
	 * 
	 * @param strUniqueId
	 *            unique identity of task
	 * @param strNoticeName
	 *            notice name of task
	 * @param iTargetTime
	 *            target number of executing task
	 * @param strExpiryDate
	 *            expiry date of task
	 */
	public void createRecord(String strUniqueId, String strNoticeName, int iTargetTime, String strExpiryDate)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("INSERT INTO " + DB_TABLENAME + " (uniqueId, noticeName, targetTime, execTime, expiryDate) "
					+ "VALUES(?, ?, ?, ?, ?)"
					, new Object[] { strUniqueId, strNoticeName, iTargetTime, 0, strExpiryDate });
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Update state of task via unique identity and notice name
	 * 
	 * @param strUniqueId
	 *            unique identity of task
	 * @param strNoticeName
	 *            notice name of task
	 */
	public void updateRecord(String strUniqueId, String strNoticeName)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("UPDATE " + DB_TABLENAME + " "
					+ "SET execTime=execTime+1 "
					+ "WHERE uniqueId=? AND noticeName=?"
					, new Object[] { strUniqueId, strNoticeName });
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * Delete task record via unique identity and notice name
	 * 
	 * @param strUniqueId
	 *            unique identity of task
	 * @param strNoticeName
	 *            notice name of task
	 */
	public void deleteRecord(String strUniqueId, String strNoticeName)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("DELETE FROM " + DB_TABLENAME + " "
					+ "WHERE uniqueId=? AND noticeName=?"
					, new Object[] { strUniqueId, strNoticeName });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * Clear the expiried task
	 * 
	 * @param strExpiryDate
	 *            current date
	 */
	public void clearExpiried(String strExpiryDate)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("DELETE FROM " + DB_TABLENAME + " "
					+ "WHERE expiryDate < ?"
					, new Object[] { strExpiryDate });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		db.close();
	}
}
