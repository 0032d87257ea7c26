/*
 * Lets the user edit name, email, phone and address, prefilled from the local UserDao record next
 * to the read-only login name, credit and discount values. The update button validates the fields,
 * copies their text into newName, newEmail, newPhone and newAddress, and starts UpdateProfileTask.
 * That task sends the values through ServerApi.updateProfile and, on code 200, writes the same
 * values to the local record. PersonalInfoActivity reloads from that record in onResume, so saved
 * changes appear there after returning.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnemex.dao.UserDao;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoUpdateActivity extends Activity implements
		View.OnClickListener
{

	EditText nameEdit, emailEdit, addressEdit, phoneEdit;
	TextView twoDiscountView, threeDiscountView, creditView, loginNameView;
	Button updateButton;
	UserDao userDao;
	String newName, newPhone, newEmail, newAddress;
	String TAG = "PersonalInfoUpdateActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_personal_info);
		ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#e91e63")));
		// Views must be found before loadUserInfo writes into them.
		initViews();
		loadUserInfo();
	}

	private void loadUserInfo()
	{
		userDao = new UserDao(this);
		Cursor cursor = userDao.getCurrentUser();
		// Only the first row is read; with no row the fields stay empty and an alert is shown.
		if (cursor.moveToFirst()) {
			bindUserInfo(cursor);
		} else {
			DialogUtils.showAlert(this, "No User Information!");
		}
		cursor.close();
	}

	private void initViews()
	{
		nameEdit = (EditText) findViewById(R.id.etUpdateUserName);
		emailEdit = (EditText) findViewById(R.id.etUpdateEmail);
		addressEdit = (EditText) findViewById(R.id.etUpdateAddress);
		phoneEdit = (EditText) findViewById(R.id.etUpdatePhone);
		twoDiscountView = (TextView) findViewById(R.id.tv2Ddiscount);
		threeDiscountView = (TextView) findViewById(R.id.tv3Ddiscount);
		creditView = (TextView) findViewById(R.id.tvCreditLimit);
		loginNameView = (TextView) findViewById(R.id.tvUpdateLoginName);
		updateButton = (Button) findViewById(R.id.btnUpdateCustomer);
		updateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.btnUpdateCustomer :
				// Field text is copied here on the UI thread because the task's background method
				// reads these fields, not the views.
				if (validateInputs()) {
					newName = nameEdit.getText().toString();
					newEmail = emailEdit.getText().toString();
					newPhone = phoneEdit.getText().toString();
					newAddress = addressEdit.getText().toString();
					new UpdateProfileTask().execute();
				}

				break;
			default :

				break;
		}
	}

	private boolean validateInputs()
	{
		// Stops at the first empty trimmed field, in name, email, phone order; address may be left
		// empty.
		boolean valid = false;
		if (nameEdit.getText().toString().trim().length() <= 0) {
			nameEdit.setError("Name is required!");
			nameEdit.setCursorVisible(true);
		} else if (emailEdit.getText().toString().trim().length() <= 0) {
			emailEdit.setError("Email is required!");
			emailEdit.setCursorVisible(true);
		} else if (phoneEdit.getText().toString().trim().length() <= 0) {
			phoneEdit.setError("Phone is required!");
			phoneEdit.setCursorVisible(true);
		} else {
			valid = true;
		}
		return valid;
	}

	private void bindUserInfo(Cursor cursor)
	{

		nameEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		String email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		String phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
		String addr = cursor.getString(cursor.getColumnIndexOrThrow("address"));
		// A stored text value "null" is shown as "-" in the edit box.
		if (!email.equals("null")) {
			emailEdit.setText(email);
		} else {
			emailEdit.setText("-");
		}
		if (!phone.equals("null")) {
			phoneEdit.setText(phone);
		} else {
			phoneEdit.setText("-");
		}
		if (!addr.equals("null")) {
			addressEdit.setText(addr);
		} else {
			addressEdit.setText("-");
		}

		double credit = cursor.getDouble(cursor
				.getColumnIndexOrThrow("credit"));
		double twoDiscount = cursor.getDouble(cursor
				.getColumnIndexOrThrow("twoDiscount"));
		double threeDiscount = cursor.getDouble(cursor
				.getColumnIndexOrThrow("threeDiscount"));
		loginNameView.setText(cursor.getString(cursor
				.getColumnIndexOrThrow("loginName")));
		// Credit and discounts use the same AppUtils.amountFormat as the cards but without
		// suffixes.
		creditView.setText(AppUtils.amountFormat.format(credit));
		twoDiscountView.setText(AppUtils.amountFormat.format(twoDiscount));
		threeDiscountView.setText(AppUtils.amountFormat.format(threeDiscount));
	}

	// update profile
	class UpdateProfileTask extends AsyncTask<Void, Void, Void>
	{
		int resultCode;
		/**
		 * Shown when the response lacks a status object; resultCode then stays 0.
		 */
		String message = "Error has occurred!";

		ProgressDialog progressDialog = new ProgressDialog(
				PersonalInfoUpdateActivity.this);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ServerApi api = new ServerApi();
			JSONObject object = api.updateProfile(newName, newPhone, newEmail,
					newAddress);
			try {
				JSONObject res = (JSONObject) object.get("status");
				if (res != null) {
					resultCode = res.getInt("code");
					message = res.getString("message");
					// The local record is changed only after the server answers with code 200.
					if (resultCode == 200) {
						UserDao userDao = new UserDao(
								PersonalInfoUpdateActivity.this);
						userDao.updateProfile(newName, newPhone, newEmail,
								newAddress);
					}

				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The activity stays open whatever the result; only the alert reports the outcome.
			DialogUtils.showAlert(PersonalInfoUpdateActivity.this, message);

		}
	}
}
