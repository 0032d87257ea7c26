/*
 * Static shortcuts for telling the user something: an alert titled Alert, the same dialog without
 * a title, or a short toast; both dialogs have one OK button that only closes them.
 */
package com.garnemex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("Alert").setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
