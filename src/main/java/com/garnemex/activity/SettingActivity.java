/*
 * Builds the settings screen from R.xml.preferences, labels its six entries in one of three
 * languages chosen by the stored languagePref value, and sends each click where it belongs.
 * onCreate sets the labels once from the saved value. onPreferenceChange repeats the same
 * three-way label choice when the user picks a new language and writes that value to the default
 * shared preferences. onPreferenceClick maps each preference key to a screen to open, or to a
 * logout dialog that clears the login flag through UserDao and closes the task's activities.
 */
package com.garnemex.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.garnemex.dao.UserDao;
import com.garnemex.util.AppUtils;

public class SettingActivity extends PreferenceActivity
	implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{	
	/**
	 * Each preference field is filled once in onCreate by key and then read by both listener
	 * methods. A key missing from R.xml.preferences leaves its field null, and the first setTitle
	 * call on it throws.
	 */
	ListPreference languagePreference;
	Preference logoutPreference;
	Preference ruleTwoDPreference;
	Preference ruleThreeDPreference;
	Preference personalPreference;
	Preference userManualPreference;
	/**
	 * Used only by the logout dialog, to clear the current user's login flag.
	 */
	UserDao sessionManager;
	/**
	 * Kept as a field so onPreferenceChange can retitle the bar without looking it up again.
	 */
	ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// The preference hierarchy has to be loaded before the findPreference calls below, because
		// until then they have nothing to find.
		addPreferencesFromResource(R.xml.preferences);

		actionBar = getActionBar();		
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		
		sessionManager = new UserDao(this);
		
        languagePreference = (ListPreference) findPreference("languagePref");
        
		logoutPreference = findPreference("logoutPref");
		ruleTwoDPreference = findPreference("rulePref");
		ruleThreeDPreference = findPreference("rulePref3D");
		personalPreference = findPreference("personalPref");
		userManualPreference = findPreference("userManualPref");
		
		// Reads the value from the preference's own SharedPreferences, with "eng" when nothing is
		// stored. "mm" and "th" select their branches, and "eng" or any other value falls through
		// to the English labels. setEntries changes the language names the list dialog displays.
		if(languagePreference.getSharedPreferences().getString("languagePref", "eng").equals("mm")) {
			actionBar.setTitle("\u1021\u103b\u1015\u1004\u1039\u1021\u1006\u1004\u1039\u1019\u103a\u102c\u1038");
			languagePreference.setTitle("\u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101c\u1032\u101b\u1014\u1039");
			languagePreference.setEntries(R.array.languageArrayMM);
			logoutPreference.setTitle("\u1011\u103c\u1000\u1039\u101b\u1014\u1039");
			personalPreference.setTitle("\u1019\u102d\u1019\u102d\u104f \u1021\u1001\u103a\u1000\u1039\u101c\u1000\u1039\u1019\u103a\u102c\u1038");
			userManualPreference.setTitle("App \u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1015\u1036\u102f");						
			ruleTwoDPreference.setTitle("\u1014\u103d\u1005\u1039\u101c\u1036\u102f\u1038 \u1021\u101c\u103c\u101a\u1039\u1011\u102d\u102f\u1038\u1014\u100a\u1039\u1038\u1019\u103a\u102c\u1038");
			ruleThreeDPreference.setTitle("\u101e\u1036\u102f\u1038\u101c\u1036\u102f\u1038 \u1021\u101c\u103c\u101a\u1039\u1011\u102d\u102f\u1038\u1014\u100a\u1039\u1038\u1019\u103a\u102c\u1038");
		}
		else if(languagePreference.getSharedPreferences().getString("languagePref", "eng").equals("th")){
			actionBar.setTitle("ลักษณะ");
			languagePreference.setTitle("การตั้งค่าภาษา");
			languagePreference.setEntries(R.array.languageArrayTH);
			logoutPreference.setTitle("ออกจากระบบ");
			personalPreference.setTitle("ข้อมูลผู้ใช้");
			userManualPreference.setTitle("คู่มือการใช้");
			ruleTwoDPreference.setTitle("2 หลัก การพนันได้ง่าย");
			ruleThreeDPreference.setTitle("3 หลัก การพนันได้ง่าย");
		}
		else {
			actionBar.setTitle("Setting");
			languagePreference.setTitle("Change Language");
			languagePreference.setEntries(R.array.languageArray);
			logoutPreference.setTitle("Log Out");
			personalPreference.setTitle("Personal Infomation");
			ruleTwoDPreference.setTitle("Easy Betting (2D)");
			userManualPreference.setTitle("User Manual");
			ruleThreeDPreference.setTitle("Easy Betting (3D)");
		}
		
		// Listeners are attached only after the titles are set. Only the language preference gets
		// the change listener, so onPreferenceChange sees only that preference. The other five
		// preferences get the click listener.
		logoutPreference.setOnPreferenceClickListener(this);
		languagePreference.setOnPreferenceChangeListener(this);
		ruleTwoDPreference.setOnPreferenceClickListener(this);
		ruleThreeDPreference.setOnPreferenceClickListener(this);
		personalPreference.setOnPreferenceClickListener(this);
		userManualPreference.setOnPreferenceClickListener(this);
	}
	
	/**
	 * Called before the new value is stored. It writes newValue under languagePref itself and
	 * relabels the screen from newValue, not from storage. Returning true accepts the change, so
	 * the ListPreference also keeps the value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();	
		
		// The key check guards only the write. The relabelling below runs for any preference that
		// reaches this listener, which is only languagePref as wired in onCreate.
		if(preference.getKey().equals("languagePref")) editor.putString("languagePref", newValue.toString());
		if(newValue.toString().equals("mm")) {
			actionBar.setTitle("\u1021\u103b\u1015\u1004\u1039\u1021\u1006\u1004\u1039\u1019\u103a\u102c\u1038");
			languagePreference.setTitle("\u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u101c\u1032\u101b\u1014\u1039");
			languagePreference.setEntries(R.array.languageArrayMM);
			logoutPreference.setTitle("\u1011\u103c\u1000\u1039\u101b\u1014\u1039");
			personalPreference.setTitle("\u1019\u102d\u1019\u102d\u104f \u1021\u1001\u103a\u1000\u1039\u101c\u1000\u1039\u1019\u103a\u102c\u1038");
			userManualPreference.setTitle("App \u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1015\u1036\u102f");			
			ruleTwoDPreference.setTitle("\u1014\u103d\u1005\u1039\u101c\u1036\u102f\u1038 \u1021\u101c\u103c\u101a\u1039\u1011\u102d\u102f\u1038\u1014\u100a\u1039\u1038\u1019\u103a\u102c\u1038");
			ruleThreeDPreference.setTitle("\u101e\u1036\u102f\u1038\u101c\u1036\u102f\u1038 \u1021\u101c\u103c\u101a\u1039\u1011\u102d\u102f\u1038\u1014\u100a\u1039\u1038\u1019\u103a\u102c\u1038");
		}
		else if(newValue.toString().equals("th")){
			actionBar.setTitle("ลักษณะ");
			languagePreference.setTitle("การตั้งค่าภาษา");
			languagePreference.setEntries(R.array.languageArrayTH);
			logoutPreference.setTitle("ออกจากระบบ");
			personalPreference.setTitle("ข้อมูลผู้ใช้");
			userManualPreference.setTitle("คู่มือการใช้");
			ruleTwoDPreference.setTitle("2 หลัก การพนันได้ง่าย");
			ruleThreeDPreference.setTitle("3 หลัก การพนันได้ง่าย");
		}
		else {	
			actionBar.setTitle("Setting");
			languagePreference.setTitle("Change Language");
			languagePreference.setEntries(R.array.languageArray);
			logoutPreference.setTitle("Log Out");
			personalPreference.setTitle("Personal Infomation");
			userManualPreference.setTitle("User Manual");
			ruleTwoDPreference.setTitle("Easy Betting (2D)");
			ruleThreeDPreference.setTitle("Easy Betting (3D)");
		}
		// commit writes synchronously, so the value is already stored before this returns, and the
		// next onCreate reads it back.
		editor.commit();
		return true;
	}

	/**
	 * Dispatches on the preference key. Any key not matched above, including "rulePref3D", opens
	 * the 3D rules screen. Returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("personalPref")) {
			openPersonalInfo();
		} else if(preference.getKey().equals("userManualPref")) {
			openUserManual();
		}
		else if(preference.getKey().equals("logoutPref")) {
			logout();
		}
		else if(preference.getKey().equals("rulePref")) {
			openTwoDRules();
		}
		else {
			openThreeDRules();
		}
		return true;
	}
	
	/**
	 * Each of these helpers starts its screen with an explicit intent and no extras. This activity
	 * stays below it on the back stack.
	 */
	private void openPersonalInfo() {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		startActivity(intent);
	}
	
	private void openUserManual() {
		Intent intent = new Intent(this, UserManualActivity.class);
		startActivity(intent);
	}
	
	private void openTwoDRules() {
		Intent intent = new Intent(this, TwoDRuleListActivity.class);
		startActivity(intent);
	}
	private void openThreeDRules() {
		Intent intent = new Intent(this, ThreeDRuleListActivity.class);
		startActivity(intent);
	}
	
	//do Logout
	public void logout() {
		
		// Nothing is cleared when this method is called. The session ends only if the positive
		// button is pressed.
		String msg = "Really want to logout?";
		String btnYes = "Log Out";
		String btnNo = "No";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);		
		builder.setPositiveButton(btnYes, new DialogInterface.OnClickListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which) {
	
				// Clears the login flag for the user at AppUtils.userId before
				// finishAffinity closes this activity and those below it in the task.
				// finishAffinity needs API 16, hence the NewApi suppression.
				sessionManager.setLoggedIn(AppUtils.userId, false);
				finishAffinity();
				}
		});
		
		// A null listener means the negative button only dismisses the dialog.
		builder.setNegativeButton(btnNo, null);		
		builder.show();
		 
	}
}
