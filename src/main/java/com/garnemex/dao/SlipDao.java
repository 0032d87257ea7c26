/*
 * Stores slips in the slip table, each holding a group code, content and creation time. Reads them
 * back highest id first, either all of them or those within a range of local calendar days. The
 * creation time arrives as a "yyyy-MM-dd HH:mm:ss" string and is kept as epoch milliseconds, so
 * SQLite's date() can compare it by day.
 */
package com.garnemex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garnemex.model.Attachment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Slip Table
 * 
 */
public class SlipDao extends BaseDao {
	public static final String TAG = "SlipDAO";

	public static final String TABLE_NAME = "slip";

	public static final String COL_ID = "id";
	public static final String COL_GROUP_CODE = "group_code";
	public static final String COL_CONTENT = "content";
	public static final String COL_CREATED_DATE = "created_date";	 

	public SlipDao(Context context) {
		super(context);
	}
	/**
	 * get all slips
	 * 
	 * @return
	 */
	public Cursor getAllSlips() {

		Cursor c = null;

		// Every slip, highest id first.
		String sql = "SELECT * FROM " + TABLE_NAME + "  ORDER BY " + COL_ID
				+ " DESC";
		Log.i(TAG, sql);
		try {
			c = db.rawQuery(sql, null);

			Log.i(TAG, "result=" + c.getCount());
		} catch (SQLiteException e) {

			e.printStackTrace();
		}

		return c;
		 
	}
	/**
	 * get slips between from and to days 
	 * @param from (ms)
	 * @param to (ms)
	 * @return
	 */
	public Cursor getSlipsBetween(long from,long to) {

		Cursor c = null;

		// Both ends are cut to local calendar days and are inclusive. A from and a to anywhere on
		// the same day return that whole day's slips, whatever their hours.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE date("+COL_CREATED_DATE+"*0.001,'unixepoch','localtime')>=date("+from+"*0.001,'unixepoch','localtime') "
		+" AND date("+COL_CREATED_DATE+"*0.001,'unixepoch','localtime')<=date("+to+"*0.001,'unixepoch','localtime') "
		+" ORDER BY " + COL_ID
				+ " DESC";
		
		Log.i(TAG, sql);
	
		try {
			c = db.rawQuery(sql, null);

			Log.i(TAG, "result=" + c.getCount());
		} catch (SQLiteException e) {

			e.printStackTrace();
		}

		return c; 
	}
	
	/**
	 * insert slip
	 * @param slip
	 * @return
	 */
	public long insertSlip(Attachment slip) {

		long result = 0;
		ContentValues values = new ContentValues();

		values.put(COL_GROUP_CODE, slip.getGroupCode());
		values.put(COL_CONTENT, slip.getContent());
		
		// Parsed in the device's default time zone, then stored as milliseconds since the epoch to
		// match the *0.001 'unixepoch' conversion in getSlipsBetween.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         Date created_date=null;
		try {

			created_date = formatter.parse(slip.getCreatedDate());
		} catch (ParseException e1) {

			e1.printStackTrace();
		}
		values.put(COL_CREATED_DATE, created_date.getTime());		 

		try {
			Log.i(TAG, "insert slip...");
			Log.i(TAG, values.toString() + "");
			// db.insert gives the new row id or -1; result stays 0 only if an SQLiteException is
			// caught.
			result = db.insert(TABLE_NAME, null, values);

			Log.i(TAG, "result=" + result);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	/**
	 * delete slips
	 */
	public void clearSlips() {

		// Deletes every slip.
		String sql = "Delete from " + TABLE_NAME ;

		try {
			Log.i(TAG, "delete sql=" + sql);
			db.execSQL(sql);

		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		
	}
}
