/*
 * Exercises the betting screen with Robolectric. Bets are entered through the new-bet dialog,
 * listed, deleted by group and sent; the result screen is then checked, along with the credit
 * shown and the slip it saves. betting() keeps the ActivityController in a field so tests can
 * recreate, restart or destroy the same screen. Sending is split into two helpers. confirmSend
 * only starts the submit, and send also runs the background work and delivers the answer, so a
 * test can close the screen between the two steps.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.dao.BettingDao;
import com.garnemex.dao.SlipDao;
import com.garnemex.util.AppUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 2D and 3D betting from the home tile, the credit menu item and the result screen's slip. */
public class BettingTest extends AppTestBase {
	/**
	 * Set by betting(); lets tests drive the screen's lifecycle (recreate, pause/stop/restart,
	 * destroy).
	 */
	private ActivityController<BettingActivity> betting;

	/** The home screen's betting tile downloads the terms and opens the betting screen. */
	private BettingActivity betting() {
		HomeActivity home = login();
		home.findViewById(R.id.imvBetting).performClick();
		runTasks();
		// The started intent is captured and the activity is built from it by hand, so the test
		// owns a controller for it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(BettingActivity.class.getName(), intent.getComponent().getClassName());
		betting = Robolectric.buildActivity(BettingActivity.class, intent).setup();
		runTasks();
		return betting.get();
	}

	/**
	 * The returned dialog stays open after a valid entry, so tests call enter on it several times.
	 */
	private static AlertDialog betDialog(BettingActivity screen, int newBetButton) {
		screen.findViewById(newBetButton).performClick();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an easy-bet mode from the chooser the dialog's mode label opens. */
	private static void mode(AlertDialog bet, int index) {
		// Going by the expectations below: mode 15 also adds the reversed pair (45 gives 45 and
		// 54), mode 1 in 3D adds all permutations of 123, and mode 3 with "SS" expands to 25
		// numbers.
		bet.findViewById(R.id.tvEasyBet).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static void enter(AlertDialog bet, String digit, String unit) {
		((EditText) bet.findViewById(R.id.etDigit)).setText(digit);
		((EditText) bet.findViewById(R.id.etUnit)).setText(unit);
		bet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Taps send and confirms it; the submit then waits for the background. */
	private static void confirmSend(BettingActivity screen, int sendButton) {
		screen.findViewById(sendButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper starts the submit; the background work is left unrun.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(BettingActivity screen, int sendButton) {
		confirmSend(screen, sendButton);
		background.runAll();
		// while the answer waits for the main thread, each list still has the rows its adapter
		// gives (a ListView throws on its next layout otherwise)
		for (int id : new int[] {R.id.lv2DBetRecord, R.id.lv3DBetRecord}) {
			ListView list = screen.findViewById(id);
			assertEquals(list.getAdapter() == null ? 0 : list.getAdapter().getCount(), list.getCount());
		}
		// Delivers the server's answer, which starts the result screen.
		runTasks();
	}

	private static String show(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The rows a list shows: number, unit and (on the result screen) status, "|" between rows. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			out.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.tvNumber)).getText())
					.append(' ').append(((TextView) row.findViewById(R.id.tvUnit)).getText());
			// Betting-screen rows have no tvStatus, so nothing is appended there; result rows add
			// "success" or "reject".
			TextView status = row.findViewById(R.id.tvStatus);
			out.append(status == null ? "" : " " + status.getText());
		}
		return out.toString();
	}

	@Test
	public void twoDBetsAreExpandedListedDeletedAndSent() {
		BettingActivity screen = betting();
		assertEquals("2D Today", text(screen, R.id.btn2DTermName));
		// The countdown must read five hours and some minutes and seconds.
		assertTrue(text(screen, R.id.tvLeftTime).matches("05:[0-5]\\d:[0-5]\\d"));
		AlertDialog bet = betDialog(screen, R.id.btnBetNew2D);
		enter(bet, "12", "10");
		mode(bet, 15);
		enter(bet, "45", "100");
		ListView list = screen.findViewById(R.id.lv2DBetRecord);
		assertEquals("12 10.0|45 100.0|54 100.0", rows(list));
		// Credit 10,000 minus 10 for 12 and 100 each for 45 and 54 gives 9,790.
		assertEquals("9,790", show(bet, R.id.tvCurrentCredit));
		bet.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		View row = list.getAdapter().getView(1, null, list);
		// The row's tvNo tag holds its group code. 45 and 54 share one group, so the group has 2
		// drafts, and the negative button deletes both.
		String group = row.findViewById(R.id.tvNo).getTag().toString();
		BettingDao drafts = new BettingDao(screen);
		assertEquals(2, drafts.getBettingByGroupCode(group).getCount());
		list.performItemClick(row, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(0, drafts.getBettingByGroupCode(group).getCount());
		assertEquals("12 10.0", rows(list));

		send(screen, R.id.btnSend2DBetList);
		BettingResultActivity result = next(screen, BettingResultActivity.class);
		assertEquals("12 10 success", rows(result.findViewById(R.id.lvBetResult)));
		// Only the 10 on 12 was sent, so credit becomes 10,000 - 10 = 9,990.
		assertEquals(9990, AppUtils.totalAmount, 0);
		assertEquals(0, drafts.getBettingByTerm(2).getCount());
	}

	@Test
	public void threeDCodesAreSentAndAPartlyRefusedBetIsSplit() {
		BettingActivity screen = betting();
		screen.getActionBar().selectTab(screen.getActionBar().getTabAt(1));
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.xpager)).getCurrentItem());
		assertEquals("3D This Week", text(screen, R.id.btn3DTermName));
		AlertDialog bet = betDialog(screen, R.id.btnBetNew3D);
		// "." is refused as a unit, and the dialog stays open for the next entry.
		enter(bet, "123", ".");
		assertEquals("Wrong format", latestAlert());
		enter(bet, "123", "450");
		mode(bet, 1);
		enter(bet, "123", "100");
		ListView list = screen.findViewById(R.id.lv3DBetRecord);
		assertEquals("123 450.0|123 100.0|132 100.0|213 100.0|231 100.0|321 100.0|312 100.0", rows(list));

