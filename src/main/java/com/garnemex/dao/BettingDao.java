/*
 * Keeps rows in the betting table, each holding a digit, unit, remark, term id and group code.
 * Offers lookups by term or group code, a total of all units, and deletes of everything or of one
 * group code. Queries log their SQL and row count and return null if SQLite throws. No method here
 * filters by user.
 */
package com.garnemex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garnemex.model.BetRecord;

/**
 * Betting Table
 * 
 */
public class BettingDao extends BaseDao {

	public static final String TAG = "UserDAO";

	public static final String TABLE_NAME = "betting";

	public static final String COL_ID = "id";
	public static final String COL_DIGIT = "digit";
	public static final String COL_TERM_ID = "termId";
	public static final String COL_UNIT = "unit";
	public static final String COL_REMARK = "remark";
	public static final String COL_GROUP_CODE = "groupCode";

	public BettingDao(Context context) {
		super(context);
	}
	/**
	 * get betting by term id
	 * 
	 * @param termid
	 * @return
	 */
	public Cursor getBettingByTerm(int termid) {
		Cursor c = null;
		// termid is written into the SQL text, and every row of that term is returned.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_TERM_ID
				+ "=" + termid;
		Log.i(TAG, sql);
		try {
			c = db.rawQuery(sql, null);

			// getCount runs the query, so the logged number is the count of matching rows.
			Log.i(TAG, c.getCount() + "");

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * get total unit from the betting table
	 * 
	 * @return
	 */
	public Cursor getTotalUnit() {
		Cursor c = null;
		// Yields one row with column totalUnit; on an empty table, sum gives NULL rather than 0.
		String sql = "SELECT sum(unit) totalUnit " + "FROM " + TABLE_NAME;
		Log.i(TAG, sql);
		try {
			c = db.rawQuery(sql, null);

			Log.i(TAG, c.getCount() + "");

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * get betting by group code
	 * @param gc
	 * @return
	 */
	public Cursor getBettingByGroupCode(String gc) {
		Cursor c = null;
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_GROUP_CODE
				+ "=?;";
		Log.i(TAG, sql);
		try {
			// A null gc is bound as the text "null".
			c = db.rawQuery(sql, new String[] { String.valueOf(gc) });

			Log.i(TAG, c.getCount() + "");

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * insert bet record
	 * @param br
	 * @return
	 */
	public long insertBetting(BetRecord br) {
		// Stays 0 only if an SQLiteException is caught; db.insert otherwise gives the new row id
		// or -1.
		long result = 0;
		ContentValues values = new ContentValues();

		// No id is supplied here, unlike BetHistoryDao.insertBet.
		values.put(COL_DIGIT, br.getDigit());
		values.put(COL_UNIT, br.getUnit());
		values.put(COL_GROUP_CODE, br.getGroupCode());
		values.put(COL_REMARK, br.getRemark());
		values.put(COL_TERM_ID, br.getTermId());

		try {
			Log.i(TAG, "insert bet...");
			result = db.insert(TABLE_NAME, null, values);

			Log.i(TAG, "result=" + result);
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * delete all from betting
	 */
	public void clearBetting() {
		// Empties the table for every term and group code.
		String sql = "delete from " + TABLE_NAME + ";";
		try {
			Log.i(TAG, "delete bh.." + sql);
			db.execSQL(sql);
		} catch (SQLiteException e) {

			e.printStackTrace();
		}

	}
	/**
	 * delete all from betting by group code
	 */
	public void deleteBettingByGroupCode(String gc) {

		String sql = "delete from " + TABLE_NAME
				+ " where "+COL_GROUP_CODE+"=?;";
		Log.i(TAG, "delete bh by gc.." + sql);
		try {

			// execSQL puts gc in place of the ? and deletes every row of that group code.
			db.execSQL(sql, new Object[] { String.valueOf(gc) });
		} catch (SQLiteException e) {

			e.printStackTrace();
		}

	}

}
