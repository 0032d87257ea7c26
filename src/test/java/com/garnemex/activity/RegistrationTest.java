/*
 * Tests registration and login on the trial path. A trial tap on the login screen opens the
 * registration screen. register fills the name, phone and address fields, taps the button and runs
 * background tasks, so the server call and its follow-up screen finish before the caller asserts.
 * A successful registration stores the user as row 2 and saves an "imei" preference, and a later
 * trial tap goes straight to home with the trial mark. Blank fields set errors on their EditTexts,
 * and a stopped server gives a failure alert; neither starts a screen.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.garnemex.dao.UserDao;
import com.garnemex.util.AppUtils;

import org.junit.Test;

public class RegistrationTest extends AppTestBase {
	private UserRegistrationActivity register(UserRegistrationActivity screen, String name, String phone, String address) {
		type(screen, R.id.etCliUserName, name);
		type(screen, R.id.etCliPhone, phone);
		type(screen, R.id.etCliAddress, address);
		screen.findViewById(R.id.btnRegisterClient).performClick();
		// Without running the queued tasks, neither the result alert nor the next activity would
		// exist yet.
		runTasks();
		return screen;
	}

	private static CharSequence error(UserRegistrationActivity screen, int id) {
		return ((EditText) screen.findViewById(id)).getError();
	}

	@Test
	public void trialRegistersThenLogsInWithTheStoredImeiAndShowsTheTrialMark() {
		LogInActivity login = start();
		login.findViewById(R.id.btnTestTrial).performClick();
		UserRegistrationActivity registration = register(next(login, UserRegistrationActivity.class), "Trial Tester", "0922222222", "3 Side Road");
		assertEquals("Successfully register!", latestAlert());
		HomeActivity home = next(registration, HomeActivity.class);
		// The newly registered trial user is read back as row 2 of the user table.
		Cursor user = new UserDao(home).getUserById(2);
		assertTrue(user.moveToFirst());
		assertEquals("Trial Tester", user.getString(user.getColumnIndex(UserDao.COL_NAME)));
		// This stored imei is the value the second trial tap logs in with.
		assertEquals("356938035643809", PreferenceManager.getDefaultSharedPreferences(app).getString("imei", ""));

		login = start();
		login.findViewById(R.id.btnTestTrial).performClick();
		// This time the trial tap needs only the background login, with no registration screen in
		// between.
		runTasks();
		home = next(login, HomeActivity.class);
		assertEquals("Trial Tester", AppUtils.userName);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ivTrial).getVisibility());
	}

	@Test
	public void registrationRequiresNamePhoneAndAddressAndReportsAFailure() {
		LogInActivity login = start();
		login.findViewById(R.id.btnTestTrial).performClick();
		// A name of a single blank is rejected like an empty one.
		UserRegistrationActivity registration = register(next(login, UserRegistrationActivity.class), " ", "0922222222", "3 Side Road");
		assertEquals("Name is required", String.valueOf(error(registration, R.id.etCliUserName)));
		register(registration, "Trial Tester", "", "3 Side Road");
		assertEquals("Phone is required", String.valueOf(error(registration, R.id.etCliPhone)));
		register(registration, "Trial Tester", "0922222222", "");
		assertEquals("Address is required", String.valueOf(error(registration, R.id.etCliAddress)));
		// No field failure may open a screen.
		assertNull(shadowOf(registration).getNextStartedActivity());
		// With the server stopped the request fails, so the same valid input now yields "Fail to
		// register!" and stays on the screen.
		server.stop();
		register(registration, "Trial Tester", "0922222222", "3 Side Road");
		assertEquals("Fail to register!", latestAlert());
		assertNull(shadowOf(registration).getNextStartedActivity());
	}
}
