/*
 * Looks up a position once, in the constructor, from the last position the GPS or network provider
 * kept, and never asks for a new one. When a position is found it is saved to preferences and
 * exposed through the getters. Otherwise the getters return 0.0, and canGetLocation tells whether
 * any provider was on.
 */
package com.garnemex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * Reads the last known position of an enabled provider and keeps it in the default
 * preferences under "geoloc" as "lat,lng".
 */
public class LocationHelper {
	private Context context;
	private boolean canGetLocation;
	private double latitude;
	private double longitude;

	public LocationHelper(Context context) {
		this.context = context;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			// GPS is tried first, and the network provider is asked only when GPS is off or has no
			// last position. An enabled provider sets canGetLocation even when it has no position
			// to give.
			if (location == null && lm.isProviderEnabled(provider)) {
				canGetLocation = true;
				location = lm.getLastKnownLocation(provider);
			}
		}
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// commit writes before returning, so code reading the preference right after
			// construction sees the value.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("geoloc", latitude + "," + longitude).commit();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Offers the location settings when no provider is enabled.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context).setTitle("Location settings")
				.setMessage("Location is not enabled. Do you want to go to settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null).show();
	}
}
