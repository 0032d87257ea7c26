/*
 * Tests the personal info screen reached from settings. It shows cards filled from the user table
 * and opens dialogs through floating buttons: money exchange, password change and the profile
 * update screen. Each change is checked against the server through a fresh demo login, and the
 * profile change also against the local user table. The form checks reuse HomeTest.fill, and the
 * card lookup reuses SettingsTest.firstChild.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnemex.dao.UserDao;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PersonalInfoTest extends AppTestBase {
	@Test
	public void cardsFromTheUserTableAndExchangeMoney() throws Exception {
		PersonalInfoActivity info = openPersonalInfo();
		// The first child of the card container holds three cards: email, agent and credit limit.
		ViewGroup cards = SettingsTest.firstChild(info.findViewById(R.id.personalInfoCard));
		assertEquals(3, cards.getChildCount());
		assertEquals("demo@example.com", shown(cards.getChildAt(0), R.id.etEmail));
		assertEquals("Agent Ko", shown(cards.getChildAt(1), R.id.etAgentName));
		assertEquals("10,000", shown(cards.getChildAt(2), R.id.tvCreditLimit));

		AlertDialog exchange = open(info, info.moneyButton);
		exchange.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An empty amount sets a field error and shows no alert.
		assertEquals("Money amount is required!", String.valueOf(((EditText) exchange.findViewById(R.id.etMoneyAmount)).getError()));
		HomeTest.fill(this, exchange, new String[][] {{"500", "Your deposit of 500 is done."}}, R.id.etMoneyAmount);
		assertFalse(exchange.isShowing());
		exchange = open(info, info.moneyButton);
		// The withdraw radio switches the dialog's mode. 800 is more than the 500 just deposited,
		// so the dialog stays open and the server balance stays 500.
		exchange.findViewById(R.id.rdoWithdrawl).performClick();
		HomeTest.fill(this, exchange, new String[][] {{"800", "Your cash balance is not enough to withdraw 800."}}, R.id.etMoneyAmount);
		assertTrue(exchange.isShowing());
		assertEquals(500, serverUser("demo123").getDouble("cash_balance"), 0);
	}

	@Test
	public void changePasswordChecksAndUpdateProfile() throws Exception {
		PersonalInfoActivity info = openPersonalInfo();
		AlertDialog dialog = open(info, info.lockButton);
		// The current password is checked before the length and match rules; each row's message
		// comes from the first rule it breaks.
		HomeTest.fill(this, dialog, new String[][] {
				{"wrong12", "secret99", "secret99", "This is not the current password!"},
				{"demo123", "abc", "abc", "Password must geather than 6 characters!"},
				{"demo123", "secret99", "secret98", "Confirm password doesn't match!"},
				{"demo123", "secret99", "secret99", "Password changed successfully."}},
				R.id.etCurrentPassword, R.id.etNewPassword, R.id.etConfirmPassword);
		assertFalse(dialog.isShowing());
		// the session now holds the new password, so it is the current one for a second change
		HomeTest.fill(this, open(info, info.lockButton), new String[][] {{"secret99", "secret77", "secret77", "Password changed successfully."}},
				R.id.etCurrentPassword, R.id.etNewPassword, R.id.etConfirmPassword);
		// Logging in with secret77 succeeds only if the second change reached the server.
		assertEquals("demo", serverUser("secret77").getString("login"));

		open(info, info.faceButton);
		PersonalInfoUpdateActivity update = next(info, PersonalInfoUpdateActivity.class);
		assertEquals("demo@example.com", text(update, R.id.etUpdateEmail));
		// An email of only a space is refused as empty.
		type(update, R.id.etUpdateEmail, " ");
		update.findViewById(R.id.btnUpdateCustomer).performClick();
		assertEquals("Email is required!", String.valueOf(((EditText) update.findViewById(R.id.etUpdateEmail)).getError()));
		type(update, R.id.etUpdateUserName, "Demo Two");
		type(update, R.id.etUpdateEmail, "two@example.com");
		update.findViewById(R.id.btnUpdateCustomer).performClick();
		runTasks();
		assertEquals("Profile updated successfully.", latestAlert());
		assertEquals("Demo Two", serverUser("secret77").getString("name"));
		Cursor user = new UserDao(update).getCurrentUser();
		// The update must also reach the local user table, read through getCurrentUser.
		assertEquals("two@example.com", user.getString(user.getColumnIndexOrThrow("email")));
	}

	/**
	 * Path: home's settings tile, then the "personalPref" entry, then PersonalInfoActivity.
	 */
	private PersonalInfoActivity openPersonalInfo() {
		HomeActivity home = login();
		home.findViewById(R.id.imvSetting).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		SettingsTest.click(settings, "personalPref");
		return next(settings, PersonalInfoActivity.class);
	}

	/** Opens the floating buttons and taps one; gives the dialog it opens. */
	private static AlertDialog open(PersonalInfoActivity info, View button) {
		// editButton is tapped first to open the floating buttons, then the requested one.
		info.editButton.performClick();
		button.performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String shown(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	/**
	 * The user object is the first element of the login response's "data" array.
	 */
	private static JSONObject serverUser(String password) throws Exception {
		return HomeTest.serverLogin(password).getJSONArray("data").getJSONObject(0);
	}
}
