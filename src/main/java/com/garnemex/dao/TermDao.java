/*
 * Keeps lottery terms in the term table and answers the lookups that need them: by type, all
 * terms, valid terms of type 'two' or 'three' by due date, the newest term of each type, and a
 * term by id. The due string from a LotteryTerm is parsed as "yyyy-MM-dd HH:mm:ss" and stored as
 * epoch milliseconds, so ordering by due is ordering by deadline. Inserts keep the term's own id,
 * and updateTerm finds the row again by that id. Each query returns its Cursor, or null if SQLite
 * threw.
 */
package com.garnemex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garnemex.model.LotteryTerm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Term Table
 * 
 */
public class TermDao extends BaseDao {

	public static final String TAG = "TermDAO";

	public static final String TABLE_NAME = "term";

	public static final String COL_NAME = "name";
	public static final String COL_ID = "id";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_DUE = "due";
	public static final String COL_TYPE = "type";
	public static final String COL_WINNING_NUMBER = "winning_number";
	public static final String COL_HOT_NUMBERS = "hot_numbers";
	public static final String COL_TERM_LIMIT = "term_limit";
	public static final String COL_FINAL_LIMIT = "final_limit";
	public static final String COL_STATUS = "status"; 
	public static final String COL_VALID = "valid";
	public static final String COL_REMAINING_TIME = "remaining_time";
	public static final String COL_ADS_MESSAGE = "ads_message";
	 

	public TermDao(Context context) {
		super(context);
	}
	/**
	 * get term by Type
	 * 
	 * @param type
	 * @return
	 */
	public Cursor getTermsByType(String type) {
		Cursor c = null;
		// Returns terms of one type, highest id first. type is bound, so a null becomes the text
		// "null".
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE "
				+ COL_TYPE + "=? ORDER BY "+COL_ID+" DESC;";
		Log.i(TAG, sql);
		try {
			c = db.rawQuery(sql, new String[] { String.valueOf(type) });

			Log.i(TAG, "result=" + c.getCount());
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * get all terms
	 * 
	 * @return
	 */
	public Cursor getAllTerms() {

		Cursor c = null;

		// Every term of every type, highest id first.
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
	 * get valid two terms
	 * 
	 * @return
	 */
	public Cursor getValidTwoTerms() {

		Cursor c = null;

		// Only rows with type 'two' and valid equal to 1, soonest due first.
		String sql = "select * from " + TABLE_NAME
				+ " where " + COL_TYPE + "='two' and " + COL_VALID + "=1"
				+ " order by " + COL_DUE + " asc;";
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
	 * get valid three terms
	 * 
	 * @return
	 */
	public Cursor getValidThreeTerms() {

		Cursor c = null;
		// Same as getValidTwoTerms, for type 'three'.
		String sql = "select * from " + TABLE_NAME + " where "
				+ COL_TYPE + "='three' and " + COL_VALID + "=1" + " order by "
				+ COL_DUE + " asc;";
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
	 * get latest two term
	 * 
	 * @return
	 */
	public Cursor getLatestTwoTerm() {   
		Cursor c = null;
		// The subquery picks the largest id of type 'two'. With no such term it yields NULL, id =
		// NULL matches nothing, and the cursor is empty.
		String sql = "select * from "+TABLE_NAME+" where "+COL_ID+" =(select max(id) from "+TABLE_NAME+
					" where "+COL_TYPE+"='two');";
		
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
	 * get latest three term
	 * 
	 * @return
	 */
	public Cursor getLatestThreeTerm() {

		Cursor c = null;
		// Same lookup as getLatestTwoTerm, for type 'three'.
		String sql = "select * from "+TABLE_NAME+" where "+COL_ID+" =(select max(id) from "+TABLE_NAME+
		" where "+COL_TYPE+"='three');";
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
	 * get term by term id
	 * @param termId
	 * @return
	 */
	public Cursor getTermById(int termId) {
		Cursor c = null;
		// termId is written into the SQL text. Unlike the other queries here, no row count is
		// logged.
		String sql = "SELECT * FROM " + TABLE_NAME + " where "+COL_ID+"="
				+ termId;
		Log.i(TAG, sql);
		try {
			c = db.rawQuery(sql, null);

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * insert new term
	 * 
	 * @param term
	 * @return
	 */
	public long insertTerm(LotteryTerm term) {
		long result = 0;
		ContentValues values = new ContentValues();
		// The term's own id is stored, and updateTerm later uses it to find the row.
		values.put(COL_ID, term.getTermId());
		values.put(COL_NAME, term.getName());
		values.put(COL_DESCRIPTION, term.getDescription());		 
		values.put(COL_FINAL_LIMIT, term.getFinalLimit());
		// status and valid are written as given. The valid=1 filters in getValidTwoTerms and
		// getValidThreeTerms test this valid value.
		values.put(COL_STATUS, term.isStatus());
		values.put(COL_WINNING_NUMBER, term.getWinningNumber());
		values.put(COL_HOT_NUMBERS, term.getHotNumbers());	
		values.put(COL_TYPE, term.getType());
		values.put(COL_TERM_LIMIT, term.getLimit());	
		values.put(COL_REMAINING_TIME, term.getLeftTime());
		values.put(COL_VALID, term.isValid());	
		values.put(COL_ADS_MESSAGE, term.getAdsMessage());
		// Parsed in the device's default time zone into epoch milliseconds, the form the due
		// ordering relies on.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date due_date=null;
		try {
			due_date = formatter.parse(term.getDue());
		} catch (ParseException e1) {
			 
			e1.printStackTrace();
		}
		values.put(COL_DUE, due_date.getTime());		
		try {
			Log.i(TAG, "insert user...");
			Log.i(TAG, "rem time="+term.getLeftTime());
			Log.i(TAG, values.toString() + "");
			result = db.insert(TABLE_NAME, null, values);

			Log.i(TAG, "result=" + result);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * update term
	 * 
	 * @param term
	 * @return
	 */
	public int updateTerm(LotteryTerm term) {
		// Returns the number of rows changed: 0 when no term has that id or an SQLiteException is
		// caught.
		int result = 0;
		ContentValues values = new ContentValues();
		// Every column except id is rewritten from the term.
		values.put(COL_NAME, term.getName());
		values.put(COL_DESCRIPTION, term.getDescription());
		values.put(COL_FINAL_LIMIT, term.getFinalLimit());
		values.put(COL_STATUS, term.isStatus());
		values.put(COL_WINNING_NUMBER, term.getWinningNumber());
		values.put(COL_HOT_NUMBERS, term.getHotNumbers());
		values.put(COL_TYPE, term.getType());
		values.put(COL_TERM_LIMIT, term.getLimit());
		values.put(COL_REMAINING_TIME, term.getLeftTime());
		values.put(COL_VALID, term.isValid());
		values.put(COL_ADS_MESSAGE, term.getAdsMessage());
		try {
			// If the due string fails to parse, no due value is put. The row then keeps its old
			// due time while the other columns still update.
			values.put(COL_DUE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(term.getDue()).getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			// The row is found by the term's own id.
			result = db.update(TABLE_NAME, values, COL_ID + "=?",
					new String[] { Long.toString(term.getTermId()) });
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return result;
	}
	/**
	 * clear terms
	 */
	 
	public void clearTerms() {   
		// Removes every term of every type.
		String sql = "Delete from " + TABLE_NAME ;
		try {
			Log.i(TAG, "delete sql=" + sql);
			db.execSQL(sql);

		} catch (SQLiteException e) {

			e.printStackTrace();
		}

		
	}
}
