/*
 * Wraps one SQLiteOpenHelper that creates both download tables the first time the database is
 * opened. Subclasses open a writable or readable handle around each piece of work and close it
 * afterwards. The handles live in fields, so each open must be paired with its close on the same
 * instance, as removeAllEntries does in its finally block.
 */
package com.brasanix.ad.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.ad.android.db.constant.AdTableConstant;

/**
 * Opens and closes the ad database, which holds the t_dl and t_dl_finish tables.
 */
public class BaseDBUtil implements AdTableConstant {

	protected Context context;

	protected SQLiteDatabase writableDatabase;

	protected SQLiteDatabase readableDatabase;

	private AdDBOpenHelper openHelper;

	public BaseDBUtil(Context context) {
		this.context = context;
		// The application context is handed to the helper so that it does not hold on to the
		// caller's activity.
		openHelper = new AdDBOpenHelper(context.getApplicationContext());
	}

	protected void openWriteableDB() {
		writableDatabase = openHelper.getWritableDatabase();
	}

	protected void closeWriteableDB() {
		// Setting the field back to null makes a second close a no-op.
		if (writableDatabase != null) {
			writableDatabase.close();
			writableDatabase = null;
		}
	}

	protected void openReadableDB() {
		readableDatabase = openHelper.getReadableDatabase();
	}

	protected void closeReadableDB() {
		if (readableDatabase != null) {
			readableDatabase.close();
			readableDatabase = null;
		}
	}

	/**
	 * Uses a database the caller has already opened and leaves it open. Returns true when at least
	 * one row has column equal to value, which is passed as a bound argument rather than joined
	 * into the SQL.
	 */
	protected boolean isRowExisted(SQLiteDatabase db, String table, String column, String value) {
		Cursor cur = null;
		try {
			cur = db.query(table, null, column + "=?", new String[] { String.valueOf(value) }, null, null, null);
			return cur.getCount() > 0;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Runs its own open and close cycle, so the caller must not already hold the writable handle;
	 * false only when opening or deleting throws.
	 */
	protected boolean removeAllEntries(String table) {
		try {
			openWriteableDB();
			writableDatabase.delete(table, null, null);
		} catch (Exception e) {
			return false;
		} finally {
			closeWriteableDB();
		}
		return true;
	}

	private static class AdDBOpenHelper extends SQLiteOpenHelper {

		AdDBOpenHelper(Context context) {
			super(context, AD_DB_NAME, null, AD_DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_DL);
			db.execSQL(CREATE_TABLE_DL_FINISH);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
