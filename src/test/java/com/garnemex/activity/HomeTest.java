/*
 * Checks the home screen after a demo login. The first-login dialog forces a password change, and
 * the result must reach the preferences, the session and the server. The tests also cover how the
 * balance sign and color, the tile language and the double back press to exit follow from state.
 * fill and serverLogin are static so other tests reuse them: fill types each row into a dialog and
 * checks the resulting alert, and serverLogin asks ServerApi for the demo user.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnemex.util.AppUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {
	@Test
	public void homeShowsTheSessionAndChangesThePasswordAtFirstLogin() throws Exception {
		HomeActivity home = login();
		assertEquals("Welcome! 2D and 3D terms are open.", text(home, R.id.tvAdsMessage));
		assertNotNull(home.findViewById(R.id.tvAdsMessage).getAnimation());
		assertEquals("$0.0", text(home, R.id.tvCashBalance));
		assertEquals(R.drawable.bg_report, tile(home, R.id.imvReport));

		// demo has login_status 0: the dialog opens with the current password filled in
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("demo123", ((EditText) dialog.findViewById(R.id.etCurrentPassword)).getText().toString());
		// Tapping OK with an empty new password sets an error on that field instead of showing an
		// alert.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("New password is required!", String.valueOf(((EditText) dialog.findViewById(R.id.etNewPassword)).getError()));
		fill(this, dialog, new String[][] {{"abc", "abc", "Password must geather than 6 characters!"},
				{"secret99", "secret98", "Confirm password doesn't match!"},
				{"secret99", "secret99", "Password changed successfully."}}, R.id.etNewPassword, R.id.etConfirmPassword);
		assertFalse(dialog.isShowing());
		// The new password must reach the preferences, the session and the server, where it logs
		// in with code 200.
		assertEquals("secret99", PreferenceManager.getDefaultSharedPreferences(home).getString("password", ""));
		assertEquals("secret99", AppUtils.userPassword);
		assertEquals(200, serverLogin("secret99").getJSONObject("status").getInt("code"));
	}

	@Test
	public void balanceSignTileLanguageAndBackTwice() {
		HomeActivity home = login();
		TextView balance = home.findViewById(R.id.tvCashBalance);
		AppUtils.balance = 1234.5;
		home.onResume();
		// A positive balance shows with "+" in blue, a negative one without "+" in red; onResume
		// redraws both.
		assertEquals("$ +1,234.5 " + Color.BLUE, balance.getText() + " " + balance.getCurrentTextColor());
		AppUtils.balance = -20;
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("languagePref", "mm").commit();
		home.onResume();
		assertEquals("$ -20 " + Color.RED, balance.getText() + " " + balance.getCurrentTextColor());
		// languagePref picks the tile images: "mm" and "th" select their own drawables.
		assertEquals(R.drawable.bg_betting_mm, tile(home, R.id.imvBetting));
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("languagePref", "th").commit();
		home.onResume();
		assertEquals(R.drawable.bg_setting_thai, tile(home, R.id.imvSetting));

		home.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		// Three seconds pass, so the second press only shows the hint again; the third press comes
		// within the window and finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** Types each row's values into the fields, taps OK and checks the alert (the row's last value). */
	static void fill(AppTestBase test, AlertDialog dialog, String[][] rows, int... fields) {
		for (String[] row : rows) {
			for (int i = 0; i < fields.length; i++) {
				((EditText) dialog.findViewById(fields[i])).setText(row[i]);
			}
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			test.runTasks();
			assertEquals(row[fields.length], latestAlert());
		}
	}

	/** The demo user as the server now has it. */
	static JSONObject serverLogin(String password) {
		return new ServerApi().login("demo", password, "", "");
	}

	private static int tile(HomeActivity home, int id) {
		// The resource id that the tile's drawable was created from, as Robolectric's shadow
		// records it.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
