/*
 * Receives push-messaging callbacks from the GCM library and passes them to the application
 * object, cast to Controller. Each callback fetches that object on first use and keeps it in the
 * controller field. Registration hands the id to Controller.registerDevice and saves it under
 * "regid" in the default shared preferences, and unregistration calls unregisterDevice. Incoming
 * messages and deleted-message counts are shown through Controller.displayMessage and as a system
 * notification, while errors are only logged.
 */
package com.garnemex.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String logTag = "GCMIntentService";

    /**
     * Filled lazily in each callback from the service's application context; the cast fails if the
     * application class is not Controller.
     */
    private Controller controller = null;
    
    public GCMIntentService() {
        // The string passed to the base class is the sender id that the library registers with.
        super("YOUR_GCM_SENDER_ID");
    }

	@Override
	protected void onRegistered(Context context, String registrationId) {
        if (controller == null) {
        	controller = (Controller)getApplicationContext();
        }
        controller.registerDevice(context, registrationId);
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
  		SharedPreferences.Editor et = sp.edit();
  		et.putString("regid",registrationId);
  		// commit writes the preference synchronously before returning.
  		et.commit();
  		Log.i("regId",registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
        if (controller == null) {
        	controller = (Controller)getApplicationContext();
        }
        controller.unregisterDevice(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		if (controller == null) {
        	controller = (Controller)getApplicationContext();
        }
		Log.i(logTag, "Received message");
		// The displayed text comes from the "price" extra of the incoming intent.
		String message = intent.getExtras().getString("price");
		controller.displayMessage(context, message);
        showNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		if (controller == null) {
        	controller = (Controller)getApplicationContext();
        }
        Log.i(logTag, "Received deleted messages notification");
        // For example, 5 dropped messages give the text "Deleted messages: 5".
        String message = "Deleted messages: " + total;
        controller.displayMessage(context, message);
        showNotification(context, message);
	}

    @Override
    public void onError(Context context, String errorId) {
        if (controller == null) {
        	controller = (Controller)getApplicationContext();
        }
        Log.i(logTag, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        if (controller == null) {
        	controller = (Controller)getApplicationContext();
        }
        Log.i(logTag, "Received recoverable error: " + errorId);
        // The base class result decides whether the library retries.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Builds a notification titled with the app name that opens MainActivity when tapped. It
     * always uses id 0, so each new message replaces the previous notification instead of adding
     * another.
     */
    private static void showNotification(Context context, String message) {
        int icon = R.drawable.ic_23;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        
        String title = context.getString(R.string.app_name);
        
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity at the top of its
        // task instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        notification.setLatestEventInfo(context, title, message, intent);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Play default notification sound
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Vibrate
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(0, notification);      
    }

}
