/*
 * Covers the login screen with Robolectric. A successful login must store the user row and session
 * values; a second start prefills the name and hides the trial button. Starting also records the
 * last known position, or offers the location settings when no provider is on. Wrong entries are
 * refused one by one until repeated failures close the screen.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.garnemex.dao.UserDao;
import com.garnemex.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {
	@Test
	public void loginStoresTheUserAndOpensHome() {
		// login() comes from AppTestBase; afterwards the user row with id 1 holds the server's
		// password.
		HomeActivity home = login();
		Cursor user = new UserDao(home).getUserById(1);
		assertTrue(user.moveToFirst());
		assertEquals("demo123", user.getString(user.getColumnIndex(UserDao.COL_PASSWORD)));
		assertEquals(1, AppUtils.userId);
		assertEquals("demo", AppUtils.userName);
		assertEquals("demo123", AppUtils.userPassword);
		LogInActivity again = start();
		assertEquals("demo", text(again, R.id.etUserName));
		assertEquals(View.GONE, again.findViewById(R.id.btnTestTrial).getVisibility());
	}

	@Test
	public void startAsksForThePositionAndOffersSettingsWhenThereIsNone() {
		LocationManager locations = app.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(16.5);
		here.setLongitude(96.25);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		start();
		// The GPS fix is stored as "latitude,longitude", here "16.5,96.25".
		assertEquals("16.5,96.25", PreferenceManager.getDefaultSharedPreferences(app).getString("geoloc", ""));
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		start();
		assertEquals("Location is not enabled. Do you want to go to settings menu?", latestAlert());

		// a helper that cannot be made (no location service) leaves the screen up, with no alert
		Activity main = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(login).removeSystemService(Context.LOCATION_SERVICE);
		// Clears earlier dialogs so the null check sees only alerts raised by this screen.
		ShadowAlertDialog.reset();
		runTasks();
		assertNull(latestAlert());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordsAndClosesOnTheSixthTry() {
		LogInActivity login = registered();
		type(login, R.id.etUserName, "");
		login.onLoginClick(null);
		assertEquals("Name is required!", latestAlert());
		type(login, R.id.etUserName, "demo");
		login.onLoginClick(null);
		assertEquals("Password is required!", latestAlert());
		type(login, R.id.etPassword, "wrong");
		// Each wrong password gets an answer from the server, so runTasks is needed before the
		// alert.
		for (int i = 0; i < 3; i++) {
			login.onLoginClick(null);
			runTasks();
			assertEquals("Incorrect password or user name!", latestAlert());
		}
		// Counting every click, this is the sixth: two refused for empty fields and three wrong
		// passwords come before it. It alerts and finishes the screen without waiting for any
		// task.
		login.onLoginClick(null);
		assertEquals("Please connect your vendor!", latestAlert());
		assertTrue(login.isFinishing());
	}
}
