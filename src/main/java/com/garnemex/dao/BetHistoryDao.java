/*
 * Reads and writes the bet_history table for the user held in AppUtils.userId, through the db
 * handle inherited from BaseDao. Each query method builds an SQL string, runs it with rawQuery and
 * returns the Cursor, or null if SQLite threw, so callers must check for null and close the
 * cursor. Rows with transactionType 'bet' feed the per-group summary and the per-term totals, and
 * rows marked 'reject' feed getRejectedBets. Both insert methods stamp the current AppUtils.userId
 * on every row, so it must be set before any call.
 */
package com.garnemex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.garnemex.model.BetHistory;
import com.garnemex.util.AppUtils;

import java.util.List;

/**
 * Bet history table
 * 
 */
public class BetHistoryDao extends BaseDao {

	public static final String TAG = "BetHistoryDAO";

	public static final String TABLE_NAME = "bet_history";

	public static final String COL_ID = "id";
	public static final String COL_USER_ID = "userId";
	public static final String COL_TERM_ID = "termId";
	/**
	 * Holds the bet's unit value, written from getUnit() by both insert methods.
	 */
	public static final String COL_CREDIT = "credit";
	public static final String COL_REMARK = "remark";
	public static final String COL_BET_TYPE = "betType";
	public static final String COL_TRANSACTION_TYPE = "transactionType";
	public static final String COL_WIN_AMOUNT = "winAmount";
	public static final String COL_TERM_NAME = "termName";
	public static final String COL_NUMBER = "number";
	public static final String COL_GROUP_CODE = "groupCode";
	/**
	 * The queries read this as milliseconds since the epoch and multiply by 0.001 before SQLite's
	 * 'unixepoch' conversion.
	 */
	public static final String COL_BET_DATE_TIME = "betDateTime"; 

	public BetHistoryDao(Context context) {
		super(context);
	}

	

