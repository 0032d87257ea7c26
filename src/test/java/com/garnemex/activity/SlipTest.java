/*
 * Tests saved slips. The first test places two 2D bets through the bet dialog, sends them, and
 * saves the result as a slip. It then opens the slip list from the login screen, checks totals,
 * opens the detail and scans the log for the bet digit. The second test writes slips straight
 * through SlipDao at the edges of yesterday and filters them with the menu's date dialog. rows,
 * from BetHistoryTest, flattens a view's list rows into "a b;" strings.
 */
package com.garnemex.activity;

import static com.garnemex.activity.BetHistoryTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garnemex.dao.SlipDao;
import com.garnemex.model.Attachment;
import com.garnemex.util.AppUtils;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 10: slips saved on the bet result screen, listed from the login screen's "View Slips". */
public class SlipTest extends AppTestBase {
	@Test
	public void slipSavedAfterABetIsListedWithTotalsAndOpensItsLines() {
		HomeActivity home = login();
		home.findViewById(R.id.imvBetting).performClick();
		runTasks();
		BettingActivity betting = next(home, BettingActivity.class);
		View twoD = BetHistoryTest.page(betting, 0);
		twoD.findViewById(R.id.btnBetNew2D).performClick();
		AlertDialog bet = ShadowAlertDialog.getLatestAlertDialog();
		// Each pair is entered and confirmed with the positive button while the dialog stays open;
		// the negative button then closes it.
		for (String digitUnit : new String[]{"45=100", "27=50"}) {
			((EditText) bet.findViewById(R.id.etDigit)).setText(digitUnit.split("=")[0]);
			((EditText) bet.findViewById(R.id.etUnit)).setText(digitUnit.split("=")[1]);
			bet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		bet.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		twoD.findViewById(R.id.btnSend2DBetList).performClick();
		// Confirms the send dialog so the bets go out and the result screen opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		BettingResultActivity result = next(betting, BettingResultActivity.class);
		result.findViewById(R.id.btnSaveAsSlip).performClick();
		runTasks();

		SlipActivity slips = openSlips();
		// 150 = 100 + 50 units; 135 is 150 less 10%, the 2D discount also used in the report data.
		assertEquals("150 135;", rows(slips.findViewById(R.id.lvSlipMaster), R.id.tvSlipTotalUnitCol, R.id.tvSlipTotalAmount));
		assertEquals("150 135;", rows(slips.findViewById(R.id.slipMasterFooter), R.id.tvAllTotalUnit, R.id.tvAllTotalAmount));
		ListView list = slips.findViewById(R.id.lvSlipMaster);
		// Taps the first slip, handing over a freshly built row view at position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		SlipDetailActivity detail = next(slips, SlipDetailActivity.class);
		// The lines come back sorted by digit, 27 before 45, not in the order they were entered.
		assertEquals("27 50;45 100;", rows(detail.findViewById(R.id.lvSlipDetail), R.id.tvSlipDigit, R.id.tvSlipUnit));
		assertEquals("150 135;", rows(detail.findViewById(R.id.slipDetailFooter), R.id.tvAllTotalUnit, R.id.tvAllTotalAmount));
		// the slip screens keep the saved slip's lines out of the system log
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Passes the log message as the assertion text, so a failure shows the offending line.
			assertFalse(item.msg, item.tag.contains("Slip") && item.tag.contains("Activity") && item.msg.contains("45"));
		}
	}

	/** From and to are whole local days: yesterday..yesterday keeps both ends of yesterday only. */
	@Test
	public void dateFilterKeepsTheChosenDays() throws Exception {
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// Midnight today and the last second of the day before yesterday fall outside yesterday; 2
		// and 4 fall inside. The unfiltered total is 8 + 1 + 2 + 4 = 15, and the filtered total is
		// 2 + 4 = 6.
		store(yesterday.plusDays(1) + " 00:00:00", 8);
		store(yesterday.minusDays(1) + " 23:59:59", 1);
		store(yesterday + " 00:00:00", 2);
		store(yesterday + " 23:59:59", 4);
		SlipActivity slips = openSlips();
		assertEquals("15", text(slips, R.id.tvAllTotalUnit));

		filter(slips, yesterday, yesterday);
		assertEquals(yesterday + " 2;" + yesterday + " 4;", rows(slips.findViewById(R.id.lvSlipMaster), R.id.tvSlipDateItem, R.id.tvSlipTotalUnitCol));
		assertEquals("6", text(slips, R.id.tvAllTotalUnit));
		filter(slips, yesterday.minusDays(5), yesterday.minusDays(5));
		// A range holding no slips still shows the footer, with 0 units and 0 amount.
		assertEquals("0 0;", rows(slips.findViewById(R.id.slipMasterFooter), R.id.tvAllTotalUnit, R.id.tvAllTotalAmount));
	}

	/** The menu's date filter, from and to picked in its dialog. */
	private void filter(SlipActivity slips, LocalDate from, LocalDate to) {
		shadowOf(slips).clickMenuItem(R.id.filter_slip);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		pickDate(dialog.findViewById(R.id.tvFromDate), from);
		pickDate(dialog.findViewById(R.id.tvToDate), to);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
	}

	/** Stores a slip the way BettingResultActivity does. */
	private void store(String created, int credit) throws Exception {
		Attachment slip = new Attachment();
		// Group code and content are encrypted with AppUtils.aesKey before storing, so the screens
		// must decrypt them to show the lines.
		slip.setGroupCode(AppUtils.encryptAes("gc" + credit, AppUtils.aesKey));
		// One line per slip, numbered "0" + credit, with amount equal to credit.
		slip.setContent(AppUtils.encryptAes("[{\"number\":\"0" + credit + "\",\"credit\":" + credit + ",\"amount\":" + credit + "}]", AppUtils.aesKey));
		slip.setCreatedDate(created);
		new SlipDao(app).insertSlip(slip);
	}

	private SlipActivity openSlips() {
		LogInActivity login = start();
		login.findViewById(R.id.btnSlip).performClick();
		// The slip list opens from the login screen without logging in.
		return next(login, SlipActivity.class);
	}
}
