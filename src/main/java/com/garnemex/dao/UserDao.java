/*
 * Reads and writes rows of the user table. It offers lookups by id, by login name or by
 * AppUtils.userId, full inserts and updates from a UserProfile, and narrow updates of the profile
 * fields, the credit or the login flag. The twoDiscount and threeDiscount stored here are the
 * percentages BetHistoryDao reads when it totals a user's bets by term. Write methods return the
 * row id or changed-row count, and 0 when an SQLiteException is caught. Queries return the Cursor,
 * or null on that exception.
 */
package com.garnemex.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.garnemex.model.UserProfile;
import com.garnemex.util.AppUtils;

/**
 * User Table
 * 
 */
  public class UserDao extends BaseDao{
	
	
	public static final String TAG="UserDAO";
	
	public static final String TABLE_NAME="user";
	
	public static final String COL_ID="id";
	public static final String COL_NAME="name";
	public static final String COL_LOGIN_NAME="loginName";
	public static final String COL_PASSWORD="password";
	public static final String COL_EMAIL="email";
	public static final String COL_PHONE="phone";
	public static final String COL_CREDIT="credit";
	public static final String COL_TWO_DISCOUNT="twoDiscount";
	public static final String COL_THREE_DISCOUNT="threeDiscount";
	public static final String COL_TWO_FP_UNIT="twoFPUnit";
	public static final String COL_THREE_FP_UNIT="threeFPUnit";
	public static final String COL_TWO_TIMES="twoTimes";
	public static final String COL_THREE_TIMES="threeTimes";
	public static final String COL_MIN_BET="minBet";
	public static final String COL_MAX_BET="maxBet";
	public static final String COL_ADDRESS="address";
	public static final String COL_WIN_COUNT="winCount";
	public static final String COL_IS_LOGINED="isLogined";
	public static final String COL_AGENT_NAME="agent_name";
	public static final String COL_AGENT_EMAIL="agent_email";
	public static final String COL_AGENT_PHONE="agent_phone";
	public static final String COL_AGENT_ADDRESS="agent_address";	
	
	public UserDao(Context context){
		super(context);
		
		 
	}
	
	 
	/**
	 * get user by id
	 * @param userid
	 * @return
	 */
	public Cursor getUserById(int userid){
		Cursor c=null;
		// userid is written into the SQL text, and the cursor is left before its first row.
		String sql="SELECT * FROM "+TABLE_NAME+" WHERE id="+userid+";";
		Log.i(TAG,sql);
		try{
		  c= db.rawQuery(sql,null);   
				
		}catch(SQLiteException e){
			 
			e.printStackTrace();
		}
		return c;
	}
	/**
	 * get user by login name
	 * @param userName
	 * @return
	 */
	public Cursor getUserByLoginName(String userName){
		Cursor c=null;
		// The login name is bound, so a null is looked up as the text "null".
		String sql="SELECT * FROM "+TABLE_NAME+" WHERE loginName=?;";
		Log.i(TAG,sql);
		try{
		  c= db.rawQuery(sql,new String[] { String.valueOf(userName) }); 
				
		}catch(SQLiteException e){
		 
			e.printStackTrace();
		}
		return c;
	}
	
	
	/**
	 * get current user
	 * @return
	 */
	public Cursor getCurrentUser(){
		Cursor c=null;
		// The current user is the row whose id equals AppUtils.userId.
		String sql="SELECT * FROM "+TABLE_NAME+" WHERE id="+AppUtils.userId;
		try{
			
			Log.i(TAG,sql);
		    c= db.rawQuery(sql,null);
		    Log.i(TAG,"count="+c.getCount());
		    
		  
		}catch(SQLiteException e){
			e.printStackTrace();		 
		}
		
		// Unlike the other lookups, a non-empty result is moved to its first row, so callers can
		// read columns at once. An empty cursor is returned unmoved.
		if(c!=null && c.getCount()>0) c.moveToFirst();		
		    
		return c;
	}
	
	/**
	 * save user 
	 * @param user
	 * @return
	 */
	public long insertUser(UserProfile user){
		long result=0;
		ContentValues values=new ContentValues();
		
		// The id comes from the profile; getCurrentUser finds this row only when AppUtils.userId
		// equals it.
		values.put(COL_ID,user.getUserId());
		values.put(COL_NAME,user.getName());
		values.put(COL_LOGIN_NAME,user.getLoginName());
		values.put(COL_PASSWORD,user.getPassword());
		values.put(COL_EMAIL,user.getEmail());
		values.put(COL_PHONE,user.getPhone());
		values.put(COL_CREDIT,user.getCredit());
		
		values.put(COL_TWO_DISCOUNT,user.getTwoDiscount());
		values.put(COL_THREE_DISCOUNT,user.getThreeDiscount());
		values.put(COL_WIN_COUNT,user.getWinCount());
		values.put(COL_ADDRESS,user.getAddress());
		// Written from isLogined(); setLoggedIn later changes only this column.
		values.put(COL_IS_LOGINED,user.isLogined());
		
		
		values.put(COL_TWO_FP_UNIT,user.getTwoFP());
		values.put(COL_THREE_FP_UNIT,user.getThreeFP());
		values.put(COL_TWO_TIMES,user.getTwoTimes());
		values.put(COL_THREE_TIMES,user.getThreeTimes());
		values.put(COL_MIN_BET,user.getMinBet());
		values.put(COL_MAX_BET,user.getMaxBet());
		
		values.put(COL_AGENT_ADDRESS,user.getAgentAddress());
		values.put(COL_AGENT_NAME,user.getAgentName());
		values.put(COL_AGENT_EMAIL,user.getAgentEmail());
		values.put(COL_AGENT_PHONE,user.getAgentPhone());
		
		
		try{
			Log.i(TAG,"insert user...");
			// the password is kept out of the log
			ContentValues logValues=new ContentValues(values);
			logValues.remove(COL_PASSWORD);
			Log.i(TAG,logValues.toString()+"");
			// The full values, password included, are what gets inserted; db.insert returns the
			// new row id or -1.
			result=db.insert(TABLE_NAME,null,values);
			 
			Log.i(TAG,"result="+result);
		}catch(SQLiteException e){
			 
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * update user
	 * @param user
	 * @return
	 */
	public long updateUser(UserProfile user){
		
		long result=0;
		ContentValues values=new ContentValues();
	 
		// Writes the same columns as insertUser except id, which is used only to find the row.
		values.put(COL_NAME,user.getName());
		values.put(COL_LOGIN_NAME,user.getLoginName());
		values.put(COL_PASSWORD,user.getPassword());
		values.put(COL_EMAIL,user.getEmail());
		values.put(COL_PHONE,user.getPhone());
		values.put(COL_CREDIT,user.getCredit());
		
		values.put(COL_TWO_DISCOUNT,user.getTwoDiscount());
		values.put(COL_THREE_DISCOUNT,user.getThreeDiscount());
		values.put(COL_WIN_COUNT,user.getWinCount());
		values.put(COL_ADDRESS,user.getAddress());
		values.put(COL_IS_LOGINED,user.isLogined());
		
		
		values.put(COL_TWO_FP_UNIT,user.getTwoFP());
		values.put(COL_THREE_FP_UNIT,user.getThreeFP());
		values.put(COL_TWO_TIMES,user.getTwoTimes());
		values.put(COL_THREE_TIMES,user.getThreeTimes());
		values.put(COL_MIN_BET,user.getMinBet());
		values.put(COL_MAX_BET,user.getMaxBet());
		
		values.put(COL_AGENT_ADDRESS,user.getAgentAddress());
		values.put(COL_AGENT_NAME,user.getAgentName());
		values.put(COL_AGENT_EMAIL,user.getAgentEmail());
		values.put(COL_AGENT_PHONE,user.getAgentPhone());
		
		
		try{
			Log.i(TAG,"update user...");
			// the password is kept out of the log
			ContentValues logValues=new ContentValues(values);
			logValues.remove(COL_PASSWORD);
			Log.i(TAG,logValues.toString()+"");
			// Returns the number of rows changed, 0 when no row has the profile's id.
			result=db.update(TABLE_NAME,values, COL_ID + "=?",
					new String[] { Long.toString(user.getUserId()) });
			 
		    
		    Log.i(TAG,"result="+result);
		 
		}catch(SQLiteException e){
			 
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	
	
	
	
/**
 * update profile of the current user
 * @param name
 * @param phone
 * @param email
 * @param address
 * @return
 */	
public int updateProfile(String name,String phone,String email,String address){
		
		// Changes only name, email, phone and address, in the row whose id is AppUtils.userId;
		// other columns are untouched.
		int result=0;
		
		
		ContentValues values=new ContentValues();
		values.put(COL_NAME,name);		
		values.put(COL_EMAIL,email);
		values.put(COL_PHONE,phone);
		values.put(COL_ADDRESS,address);
		 
		
		
		try{
		    result= db.update(TABLE_NAME,values,COL_ID+"=?",new String[] {(Integer.toString(AppUtils.userId))});
		}catch(SQLiteException e){
			 
			e.printStackTrace();
		}
		return result;
	}

/**
 * set credit of a user
 * @param uid
 * @param credit new credit
 * @return
 */
	 
	public int updateCredit(int uid,double credit){
		int result=0;
		
		ContentValues values=new ContentValues();
		// Replaces the stored credit rather than adding to it, so a caller adjusting a balance
		// must pass the new total.
		values.put(COL_CREDIT,credit);
		try{
			
			result=db.update(TABLE_NAME,values, COL_ID + "=?",
					new String[] { Integer.toString(uid) });
			
			
		}catch(SQLiteException e){
			 
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * delete user
	 * @param id
	 * @return
	 */
	public int deleteUser(long id) {
		int result = 0;
		try {

			// Returns the number of deleted rows, 0 when no row has this id.
			result = db.delete(TABLE_NAME, COL_ID + "=?",
					new String[] { Long.toString(id) });

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return result;
	}
	/**
	 * change login state
	 * @param id
	 * @param loggedIn
	 * @return
	 */
	public int setLoggedIn(int id,boolean loggedIn) {
		int result = 0;
		
		ContentValues values=new ContentValues();
		// Only the login flag changes. It is written as a boolean, which SQLite stores as 1 or 0.
		values.put(COL_IS_LOGINED,loggedIn);
		try {

			result = db.update(TABLE_NAME,values, COL_ID + "=?",
					new String[] { Integer.toString(id) }); 

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return result;
	}
	
}
