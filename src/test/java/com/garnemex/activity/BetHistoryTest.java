/*
 * Drives the bet history screen with Robolectric. Each scenario logs in, places bets straight
 * through ServerApi, opens the history tile, and reads back what the three tab lists, their totals
 * and the detail screen draw. The history lists are static on AppUtils and are shared by every
 * screen and test, so they are emptied before each test. The helpers turn drawn rows into one
 * sorted text, so the checks do not depend on row order. filter and shown select a tab before
 * reading its page, and filter waits for the download to finish.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.dao.BetHistoryDao;
import com.garnemex.model.BetRecord;
import com.garnemex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the bet history tile, its three tabs, their filters and the detail screen. */
public class BetHistoryTest extends AppTestBase {
	/**
	 * Indexed by tab: 0 is the 2D list, 1 the 3D list and 2 the rejects list. shown, filter and
	 * openFirstRow use the tab number directly as the index.
	 */
	static final int[] LISTS = {R.id.lvBet2DRecord, R.id.lvBet3DRecord, R.id.lvRejectHistory};
	/**
	 * Columns of a summary row on tabs 0 and 1: term name, units and amount.
	 */
	static final int[] SUMMARY = {R.id.tvTermNameCol, R.id.tvTotalUnitCol, R.id.tvAmount};
	static final int[] REJECT = {R.id.tvDigitColRej, R.id.tvTermColRej, R.id.tvRejectAmtColRej};
	/**
	 * Columns of a detail-screen row; in the expected strings the win amount shows as "-" when
	 * nothing was won.
	 */
	static final int[] DETAIL = {R.id.tvdigitCol, R.id.tvTotalUnitCol, R.id.tvWinAmountCol, R.id.tvRemark};

	/**
	 * The static lists outlive any activity, so without this one test's rows would appear in the
	 * next.
	 */
	@Before
	public void newProcess() {
		AppUtils.twoDHistory.clear();
		AppUtils.threeDHistory.clear();
		AppUtils.rejects.clear();
	}

	/**
	 * Two 600 bets on 45 under a 1000 limit keep 600 and 400, so the totals read 1,000 units and
	 * 900 (360 + 540). In these expectations the 2D amounts are 90% of the units and the 3D
	 * amounts 85%.
	 */
	@Test
	public void tileShowsLatestTermsPerTabAndBackClearsThem() {
		BetHistoryActivity history = openHistory();
		assertEquals("2D Today 400 360;2D Today 600 540;", shown(history, 0));
		assertEquals("1,000 900;", rows(page(history, 0), R.id.tvAllTotalUnit, R.id.tvAllTotalAmount));
		String tapped = openFirstRow(history, 0);
		// Sorting decides which row comes first, 400 or 600, so the tapped unit is read back
		// rather than fixed. Its detail row still carries the remark "45-600", because submit
		// builds the remark from the requested unit.
		String unit = tapped.substring(0, tapped.indexOf(';'));
		assertEquals(unit + ";45 " + unit + " - 45-600;", tapped);
		assertEquals("3D This Week 100 85;", shown(history, 1));
		assertEquals("45 2D Today 200;", shown(history, 2));

		// Leaving the screen must empty both the stored tables read through BetHistoryDao and the
		// static lists.
		history.onBackPressed();
		BetHistoryDao stored = new BetHistoryDao(history);
		assertEquals(0, stored.getBetSummary(0, "two", 0).getCount() + stored.getRejectedBets(0, "").getCount());
		assertEquals(0, AppUtils.twoDHistory.size() + AppUtils.threeDHistory.size() + AppUtils.rejects.size());
	}

	@Test
	public void eachTabFiltersByTermAndByDate() {
		BetHistoryActivity history = openHistory();
		// Term index 1 on tab 0 is yesterday's 2D term. Its rows are not openHistory's bets, and
		// its detail includes a row that won 8,000.
		filter(history, 0, 0, 1);
		assertEquals("2D Yesterday 300 270;", shown(history, 0));
		assertEquals("300;12 200 - 12-200;45 100 8,000 45-100;", openFirstRow(history, 0));
		filter(history, 0, 1, -1);
		assertEquals("2D Today 400 360;2D Today 600 540;", shown(history, 0));

		// later bets show only once a filter downloads again
		submit(3, "321", 50);
		// Filtering by date downloads again and picks up the later 50 bet on 321: 85% of 50 gives
		// 42.5.
		filter(history, 1, 1, -1);
		assertEquals("3D This Week 100 85;3D This Week 50 42.5;", shown(history, 1));
		assertEquals("100;123 100 - 123-100;", openFirstRow(history, 1));
		filter(history, 1, 0, 0);
		assertEquals("100;123 100 - 123-100;", openFirstRow(history, 1));
		// Number 45 already holds 1000 in term 2, so this 300 is refused entirely and appears as
		// its own reject row.
		submit(2, "45", 300);
		filter(history, 2, 0, 1);
		assertEquals("45 2D Today 200;45 2D Today 300;", shown(history, 2));
		// 123 already holds 100 in term 3, whose limit is 500, so 400 is kept and 100 goes to the
		// rejects tab.
		submit(3, "123", 500);
		filter(history, 2, 1, -1);
		assertEquals("123 3D This Week 100;45 2D Today 200;45 2D Today 300;", shown(history, 2));
	}