		send(screen, R.id.btnSend3DBetList);
		// term 3 takes 500 per number: the second 123 keeps 50, its other 50 is refused
		BettingResultActivity result = next(screen, BettingResultActivity.class);
		assertEquals("123 450 success|123 50 success|132 100 success|213 100 success|231 100 success"
				+ "|321 100 success|312 100 success|123 50 reject", rows(result.findViewById(R.id.lvBetResult)));
		// The accepted units are 450 + 50 + 5 × 100 = 1,000, so credit drops to 9,000.
		assertEquals(9000, AppUtils.totalAmount, 0);

		// Backing out of the result screen also leaves exactly one stored slip.
		result.onBackPressed();
		runTasks();
		assertEquals(1, new SlipDao(result).getAllSlips().getCount());
	}

	@Test
	public void betScreenWorksAgainAfterItIsRecreated() {
		betting();
		// recreate builds a new instance; the new-bet buttons of both tabs must still add rows to
		// its lists.
		betting.recreate();
		runTasks();
		BettingActivity screen = betting.get();
		enter(betDialog(screen, R.id.btnBetNew2D), "45", "100");
		assertEquals("45 100.0", rows(screen.findViewById(R.id.lv2DBetRecord)));
		enter(betDialog(screen, R.id.btnBetNew3D), "123", "100");
		assertEquals("123 100.0", rows(screen.findViewById(R.id.lv3DBetRecord)));
	}

	@Test
	public void leavingTheScreenWhileBetsAreSentClosesQuietly() {
		BettingActivity screen = betting();
		enter(betDialog(screen, R.id.btnBetNew2D), "45", "100");
		confirmSend(screen, R.id.btnSend2DBetList);
		enter(betDialog(screen, R.id.btnBetNew3D), "123", "100");
		confirmSend(screen, R.id.btnSend3DBetList);
		// Both submits are still waiting on the background when the screen is destroyed. runTasks
		// finishes them without error, and credit falls by 100 + 100 to 9,800.
		betting.pause().stop().destroy();
		runTasks();
		assertEquals(9800, AppUtils.totalAmount, 0);
	}

	@Test
	public void aBetTabsNewViewSendsNoBetsOfTheOldOne() {
		BettingActivity screen = betting();
		enter(betDialog(screen, R.id.btnBetNew2D), "45", "100");
		enter(betDialog(screen, R.id.btnBetNew3D), "123", "100");
		// as the pager does with a page it moves away from and back to
		FragmentManager pages = screen.getFragmentManager();
		for (Fragment page : pages.getFragments()) {
			pages.beginTransaction().detach(page).commitNow();
			pages.beginTransaction().attach(page).commitNow();
		}
		screen.findViewById(R.id.btnSend2DBetList).performClick();
		assertEquals("Please bet some digit!", latestAlert());
		screen.findViewById(R.id.btnSend3DBetList).performClick();
		assertEquals("Please bet some digit!", latestAlert());
	}

	@Test
	public void creditMenuItemShowsAndToastsTheCredit() {
		BettingActivity screen = betting();
		// The credit item is a view in the action bar, so it is looked up from the decor view.
		TextView credit = screen.getWindow().getDecorView().findViewById(R.id.creditAmount);
		assertEquals("10,000", credit.getText().toString());
		enter(betDialog(screen, R.id.btnBetNew2D), "45", "100");
		send(screen, R.id.btnSend2DBetList);
		next(screen, BettingResultActivity.class).onBackPressed();
		runTasks();
		// The restart refreshes the item from the new credit: 10,000 - 100 = 9,900.
		betting.pause().stop().restart();
		assertEquals("9,900", credit.getText().toString());
		credit.performClick();
		assertEquals("Your Credit=9,900", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultScreenSavesTheAcceptedBetsAsAnEncryptedSlip() throws Exception {
		BettingActivity screen = betting();
		AlertDialog bet = betDialog(screen, R.id.btnBetNew2D);
		enter(bet, "45", "600");
		enter(bet, "45", "600");
		send(screen, R.id.btnSend2DBetList);
		// term 2 takes 1000 per number: the second 45 keeps 400, its other 200 is refused
		BettingResultActivity result = next(screen, BettingResultActivity.class);
		assertEquals("45 600 success|45 400 success|45 200 reject", rows(result.findViewById(R.id.lvBetResult)));

		result.findViewById(R.id.btnSaveAsSlip).performClick();
		runTasks();
		assertTrue(result.isFinishing());
		Cursor slip = new SlipDao(result).getAllSlips();
		assertTrue(slip.moveToFirst());
		byte[] stored = slip.getBlob(slip.getColumnIndexOrThrow(SlipDao.COL_CONTENT));
		// Decoded one char per byte, the stored blob must not start with "[", i.e. it is not plain
		// JSON text. Decrypting it with AppUtils.aesKey gives the two accepted bets.
		assertFalse(new String(stored, "ISO-8859-1").startsWith("["));
		JSONArray bets = new JSONArray(AppUtils.decryptAes(stored, AppUtils.aesKey));
		assertEquals(2, bets.length());
		assertEquals(400, bets.getJSONObject(1).getDouble("credit"), 0);

		SlipActivity slips = Robolectric.buildActivity(SlipActivity.class).setup().get();
		runTasks();
		assertEquals(1, ((ListView) slips.findViewById(R.id.lvSlipMaster)).getAdapter().getCount());
		// The slip's totals are 600 + 400 = 1,000 units and 540 + 360 = 900.
		assertEquals("1,000", text(slips, R.id.tvAllTotalUnit));
		assertEquals("900", text(slips, R.id.tvAllTotalAmount));
	}

	@Test
	public void betDialogKeepsTheLimitsFormatAndCredit() {
		BettingActivity screen = betting();
		AlertDialog bet = betDialog(screen, R.id.btnBetNew2D);
		assertEquals("10", show(bet, R.id.tvMinBet));
		assertEquals("2,000", show(bet, R.id.tvMaxBet));
		assertEquals("10,000", show(bet, R.id.tvCurrentCredit));
		// Each refused entry leaves nothing stored, as the count check below shows: 9 is under the
		// minimum, 2001 over the maximum, "4" is a single digit, "44" in mode 15 repeats a digit,
		// and "." is no number.
		enter(bet, "45", "9");
		assertEquals("Cannot less than min limit(10.0).", latestAlert());
		enter(bet, "45", "2001");
		assertEquals("Cannot exist than max limit(2000.0).", latestAlert());
		enter(bet, "4", "100");
		assertEquals("Wrong format", latestAlert());
		mode(bet, 15);
		enter(bet, "44", "100");
		assertEquals("Please enter two different digit!", latestAlert());
		enter(bet, "45", ".");
		assertEquals("Wrong format", latestAlert());
		assertEquals(0, new BettingDao(screen).getBettingByTerm(2).getCount());
		mode(bet, 0);
		enter(bet, "45", "2000");

		// SS: 25 numbers at 500 each outrun the credit
		mode(bet, 3);
		enter(bet, "SS", "500");
		// 2,000 on 45 leaves 8,000, and 25 × 500 = 12,500 more leaves -4,500.
		assertEquals("-4,500", show(bet, R.id.tvCurrentCredit));
		enter(bet, "45", "10");
		assertEquals("Your credit not enough to bet!", latestAlert());
		send(screen, R.id.btnSend2DBetList);
		assertEquals("Your money(10,000) is not enough.", latestAlert());
		// The 1 bet on 45 plus the 25 SS bets stay as drafts after the refused send.
		assertEquals(26, new BettingDao(screen).getBettingByTerm(2).getCount());
	}
}