	/**
	 * get bet summary of the current user grouped by group code
	 * @param date
	 * @param betType
	 * @param termId
	 * @return Cursor
	 */
	public Cursor getBetSummary(long date,String betType,int termId) {
		Cursor c=null;

		// Totals one bet type per group code: totalUnit sums credit and totalWinAmount sums
		// winAmount. betType is bound to the ? placeholder, while the user id is written into the
		// SQL text.
		String sql="SELECT sum(credit) totalUnit,betType,sum(winAmount) totalWinAmount,"+
		COL_GROUP_CODE+","+COL_BET_DATE_TIME+","+COL_TERM_NAME+" "+
		" FROM bet_history"+
		" WHERE userId="+AppUtils.userId+" AND "+COL_BET_TYPE+"=? AND "+
		COL_TRANSACTION_TYPE+"='bet'";
		
		// A date of 0 or less skips the day filter. Otherwise both timestamps are cut to their
		// local calendar day, so a bet at 09:00 and a date value at 22:00 on the same day match.
		if(date>0){
			sql+=" AND date("+COL_BET_DATE_TIME+"*0.001,'unixepoch','localtime')=date("+date+"*0.001,'unixepoch','localtime') ";
		}

		// A termId of 0 or less keeps bets from all terms.
		if(termId>0){
			sql+=" AND "+COL_TERM_ID+"="+termId;
		}

		// Returns one row per group code, ordered by the betDateTime value SQLite picks from each
		// group.
		sql+=" GROUP BY "+COL_GROUP_CODE+			 
		" ORDER BY "+COL_BET_DATE_TIME+" ASC";

		
		try {
			// String.valueOf turns a null betType into the text "null", which is then matched
			// literally.
			c=db.rawQuery(sql,new String[] { String.valueOf(betType) });
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}

	/**
	 * get bets based on the GROUP CODE 
	 * @param groupCode
	 * @return Cursor
	 */
	public Cursor getBetsByGroupCode(String groupCode) {

		Cursor c=null;

		// Lists every 'bet' row of one group code in id order. No userId filter is applied here.
		String sql="SELECT * from "+TABLE_NAME+" where "+COL_GROUP_CODE+"=? AND "+COL_TRANSACTION_TYPE+"='bet' ORDER BY id ASC";			
		try {
			c=db.rawQuery(sql,new String[] { String.valueOf(groupCode) });

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * get rejected bets of the current user for the given terms and date
	 * @param date
	 * @param termIds
	 * @return Cursor
	 */
	public Cursor getRejectedBets(long date,String termIds) {
		Cursor c = null;

		// Unlike getBetSummary, this has no bet type filter, so every 'reject' row of the current
		// user is a candidate.
		String sql = "SELECT * FROM " + TABLE_NAME+" "+
		" WHERE "+COL_TRANSACTION_TYPE+"='reject' AND userId="+AppUtils.userId;
		// termIds is pasted into IN (...) as given, so it must already be a comma-separated list
		// such as "3,7,12". An empty string keeps all terms.
		if (termIds.length() > 0) {
			sql += " AND termId in (" + termIds + ")";
		}
		// Uses the same local-calendar-day match as getBetSummary, and a date of 0 or less skips
		// it.
		if (date > 0) {
			sql += " AND date("+COL_BET_DATE_TIME+"*0.001,'unixepoch','localtime')=date("+date+"*0.001,'unixepoch','localtime')";
		}

		sql+=" ORDER BY "+COL_BET_DATE_TIME+" ASC";
		
		try {
			c = db.rawQuery(sql, null);
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}
	/**
	 * get credit, win amount and balance totals grouped by term
	 * 
	 * @return Cursor
	 */
	public Cursor getTermBalances() {
		Cursor c = null;

		// The inner query adds totalAmount, the credit minus the user's discount percent. For
		// credit 1000 and twoDiscount 10 on a 'two' bet, that is 1000 - 1000*10*0.01 = 900. Other
		// bet types get NULL, which sum skips. The outer query totals each term, and totalBalance
		// = totalWinAmount - totalAmount, so a win of 0 gives -900.
		String sql = "SELECT termid,termName,"
				+ "sum(credit) totalCredit,sum(totalAmount) totalAmount, sum(winAmount) totalWinAmount,"
				+ "sum(winAmount)-sum(totalAmount) totalBalance "
				+ "FROM (select *, case when betType='two' then  "
				+ "  (credit-(credit*(select twoDiscount from user where id="
				+ AppUtils.userId + ")*0.01)) " + "\t when betType='three' then "
				+ "   (credit-(credit*(select threeDiscount from user where id="
				+ AppUtils.userId + ")*0.01)) end as totalAmount "
				+ " FROM "
				+ TABLE_NAME
				+ " WHERE transactionType='bet' AND userId=?) "
				+
				" WHERE transactionType='bet' "
				+ " GROUP BY termId ORDER BY termId;";

		try {
			// Binds the user id into the inner WHERE; the discount subselects take the same id
			// from the SQL text.
			c = db.rawQuery(sql, new String[] { String.valueOf(AppUtils.userId) });
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}

	/**
	 * get credit, win amount and balance totals grouped by term
	 * @return Cursor
	 */
	public Cursor getTermTotals() {
		Cursor c = null;

		// Builds the same per-term query as getTermBalances, returning the columns termid,
		// termName, totalCredit, totalAmount, totalWinAmount and totalBalance.
		String sql = "SELECT termid,termName,sum(credit) totalCredit,sum(totalAmount) totalAmount, sum(winAmount) totalWinAmount,sum(winAmount)-sum(totalAmount) totalBalance FROM (select *, case when betType='two' then    (credit-(credit*(select twoDiscount from user where id="+AppUtils.userId+")*0.01)) \t when betType='three' then    (credit-(credit*(select threeDiscount from user where id="+AppUtils.userId+")*0.01)) end as totalAmount  FROM bet_history WHERE transactionType='bet' AND userId=?) "
				+ " WHERE transactionType='bet' "
				+ " GROUP BY termId ORDER BY termId;";

		try {
			c = db.rawQuery(sql, new String[] { String.valueOf(AppUtils.userId) });
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return c;
	}

	/**
	 * save bet history
	 * 
	 * @param bh
	 * @return
	 */
	public long insertBet(BetHistory bh) {
		// Stays 0 only if an SQLiteException is caught. Otherwise db.insert returns the new row
		// id, or -1 when the insert fails.
		long result = 0;
		ContentValues values = new ContentValues();
		// The id column is filled from the bet's own id.
		values.put(COL_ID, bh.getBetId());
		// userId is always the current AppUtils.userId, whatever the bet object holds.
		values.put(COL_USER_ID, AppUtils.userId);
		values.put(COL_TERM_ID, bh.getTermId());
		values.put(COL_BET_TYPE, bh.getBetType());
		values.put(COL_TRANSACTION_TYPE, bh.getTransactionType());
		values.put(COL_NUMBER, bh.getNumber());
		// getUnit() is stored in the credit column, which the queries add up as totalUnit and
		// totalCredit.
		values.put(COL_CREDIT, bh.getUnit());
		values.put(COL_REMARK, bh.getRemark());
		values.put(COL_WIN_AMOUNT, bh.getWinAmount());
		values.put(COL_TERM_NAME, bh.getTermName());
		values.put(COL_GROUP_CODE, bh.getGroupCode());
		values.put(COL_BET_DATE_TIME, bh.getBetDateTime()); 

		try {
			result = db.insert(TABLE_NAME, null, values);

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * save bet histories
	 * @param bhList
	 * @return result of the last insert
	 */
	public long insertBets(List<BetHistory> bhList) {

		// Returned as 0 when the list is empty.
		long result = 0;

		// Each bet is inserted on its own without a transaction. A failure mid-list leaves the
		// earlier rows in place and the loop carries on, and only the last insert's result is
		// returned.
		for (int i = 0; i < bhList.size(); i++) {
			BetHistory bh = bhList.get(i);
			ContentValues values = new ContentValues();
			values.put(COL_ID, bh.getBetId());
			values.put(COL_USER_ID, AppUtils.userId);
			values.put(COL_TERM_ID, bh.getTermId());
			values.put(COL_BET_TYPE, bh.getBetType());
			values.put(COL_TRANSACTION_TYPE, bh.getTransactionType());
			values.put(COL_NUMBER, bh.getNumber());
			values.put(COL_REMARK, bh.getRemark());
			values.put(COL_CREDIT, bh.getUnit());
			values.put(COL_WIN_AMOUNT, bh.getWinAmount());
			values.put(COL_TERM_NAME, bh.getTermName());
			values.put(COL_GROUP_CODE, bh.getGroupCode());
			values.put(COL_GROUP_CODE, bh.getGroupCode());
			values.put(COL_BET_DATE_TIME, bh.getBetDateTime());

			try {
				result = db.insert(TABLE_NAME, null, values);

			} catch (SQLiteException e) {

				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * delete records
	 */
	public void clearBetHistory() {	

		// Removes the rows of every user, not only the current one.
		String sql = "Delete from " + TABLE_NAME + ";";

		try {
			db.execSQL(sql);

		} catch (SQLiteException e) {

			e.printStackTrace();
		}

	}
}
