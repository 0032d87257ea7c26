/*
 * JUnit base class for Robolectric tests that run the app against a local server. Before each test
 * it starts the server, routes plain HTTP through it as a proxy, holds AsyncTask work in a paused
 * executor and gives the telephony shadow a device id. Helpers then open screens from recorded
 * intents, type into fields, read texts and alerts, pick dates, and chain the launcher,
 * registration and login steps. Tests call runTasks after any action whose background work they
 * need.
 */
package com.garnemex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

import java.time.LocalDate;

/** Starts the stand-in server for each test and drives the app the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;
	protected PausedExecutorService background = new PausedExecutorService();
	protected Application app;

	@Before
	public void startServer() {
		server = StandInServer.start(0);
		// The standard http.proxyHost and http.proxyPort properties send HttpURLConnection
		// requests for http URLs through this server, so the app's URLs need not change; https
		// requests are not covered.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// AsyncTask background work waits in this executor until runTasks runs it, so a test
		// decides when network calls happen.
		ShadowPausedAsyncTask.overrideExecutor(background);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
	}

	@After
	public void stopServer() {
		server.stop();
		// shutdownNow drops tasks that are still queued, so they do not run after the test.
		background.shutdownNow();
	}

	/** Runs the background tasks and what they post to the main thread, until none is left. */
	protected void runTasks() {
		// Idling first delivers main-thread work posted by the action, which may queue new tasks.
		shadowOf(Looper.getMainLooper()).idle();
		// Each round may start more tasks from onPostExecute, so the loop stops only after a round
		// that runs nothing.
		while (background.runAll() > 0) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the screen that `from` started last. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// No started activity, or a different screen, fails with the intent in the message.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		// setup takes the screen through create, start and resume, and runTasks then finishes the
		// work it started.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		runTasks();
		return screen;
	}

	/** The launcher start: MainActivity from the launcher intent, which opens the login screen. */
	protected LogInActivity start() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		return next(main, LogInActivity.class);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Taps a date field and sets the day in the date picker it opens. */
	protected void pickDate(View field, LocalDate day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from 0 and LocalDate from 1, so March, which is 3, is set as 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		runTasks();
	}

	/** Registers this device, as the app asks at the first login, and returns the login screen it opens. */
	protected LogInActivity registered() {
		LogInActivity login = start();
		type(login, R.id.etUserName, "demo");
		type(login, R.id.etPassword, "demo123");
		login.onLoginClick(null);
		UserRegistrationActivity registration = next(login, UserRegistrationActivity.class);
		type(registration, R.id.etCliUserName, "Device Owner");
		type(registration, R.id.etCliPhone, "0911111111");
		type(registration, R.id.etCliAddress, "1 Main Road");
		registration.findViewById(R.id.btnRegisterClient).performClick();
		runTasks();
		return next(registration, LogInActivity.class);
	}

	protected HomeActivity login(String name, String password) {
		// Every login registers the device first, so each test that starts here also goes through
		// the registration request.
		LogInActivity login = registered();
		type(login, R.id.etUserName, name);
		type(login, R.id.etPassword, password);
		login.onLoginClick(null);
		runTasks();
		return next(login, HomeActivity.class);
	}

	protected HomeActivity login() {
		return login("demo", "demo123");
	}
}
