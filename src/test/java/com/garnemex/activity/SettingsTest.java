/*
 * Tests the settings list, with click locating an entry by its preference key, clicking it and
 * idling the main looper. The first test picks each language in the language dialog and checks the
 * stored code and the translated log-out title. It then confirms log-out and checks that user row
 * 1 remains with isLogined 0 and that the screen finishes. The second test opens the 2D and 3D
 * rule lists to count their cards, then opens each user manual page and steps its ViewFlipper
 * forward and back.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garnemex.dao.UserDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {
	@Test
	public void languageSwitchesTheTitlesAndLogOutClearsTheFlag() {
		SettingActivity settings = openSettings();
		assertEquals("Setting", settings.getActionBar().getTitle());
		// Indexed by dialog position, in the same order as the codes eng, mm, th checked below.
		String[] logOut = {"Log Out", "\u1011\u103c\u1000\u1039\u101b\u1014\u1039", "ออกจากระบบ"};
		// Ending on 0 leaves English in force, so the English rule title checked after the loop
		// holds.
		for (int language : new int[] {1, 2, 0}) {
			click(settings, "languagePref");
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(language);
			runTasks();
			assertEquals(new String[] {"eng", "mm", "th"}[language],
					PreferenceManager.getDefaultSharedPreferences(settings).getString("languagePref", ""));
			assertEquals(logOut[language], settings.findPreference("logoutPref").getTitle());
		}
		// After switching back, the rule entry's title is English again.
		assertEquals("Easy Betting (2D)", settings.findPreference("rulePref").getTitle());

		click(settings, "logoutPref");
		assertEquals("Really want to logout?", latestAlert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		Cursor user = new UserDao(settings).getUserById(1);
		assertTrue(user.moveToFirst());
		// Log-out keeps the user row and only clears its isLogined flag.
		assertEquals(0, user.getInt(user.getColumnIndexOrThrow("isLogined")));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void rulesShowOneCardPerRuleAndTheManualPagesStep() {
		SettingActivity settings = openSettings();
		click(settings, "rulePref");
		// The cards sit in the first child of the card container, one per rule: 15 for 2D.
		ViewGroup cards = firstChild(next(settings, TwoDRuleListActivity.class).findViewById(R.id.twoDCard));
		assertEquals(15, cards.getChildCount());
		assertEquals("SM", ((TextView) cards.getChildAt(0).findViewById(R.id.tvRuleName)).getText().toString());
		click(settings, "rulePref3D");
		cards = firstChild(next(settings, ThreeDRuleListActivity.class).findViewById(R.id.threeDCard));
		assertEquals(2, cards.getChildCount());
		// The second 3D rule card shows its number count as "count : 4".
		assertEquals("count : 4", ((TextView) cards.getChildAt(1).findViewById(R.id.tvRuleNumberCount)).getText().toString());

		click(settings, "userManualPref");
		UserManualActivity manual = next(settings, UserManualActivity.class);
		int[] sections = {R.id.layout_login, R.id.layout_homepage, R.id.layout_betting, R.id.layout_statement,
				R.id.layout_report, R.id.layout_setting};
		Class<?>[] pages = {UMLoginActivity.class, UMHomePageActivity.class, UMBettingActivity.class,
				UMStatementActivity.class, UMReportActivity.class, UMSettingActivity.class};
		for (int i = 0; i < pages.length; i++) {
			manual.findViewById(sections[i]).performClick();
			runTasks();
			// asSubclass turns the Class<?> entry into an Activity type for next.
			Activity page = next(manual, pages[i].asSubclass(Activity.class));
			// The flipper is taken as the first child of the first child of the content frame, so
			// this depends on that nesting.
			ViewFlipper flipper = (ViewFlipper) firstChild(firstChild(page.findViewById(android.R.id.content)));
			page.findViewById(R.id.Next).performClick();
			// Next shows child 1, and Previous returns to child 0.
			assertEquals(1, flipper.getDisplayedChild());
			page.findViewById(R.id.Previous).performClick();
			assertEquals(0, flipper.getDisplayedChild());
		}
	}

	static ViewGroup firstChild(View view) {
		// Both casts throw ClassCastException if the view or its first child is not a ViewGroup.
		return (ViewGroup) ((ViewGroup) view).getChildAt(0);
	}

	private SettingActivity openSettings() {
		HomeActivity home = login();
		home.findViewById(R.id.imvSetting).performClick();
		return next(home, SettingActivity.class);
	}

	/** Taps the entry with this key in the settings list. */
	static void click(SettingActivity settings, String key) {
		ListAdapter entries = settings.getListView().getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (key.equals(((Preference) entries.getItem(i)).getKey())) {
				// Clicks every entry whose key matches, with a null view, as the list does for a
				// tap.
				settings.getListView().performItemClick(null, i, entries.getItemId(i));
			}
		}
		// Lets dialogs or activity starts posted by the click happen before the caller looks for
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
