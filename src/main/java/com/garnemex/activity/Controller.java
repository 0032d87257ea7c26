/*
 * Application-wide helper shared by the screens. It checks connectivity through AppUtils, shows a
 * simple OK dialog, and holds at most one screen-waking wake lock while a pushed message is
 * handled. It also reports a push registration id to GcmConfig.serverUrl and rebroadcasts message
 * text under GcmConfig.displayMessageAction. The wake lock is its only state, and register runs
 * the network call on the caller's thread.
 */
package com.garnemex.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.garnemex.util.AppUtils;
import com.garnemex.util.HttpJsonParser;
import com.google.android.gcm.GCMRegistrar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: network check, alerts, the wake lock around a pushed message and the push
 * registration with the push server.
 */
public class Controller extends Application {
	private static final String TAG = "Controller";

	private PowerManager.WakeLock wakeLock;

	public boolean isConnectingToInternet() {
		return AppUtils.isNetworkAvailable(this);
	}

	/**
	 * A null status shows no icon, true gives the info icon and false the alert icon. The context
	 * has to be able to show a window, such as an activity.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create();
		if (status != null) {
			alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		}
		alertDialog.show();
	}

	public void acquireWakeLock(Context context) {
		// Releasing first keeps at most one lock, so a second acquire never leaves an earlier lock
		// held with no reference left to release it.
		releaseWakeLock();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and ON_AFTER_RELEASE
		// keeps it on a little after release.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "garnemex:message");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Clearing the field makes a second release do nothing instead of releasing the same
			// lock again.
			wakeLock = null;
		}
	}

	/**
	 * Sends the registration id to the push server, and marks it registered there when the server
	 * answers.
	 */
	public void register(Context context, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		JSONObject json = new HttpJsonParser().sendRequest(GcmConfig.serverUrl, "POST", params);
		Log.i(TAG, "push server answer=" + json);
		// Any JSON object in the answer counts as success, whatever it contains; a failed request
		// gives null and leaves the flag as it was.
		if (json != null) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		}
	}

	public void registerDevice(Context context, String regId) {
		register(context, regId);
	}

	public void unregisterDevice(Context context, String regId) {
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	public void displayMessage(Context context, String message) {
		Intent intent = new Intent(GcmConfig.displayMessageAction);
		intent.putExtra(GcmConfig.extraMessage, message);
		context.sendBroadcast(intent);
	}
}
