/*
 * Drives the push service directly inside Robolectric, with no real push channel. start() launches
 * the app, whose first started service carries the registration intent. The test builds
 * GCMIntentService from that intent and then feeds it registration, message, deleted-messages and
 * error intents through deliver. Each delivery handles the intent and then drains the main looper.
 * The checks read the stored "regid" preference, the fake server's registration ids, the latest
 * alert and the notification manager's shadow.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PushMessageTest extends AppTestBase {
	private void deliver(GCMIntentService service, Intent intent) {
		service.onHandleIntent(intent);
		// Runs what the handler posted to the main thread, so that alerts and notifications shown
		// from there exist before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationIdReachesThePushServerAndMessagesReachTheOpenScreen() {
		start();
		// Pops the service intent the app started on launch, so the registration runs with the
		// app's own intent.
		Intent registration = shadowOf(app).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().get();
		deliver(service, registration);
		String regId = PreferenceManager.getDefaultSharedPreferences(app).getString("regid", "");
		// The default "" stands for no stored id, so the id must be both non-empty and known to
		// the server.
		assertTrue(server.registrationIds().contains(regId) && !regId.isEmpty());

		deliver(service, new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("price", "Term 2D Today wins 07"));
		assertEquals("Term 2D Today wins 07", latestAlert());
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Reads the notification posted under id 0; its ticker repeats the pushed "price" text.
		assertEquals("Term 2D Today wins 07", String.valueOf(shadowOf(notifications).getNotification(0).tickerText));

		deliver(service, new Intent(GCMBaseIntentService.ACTION_MESSAGE)
				.putExtra(GCMBaseIntentService.EXTRA_MESSAGE_TYPE, GCMBaseIntentService.VALUE_DELETED_MESSAGES)
				.putExtra(GCMBaseIntentService.EXTRA_TOTAL_DELETED, "3"));
		assertEquals("Deleted messages: 3", latestAlert());

		deliver(service, new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
				.putExtra(GCMBaseIntentService.EXTRA_ERROR, GCMBaseIntentService.ERROR_SERVICE_NOT_AVAILABLE));
		// After a SERVICE_NOT_AVAILABLE error the service starts a new registration intent, which
		// is the next started service.
		assertEquals(GCMBaseIntentService.ACTION_REGISTRATION, shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void messageShowsOnTheHomeScreen() {
		HomeActivity home = login();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		deliver(service, new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("price", "3D This Week closes soon"));
		assertEquals("3D This Week closes soon", latestAlert());
		// The dialog's context is a wrapper; its base context must be the open HomeActivity, so
		// the alert appears over the screen that is showing.
		assertSame(home, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}
}