	@Test
	public void screenBuiltAgainKeepsTheTotalsOfTheKeptRows() {
		openHistory();
		// built anew (as after a rotation) while the lists are kept
		BetHistoryActivity again = Robolectric.buildActivity(BetHistoryActivity.class).setup().get();
		runTasks();
		// Totals are computed again from the kept rows: 400 + 600 gives 1,000 and 360 + 540 gives
		// 900.
		assertEquals("1,000 900;", rows(page(again, 0), R.id.tvAllTotalUnit, R.id.tvAllTotalAmount));
		assertEquals("100 85;", rows(page(again, 1), R.id.tvAllTotalUnit, R.id.tvAllTotalAmount));
	}

	@Test
	public void termFilterOpensEmptyWhenNoTermIsStored() {
		start();
		// no term download has run, as with a server that has none
		BetHistoryActivity history = Robolectric.buildActivity(BetHistoryActivity.class).setup().get();
		// On each tab, choosing "by term" opens a second dialog, and its list must be empty.
		for (int tab = 0; tab < 3; tab++) {
			history.getActionBar().setSelectedNavigationItem(tab);
			runTasks();
			shadowOf(history).clickMenuItem(R.id.filter_history);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		}
	}

	/** Two 600 bets on 45 (term 2, limit 1000: the second is cut to 400, 200 refused) and a 3D bet. */
	private BetHistoryActivity openHistory() {
		HomeActivity home = login();
		submit(2, "45", 600);
		submit(2, "45", 600);
		submit(3, "123", 100);
		// runTasks lets the tile's download finish; next then gives the BetHistoryActivity that
		// home started.
		home.findViewById(R.id.imvViewRecord).performClick();
		runTasks();
		return next(home, BetHistoryActivity.class);
	}

	/**
	 * Sends one BetRecord directly to the server, skipping the betting UI. The remark joins the
	 * number and the requested unit as a whole number, e.g. "45-600".
	 */
	private static void submit(int term, String number, double unit) {
		BetRecord bet = new BetRecord();
		bet.setTermId(term);
		bet.setDigit(number);
		bet.setUnit(unit);
		bet.setRemark(number + "-" + (int) unit);
		new ServerApi().submitBets(Arrays.asList(bet));
	}

	/** The tab's filter menu: choice 0 = by term (the term at termIndex), 1 = by date (today). */
	private void filter(BetHistoryActivity history, int tab, int choice, int termIndex) {
		history.getActionBar().setSelectedNavigationItem(tab);
		runTasks();
		shadowOf(history).clickMenuItem(R.id.filter_history);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		if (choice == 0) {
			// Choosing "by term" opens a second dialog whose items are the terms.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(termIndex);
		} else {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// while the download runs, the list view and its adapter still agree on the rows shown
		ListView list = (ListView) page(history, tab).findViewById(LISTS[tab]);
		// Idling the main looper starts the download, and background.runAll runs its work but
		// leaves the answer queued for the main thread. The check at that moment catches a list
		// whose count and adapter disagree; runTasks then delivers the answer.
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		assertEquals(list.getCount(), list.getAdapter() == null ? 0 : list.getAdapter().getCount());
		runTasks();
	}

	/**
	 * The tab is selected first so its page exists and has loaded. Tabs 0 and 1 read summary
	 * columns, tab 2 reject columns.
	 */
	private String shown(BetHistoryActivity history, int tab) {
		history.getActionBar().setSelectedNavigationItem(tab);
		runTasks();
		return rows(page(history, tab).findViewById(LISTS[tab]), tab < 2 ? SUMMARY : REJECT);
	}

	/** Taps the tab's first row: its units, then the rows of the detail screen it opens. */
	private String openFirstRow(BetHistoryActivity history, int tab) {
		ListView list = (ListView) page(history, tab).findViewById(LISTS[tab]);
		// A null convertView makes the adapter build a fresh row, and performItemClick with
		// position 0 fires the item listener as a tap would.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		return rows(row, R.id.tvTotalUnitCol) + rows(next(history, BetHistoryDetailActivity.class).findViewById(R.id.lvBetHistoryDetail), DETAIL);
	}

	static View page(Activity screen, int tab) {
		// Throws NullPointerException if no fragment with that tag exists yet, for example for a
		// page the pager has not made.
		return screen.getFragmentManager().findFragmentByTag("page:" + R.id.xpager + ":" + tab).getView();
	}

	/** A list's rows as its adapter draws them (a plain view: itself), sorted: the columns blank-separated, ';' after each. */
	static String rows(View view, int... ids) {
		ListView list = view instanceof ListView ? (ListView) view : null;
		List<String> rows = new ArrayList<>();
		// A non-list view runs the loop once, a list runs it once per adapter row, and a list
		// without an adapter yields "".
		for (int i = 0; list == null ? i < 1 : list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list == null ? view : list.getAdapter().getView(i, null, list);
			List<String> cells = new ArrayList<>();
			for (int id : ids) {
				cells.add(((TextView) row.findViewById(id)).getText().toString().trim());
			}
			rows.add(String.join(" ", cells) + ";");
		}
		// Sorting makes the result independent of adapter order, e.g. "2D Today 400 360;" always
		// comes before "2D Today 600 540;".
		Collections.sort(rows);
		return String.join("", rows);
	}
}
