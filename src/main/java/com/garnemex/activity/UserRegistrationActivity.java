/*
 * Registers the device's user from a name, phone and address form. A click reads the device id,
 * checks the network, validates the fields, then runs RegisterTask in the background.
 * AppUtils.soundEnabled picks the server call. With it set, register returns a profile that is
 * parsed into a UserProfile, copied into AppUtils statics and upserted through UserDao; success
 * saves imei and password to preferences and opens HomeActivity. Otherwise registerOnly returns a
 * status; success clears the firsttime preference and opens LogInActivity. Either way the outcome
 * reaches the UI only through RegisterTask's registered flag.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnemex.dao.UserDao;
import com.garnemex.model.UserProfile;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRegistrationActivity extends Activity implements
		View.OnClickListener {

	EditText nameInput, phoneInput, addressInput;
	Button registerButton;
	/**
	 * name, phone and address are set by validateInput and imei by onClick on the UI thread.
	 * RegisterTask reads them in the background, so they must be filled before execute.
	 */
	String name, phone, address, imei;
	SharedPreferences preferences;

	UserDao userDao;
	String logTag = "UserRegistrationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_registration);

		final ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e91e63")));
		bindViews();
	}

	/**
	 * Must run before any click, because it creates the preferences and userDao that RegisterTask
	 * relies on.
	 */
	private void bindViews() {
		nameInput = (EditText) findViewById(R.id.etCliUserName);
		phoneInput = (EditText) findViewById(R.id.etCliPhone);
		addressInput = (EditText) findViewById(R.id.etCliAddress);
		registerButton = (Button) findViewById(R.id.btnRegisterClient);
		registerButton.setOnClickListener(this);

		userDao = new UserDao(this);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The default is the text "null", not a Java null, so that string is sent as registrationId
		// when no regid is stored.
		AppUtils.registrationId = preferences.getString("regid", "null");
	}

	@Override
	public void onClick(View v) {
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is read on every tap, even when the network check below then stops the
		// attempt.
		imei = telMgr.getDeviceId();

		// While offline, nothing is validated or sent; only an alert is shown.
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogUtils.showAlert(this,
					"Cannot connect with server, check your connection!");
		} else {
			if (validateInput()) {
				new RegisterTask().execute();
			}
		}
	}

	/**
	 * Checks the trimmed fields in the order name, phone, address and flags only the first empty
	 * one. For example, a name of two spaces trims to an empty string, so only the name gets an
	 * error and phone is not checked.
	 */
	private boolean validateInput() {
		boolean valid = false;

		name = nameInput.getText().toString().trim();
		phone = phoneInput.getText().toString().trim();
		address = addressInput.getText().toString().trim();

		if (name.length() <= 0) {
			nameInput.setError("Name is required");
			nameInput.setFocusable(true);
		} else if (phone.length() <= 0) {
			phoneInput.setError("Phone is required");
			phoneInput.setFocusable(true);
		} else if (address.length() <= 0) {
			addressInput.setError("Address is required");
			addressInput.setFocusable(true);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * finish removes this screen, so Back from HomeActivity does not return to registration;
	 * openLogin does the same for LogInActivity.
	 */
	private void openHome() {
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();
	}

	private void openLogin() {
		Intent i = new Intent(this, LogInActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Runs the server call off the UI thread behind a modal dialog. registered starts false and
	 * becomes true only on a full profile parse or a status code of 200; onPostExecute uses it to
	 * choose between the failure alert and saving and moving on.
	 */
	private class RegisterTask extends AsyncTask<Void, Void, Void> {
		int retries;
		String errorText;
		ProgressDialog dialog = new ProgressDialog(UserRegistrationActivity.this);
		boolean registered = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Touching outside cannot close the dialog, so it stays up until onPostExecute
			// dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("Please wait...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServerApi ua = new ServerApi();
			// The flag chooses between register, whose reply carries a data array with the
			// profile, and registerOnly, whose reply carries only a status object.
			if (AppUtils.soundEnabled) {
				JSONObject json = ua.register(imei, name, phone, address,
						AppUtils.geoLocation, AppUtils.registrationId);
				Log.i(logTag, "json at bg=" + json);
				try {
					// The org.json getJSONArray throws when data is missing or not an array. The
					// catch below then leaves registered false.
					if (json.getJSONArray("data") != null) {
						JSONArray jArr = json.getJSONArray("data");
						Log.i(logTag, "data arr=" + jArr);
						// Only the first element of data is taken as the user.
						JSONObject jusr = (JSONObject) jArr.get(0);

						UserProfile user = new UserProfile();
						user.setUserId(jusr.getInt("id"));
						user.setName(jusr.getString("name"));
						user.setLoginName(jusr.getString("name"));
						user.setEmail(jusr.getString("email"));
						user.setAddress(jusr.getString("address"));
						user.setCredit(jusr.getDouble("credit"));
						user.setCashBalance(jusr.getDouble("cash_balance"));
						user.setPhone(jusr.getString("phone"));
						// The fixed literal abc123 is also written to AppUtils.userPassword and to
						// the preferences on success, and these three places must match.
						user.setPassword("abc123");

						user.setWinCount(jusr.getInt("win_count"));
						user.setTwoDiscount(jusr.getDouble("two_discount"));
						user.setThreeDiscount(jusr.getDouble("three_discount"));
						user.setTwoTimes(jusr.getInt("two_times"));
						user.setThreeTimes(jusr.getInt("three_times"));
						user.setMinBet(jusr.getDouble("min_bet_credit"));
						user.setMaxBet(jusr.getDouble("max_bet_credit"));
						user.setTwoFP(jusr.getDouble("two_fp_unit"));
						user.setThreeFP(jusr.getDouble("three_fp_unit"));

						// Example: login_status 0 sets logined and firstLogin to true, while 1
						// sets both to false.
						int isfirstTimeLogin = jusr.getInt("login_status");
						// login_status 0 sets logined and firstLogin, and any other
						// value clears both.
						if (isfirstTimeLogin == 0) {
							user.setLogined(true);
							AppUtils.firstLogin = true;
						} else {
							user.setLogined(false);
							AppUtils.firstLogin = false;
						}

						// The nested agent object and each key read from it are required. A
						// missing one throws before the AppUtils fields below are assigned, though
						// AppUtils.firstLogin above already holds its new value.
						JSONObject agent = (JSONObject) jusr.get("agent");
						user.setAgentName(agent.getString("name"));
						user.setAgentEmail(agent.getString("email"));
						user.setAgentPhone(agent.getString("phone"));
						user.setAgentAddress(agent.getString("address"));

						AppUtils.adsMessage = jusr.getString("ads_message");
						AppUtils.userId = jusr.getInt("id");
						AppUtils.userName = jusr.getString("name");
						AppUtils.userPassword = "abc123";
						AppUtils.twoDDiscount = jusr
								.getDouble("two_discount");
						AppUtils.threeDDiscount = jusr
								.getDouble("three_discount");
						AppUtils.maxBet = user.getMaxBet();
						AppUtils.minBet = user.getMinBet();

						// Upsert by user id: if the cursor has a row the user is updated,
						// otherwise inserted. The cursor is closed in both cases.
						Cursor cursor = userDao.getUserById(user.getUserId());
						if (cursor.moveToFirst()) {
							userDao.updateUser(user);
						} else {
							userDao.insertUser(user);
						}
						cursor.close();
						registered = true;
						// Example: credit 1000 and cash_balance 250 give a totalAmount of 750.
						AppUtils.totalAmount = user.getCredit()
								- user.getCashBalance();
						// A cash balance of zero stays 0 and any other value is negated, so 250
						// becomes -250 and -40 becomes 40.
						AppUtils.balance = user.getCashBalance() == 0 ? user
								.getCashBalance() : user.getCashBalance() * -1;
						AppUtils.userProfile = user;
					}
				} catch (Exception ex) {
					// Exceptions are logged and swallowed, so failure reaches the user only as
					// registered being false.
					Log.i(logTag, "" + ex.getMessage());
					ex.printStackTrace();
				}
			} else {
				JSONObject json = ua.registerOnly(imei, name, phone, address,
						AppUtils.geoLocation, AppUtils.registrationId);
				Log.i(logTag, "json at bg=" + json);

				try {
					// Success here needs a status object whose code is exactly 200. Any other
					// code, a missing status or a parse error leaves registered false.
					if (json.getJSONObject("status") != null) {
						JSONObject jusr = json.getJSONObject("status");
						if (jusr.getInt("code") == 200) {
							registered = true;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed first on both outcomes, before any alert is shown.
			dialog.dismiss();

			if (!registered) {
				DialogUtils.showAlert(UserRegistrationActivity.this,
						"Fail to register!");
			} else {
				SharedPreferences.Editor et = preferences.edit();

				// This reads the same soundEnabled flag as doInBackground, so the branch taken
				// matches the server call that was made.
				if (AppUtils.soundEnabled) {
					DialogUtils.showAlert(UserRegistrationActivity.this,
							"Successfully register!");

					et.putString("imei", imei);
					et.putString("password", "abc123");
					// commit writes synchronously, so the log line below reads back the stored
					// imei; the default 0 shows only when no imei value is stored.
					et.commit();

					Log.i(logTag,
							"putted imei="
									+ preferences.getString("imei", "0"));
					Log.i(logTag, "putted password");
					openHome();
				} else {
					DialogUtils.showAlert(UserRegistrationActivity.this,
							"Successfully register!");
					// On the registerOnly path no profile is stored; only firsttime is set to
					// false before moving to the login screen.
					et.putBoolean("firsttime", false);
					et.commit();
					openLogin();
				}

			}
		}

	}// end of RegisterTask
}
