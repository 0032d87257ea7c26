// Stand-in for the push library's registrar: a plain replacement for the push service that
// makes a registration id itself and delivers it to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Device check: the push service needs API level 8 or later. */
	public static void checkDevice(Context context) {
		// This stub checks only the API level, whereas the library also throws when the Google
		// Services Framework package is missing.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** Manifest check: the app must declare its GCMIntentService, which receives the ids. */
	public static void checkManifest(Context context) {
		try {
			// This stub looks only for the service, whereas the library checks the app's push
			// permission and broadcast receivers.
			context.getPackageManager().getServiceInfo(serviceOf(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceOf(context).getClassName() + " in the manifest");
		}
	}

	public static String getRegistrationId(Context context) {
		// This stub ignores app updates, whereas the library returns "" once the app's version
		// code has changed.
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Makes a registration id and starts the app's GCMIntentService with it, as the push service would. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setComponent(serviceOf(context));
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	/** Whether the app's server has the registration id. */
	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Releases what registration holds; the stand-in holds no receiver or lock, so nothing. */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	private static ComponentName serviceOf(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
