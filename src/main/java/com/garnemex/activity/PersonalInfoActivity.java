/*
 * Shows the current user's profile, agent and betting details as three cards read from the local
 * UserDao record, and offers profile editing, credit exchange and password change from a floating
 * button menu. Data is reloaded on every onResume, so returning from PersonalInfoUpdateActivity
 * shows whatever that screen saved locally. The main button toggles three child buttons, and each
 * child hides the menu and then starts the update screen, opens the exchange dialog or opens the
 * password dialog. Both dialogs validate input on the UI thread, then run an AsyncTask that calls
 * ServerApi in the background and reports the server's status message in an alert.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fima.cardsui.views.CardUI;
import com.garnemex.cards.AgentInfoCard;
import com.garnemex.cards.BetInfoCard;
import com.garnemex.cards.FloatingActionButton;
import com.garnemex.cards.PersonalInfoCard;
import com.garnemex.dao.UserDao;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;
import com.garnemex.util.MessageResources;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends Activity
{
	/**
	 * Display strings filled by bindUserInfo and passed straight into the cards; the numeric ones
	 * are already formatted and carry their suffix.
	 */
	String name, loginName;
	String email, phone, address;
	String agentName, agentEmail, agentPhone;
	String credit, maxBet, minBet;
	String twoDiscount, threeDiscount;
	String twoFPUnit, threeFPUnit;
	String twoTimes, threeTimes;

	String TAG = "PersonalInfoActivity";
	FloatingActionButton editButton;
	FloatingActionButton faceButton, moneyButton, lockButton;
	/**
	 * True while the three child buttons are hidden; only the edit button's listener changes it.
	 */
	boolean collapsed = true;
	CardUI infoCard;
	UserDao userDao;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#e91e63")));

		// Runs before the first onResume, so infoCard is set by the time loadUserInfo binds data
		// into it.
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading here rather than in onCreate refreshes the cards each time the screen returns
		// to the foreground, including after the update screen saved new profile values.
		loadUserInfo();
	}

	private void loadUserInfo()
	{
		userDao = new UserDao(this);
		Cursor cursor = userDao.getCurrentUser();
		// Only the first row is used; with no row the cards keep their previous content and an
		// alert is shown instead.
		if (cursor.moveToFirst()) {
			bindUserInfo(cursor);
		} else {
			DialogUtils.showAlert(this, "No User Information!");
		}
		// Closed on both branches so the cursor never outlives this call.
		cursor.close();
	}

	private void bindUserInfo(Cursor cursor)
	{
		email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
		phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
		address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
		name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		loginName = cursor.getString(cursor.getColumnIndexOrThrow("loginName"));
		// A stored text value "null" marks an absent field and is shown as "-".
		if (email.equals("null")) {
			email = "-";
		}
		if (address.equals("null")) {
			address = "-";
		}
		if (phone.equals("null")) {
			phone = "-";
		}
		credit = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("credit")));
		// Each amount is formatted by AppUtils.amountFormat and then given a suffix, so a
		// formatted value of 10 reads 10(2D).
		twoDiscount = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("twoDiscount")))
				+ "(2D)";
		threeDiscount = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("threeDiscount")))
				+ "(3D)";
		twoFPUnit = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("twoFPUnit")))
				+ "(2D)";
		threeFPUnit = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("threeFPUnit")))
				+ "(3D)";
		minBet = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("minBet")))
				+ "(mix)";
		maxBet = AppUtils.amountFormat.format(cursor.getDouble(cursor
				.getColumnIndexOrThrow("maxBet")))
				+ "(max)";

		// twoTimes and threeTimes are read as integers but go through the same formatter and
		// suffix as the amounts.
		twoTimes = AppUtils.amountFormat.format(cursor.getInt(cursor
				.getColumnIndexOrThrow("twoTimes")))
				+ "(2D)";
		threeTimes = AppUtils.amountFormat.format(cursor.getInt(cursor
				.getColumnIndexOrThrow("threeTimes")))
				+ "(3D)";
		agentName = cursor.getString(cursor.getColumnIndexOrThrow("agent_name"));
		agentPhone = cursor.getString(cursor
				.getColumnIndexOrThrow("agent_phone"));
		agentEmail = cursor.getString(cursor
				.getColumnIndexOrThrow("agent_email"));
		// Only agent phone and email get the "null" to "-" substitution; agentName is shown as
		// stored.
		if (agentPhone.equals("null")) {
			agentPhone = "-";
		}
		if (agentEmail.equals("null")) {
			agentEmail = "-";
		}

		// Clearing first keeps repeated onResume calls from stacking duplicate cards; refresh then
		// redraws the list.
		infoCard.clearCards();
		infoCard.addCard(new PersonalInfoCard(name, loginName, email, phone, address));
		infoCard.addCard(new AgentInfoCard(agentName, agentPhone, agentEmail));
		infoCard.addCard(new BetInfoCard(credit, maxBet, minBet, twoDiscount,
				threeDiscount, twoFPUnit, threeFPUnit, twoTimes, threeTimes));
		infoCard.refresh();
	}

	private void initViews()
	{
		infoCard = (CardUI) findViewById(R.id.personalInfoCard);

		// All four buttons are anchored bottom-right; the different margins place the three
		// children at separate offsets from the main edit button in that corner.
		editButton = new FloatingActionButton.Builder(this)
				.setIcon(getResources().getDrawable(R.drawable.ic_btn))
				.setColor(Color.parseColor("#ff4081")).setGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.setMargins(0, 0, 16, 16).build();

		moneyButton = new FloatingActionButton.Builder(this)
				.setIcon(getResources().getDrawable(R.drawable.ic_ex_money))
				.setColor(Color.parseColor("#ffffff"))
				.setGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.setMargins(0, 0, 150, 16).build();
		lockButton = new FloatingActionButton.Builder(this)
				.setIcon(getResources().getDrawable(R.drawable.ic_vpn_lock_white_24dp))
				.setColor(Color.parseColor("#3c3c3b"))
				.setGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.setMargins(0, 0, 16, 130).build();

		faceButton = new FloatingActionButton.Builder(this)
				.setIcon(getResources().getDrawable(R.drawable.ic_face_white_24dp))
				.setColor(Color.parseColor("#3c3c3b"))
				.setGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.setMargins(0, 0, 100, 100).build();

		// Children start hidden, matching the initial collapsed = true.
		faceButton.setVisibility(View.GONE);
		moneyButton.setVisibility(View.GONE);
		lockButton.setVisibility(View.GONE);

		// Each child hides all three children before acting, so the menu closes whichever action
		// is chosen.
		lockButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				lockButton.setVisibility(View.GONE);
				faceButton.setVisibility(View.GONE);
				moneyButton.setVisibility(View.GONE);
				showChangePasswordDialog();
			}
		});
		faceButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				lockButton.setVisibility(View.GONE);
				faceButton.setVisibility(View.GONE);
				moneyButton.setVisibility(View.GONE);
				openUpdateActivity();
			}
		});

		moneyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				lockButton.setVisibility(View.GONE);
				faceButton.setVisibility(View.GONE);
				moneyButton.setVisibility(View.GONE);
				exchangeMoney();
			}
		});

		editButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles between showing and hiding the three children, keeping collapsed in step
				// with their visibility.
				if (collapsed) {
					collapsed = false;
					faceButton.setVisibility(View.VISIBLE);
					moneyButton.setVisibility(View.VISIBLE);
					lockButton.setVisibility(View.VISIBLE);
				} else {
					collapsed = true;
					faceButton.setVisibility(View.GONE);
					moneyButton.setVisibility(View.GONE);
					lockButton.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void openUpdateActivity()
	{

		// Both network actions check connectivity first and show the error.notconnect message
		// instead of going ahead.
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogUtils.showAlert(this,
					MessageResources.getMessage(this, "error.notconnect"));
		} else {
			Intent intent = new Intent(this, PersonalInfoUpdateActivity.class);
			startActivity(intent);
		}
	}

	protected void exchangeMoney()
	{
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogUtils.showAlert(this,
					MessageResources.getMessage(this, "error.notconnect"));
		} else {
			showExchangeDialog();
		}
	}

	// Show exchange money dialog
	private void showExchangeDialog()
	{
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_exchange_money, null);
		final EditText etMoneyAmount = (EditText) dialogView
				.findViewById(R.id.etMoneyAmount);
		final RadioButton rdoWithdrawal = (RadioButton) dialogView
				.findViewById(R.id.rdoWithdrawl);
		final RadioButton rdoDeposit = (RadioButton) dialogView
				.findViewById(R.id.rdoDeposit);

		// Null button listeners plus show() create the buttons; overriding the positive button's
		// click afterwards stops the dialog from closing by itself, so it stays open after a
		// validation error or a failed request. getButton returns null before show(), so this
		// order is required.
		final AlertDialog dialog = new AlertDialog.Builder(PersonalInfoActivity.this)
				.setView(dialogView)
				.setPositiveButton("OK", null)
				.setNegativeButton("Cancel", null).show();

		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String amount = etMoneyAmount.getText().toString().trim();
				if (amount.length() == 0) {
					etMoneyAmount.setError("Money amount is required!");
					etMoneyAmount.setCursorVisible(true);
				} else {
					// Any state other than deposit checked, including neither radio selected,
					// sends a withdrawal.
					if (rdoDeposit.isChecked()) {
						// The dialog is handed to the task, which closes it only on success.
						new ExchangeMoneyTask(amount, "deposit", dialog).execute();
					} else {
						new ExchangeMoneyTask(amount, "withdrawal", dialog).execute();
					}
				}
			}
		});
	}

	/**
	 * Sends the amount and transaction type to ServerApi.exchangeCredit off the UI thread and
	 * shows the returned message.
	 */
	private class ExchangeMoneyTask extends AsyncTask<Void, Void, Void>
	{
		String amount, transType;
		int resultCode;
		/**
		 * Shown when the response has no readable status; resultCode then stays 0.
		 */
		String message = "Error has occurred!";
		AlertDialog dialog;

		/**
		 * Created when the task is constructed on the UI thread, before execute.
		 */
		ProgressDialog progressDialog = new ProgressDialog(
				PersonalInfoActivity.this);

		ExchangeMoneyTask(String amount, String transType, AlertDialog dialog)
		{
			this.amount = amount;
			this.transType = transType;
			this.dialog = dialog;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Stops a tap outside from dismissing the progress dialog while the request runs.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ServerApi api = new ServerApi();
			JSONObject object = api.exchangeCredit(amount, transType);
			try {
				// A response without a status object throws JSONException here, leaving the
				// default message and code.
				JSONObject res = (JSONObject) object.get("status");
				if (res != null) {
					resultCode = res.getInt("code");
					message = res.getString("message");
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
			DialogUtils.showAlert(PersonalInfoActivity.this, message);
			// Only code 200 closes the input dialog; any other code leaves it open with the
			// entered amount for another try.
			if (resultCode == 200) {
				dialog.dismiss();
			}
		}
	}

	// Show change password dialog
	private void showChangePasswordDialog()
	{
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_change_password,
				null);
		final EditText etCurrentPassword = (EditText) dialogView
				.findViewById(R.id.etCurrentPassword);
		final EditText etConfirmPassword = (EditText) dialogView
				.findViewById(R.id.etConfirmPassword);
		final EditText etNewPassword = (EditText) dialogView
				.findViewById(R.id.etNewPassword);
		final AlertDialog dialog = new AlertDialog.Builder(
				PersonalInfoActivity.this).setView(dialogView)
				.setPositiveButton("OK", null)
				.setNegativeButton("Cancel", null).show();
		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String confirmPass = etConfirmPassword.getText().toString()
						.trim();
				String newPass = etNewPassword.getText().toString().trim();
				String currentPass = etCurrentPassword.getText().toString()
						.trim();
				// Checks run in order and stop at the first failure: empty fields, then a new
				// password shorter than 6, then the current password against
				// AppUtils.userPassword, then the confirmation. For example a 5-character new
				// password is rejected before the current password is even compared.
				if (currentPass.length() == 0) {
					etCurrentPassword.setError("Current password is required!");
					etCurrentPassword.setCursorVisible(true);
				} else if (newPass.length() == 0) {
					etNewPassword.setError("New password is required!");
					etNewPassword.setCursorVisible(true);
				} else if (confirmPass.length() == 0) {
					etConfirmPassword
							.setError("Confirm password is required!");
					etConfirmPassword.setCursorVisible(true);
				} else if (newPass.length() < 6) {
					DialogUtils.showAlert(PersonalInfoActivity.this,
							"Password must geather than 6 characters!");
					etNewPassword.setCursorVisible(true);
				} else if (!currentPass.equals(AppUtils.userPassword)) {
					DialogUtils.showAlert(PersonalInfoActivity.this,
							"This is not the current password!");
					etCurrentPassword.setCursorVisible(true);
				} else if (!confirmPass.equals(newPass)) {
					DialogUtils.showAlert(PersonalInfoActivity.this,
							"Confirm password doesn't match!");
					etConfirmPassword.setCursorVisible(true);
				} else {
					// Reached only when all checks pass; the dialog stays open until the task
					// reports success.
					new ChangePasswordTask(newPass, dialog).execute();
				}
			}
		});

	}

	// change password
	class ChangePasswordTask extends AsyncTask<Void, Void, Void>
	{
		String newPassword;
		String message = "Error has occurred!";
		/**
		 * Stays 0 unless the server returns a status code, which keeps the dialog open.
		 */
		int code = 0;
		AlertDialog dialog;

		ProgressDialog progressDialog = new ProgressDialog(
				PersonalInfoActivity.this);

		ChangePasswordTask(String pass, AlertDialog dialog)
		{
			newPassword = pass;
			this.dialog = dialog;
		}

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
			// Only the new password is sent; the current one was checked locally against
			// AppUtils.userPassword.
			JSONObject object = api.changePassword(newPassword);
			try {
				JSONObject res = (JSONObject) object.get("status");
				if (res != null) {
					code = res.getInt("code");
					message = res.getString("message");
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
			DialogUtils.showAlert(PersonalInfoActivity.this, message);
			// On success the cached password is replaced so the next change dialog compares
			// against the new value, and only then does the dialog close.
			if (code == 200) {
				AppUtils.userPassword = newPassword;
				dialog.dismiss();
			}
		}
	}
}
