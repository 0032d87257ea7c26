/*
 * Keeps one SQLiteDatabase for the whole process in a static field. It opens the database and
 * creates the tables the first time any DAO is built, or when the application context changes.
 * Each DAO instance copies that handle into db. The schema only creates missing tables, so a
 * column added here never reaches a table that already exists.
 */
package com.garnemex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's one database and gives every DAO the open handle in db.
 */
public class BaseDao {
	private static final String[] SCHEMA = {
		"CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY, name TEXT, loginName TEXT, password TEXT,"
			+ " email TEXT, phone TEXT, credit REAL, twoDiscount REAL, threeDiscount REAL, twoFPUnit REAL,"
			+ " threeFPUnit REAL, twoTimes INTEGER, threeTimes INTEGER, minBet REAL, maxBet REAL, address TEXT,"
			+ " winCount INTEGER, isLogined INTEGER, agent_name TEXT, agent_email TEXT, agent_phone TEXT,"
			+ " agent_address TEXT)",
		"CREATE TABLE IF NOT EXISTS term (id INTEGER PRIMARY KEY, name TEXT, description TEXT, due INTEGER,"
			+ " type TEXT, winning_number TEXT, hot_numbers TEXT, term_limit INTEGER, final_limit INTEGER,"
			+ " status INTEGER, valid INTEGER, remaining_time INTEGER, ads_message TEXT)",
		"CREATE TABLE IF NOT EXISTS slip (id INTEGER PRIMARY KEY AUTOINCREMENT, group_code BLOB, content BLOB,"
			+ " created_date INTEGER)",
		"CREATE TABLE IF NOT EXISTS betting (id INTEGER PRIMARY KEY AUTOINCREMENT, digit TEXT, termId INTEGER,"
			+ " unit REAL, remark TEXT, groupCode TEXT)",
		"CREATE TABLE IF NOT EXISTS bet_history (id INTEGER PRIMARY KEY, userId INTEGER, termId INTEGER,"
			+ " credit REAL, remark TEXT, betType TEXT, transactionType TEXT, winAmount REAL, termName TEXT,"
			+ " number TEXT, groupCode TEXT, betDateTime INTEGER)"
	};

	private static SQLiteDatabase database;
	// the application the database was opened for; a new one (a new process) opens it again
	private static Context application;

	protected SQLiteDatabase db;

	public BaseDao(Context context) {
		// Reopens when the shared handle was closed, by any DAO since all hold the same object, or
		// when built under another application context.
		if (!isInitialized() || application != context.getApplicationContext()) {
			initialize(context);
		}
		db = database;
	}

	public static boolean isInitialized() {
		return database != null && database.isOpen();
	}

	public static synchronized void initialize(Context context) {
		application = context.getApplicationContext();
		// Also runs when the file already exists; the IF NOT EXISTS statements below leave
		// existing tables and their rows as they are.
		database = application.openOrCreateDatabase("garnemex.db", Context.MODE_PRIVATE, null);
		for (String sql : SCHEMA) {
			database.execSQL(sql);
		}
	}
}
