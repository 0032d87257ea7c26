/*
 * Tests the report screen's filters. openReport logs in and opens ReportActivity. filter opens the
 * history menu, picks an option in its dialog and returns the newest dialog for further choices.
 * As used here, option 0 is this week, 1 is last week, 2 is a date range and 3 is a list of terms.
 * shown turns the report's rows and footer sums into one string that is compared with ROW.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReportTest extends AppTestBase {
	// term 1: bets 100 on 45 (the winning number, 80 times) and 200 on 12; 2D discount 10%
	static final String ROW = "2D Yesterday 300 270 8,000 7,730 | 300 8,000 7,730";

	@Test
	public void reportByTermsShowsCreditWinAndDiscountedBalance() {
		ReportActivity report = openReport();
		AlertDialog terms = filter(report, 3);
		ListAdapter names = terms.getListView().getAdapter();
		// Ticks the term by its label, not its position in the list.
		for (int i = 0; i < names.getCount(); i++) {
			if (names.getItem(i).equals("2D Yesterday")) {
				shadowOf(terms).clickOnItem(i);
			}
		}
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals(ROW, shown(report));
	}

	@Test
	public void weeksAndDateRanges() {
		ReportActivity report = openReport();
		// the bets were made 26 hours ago: in this calendar week or in the last one
		LocalDate betDay = LocalDateTime.now().minusHours(26).toLocalDate();
		// The week starts on the default locale's first day of the week, as the screen's week
		// filters are expected to.
		LocalDate weekStart = LocalDate.now().with(
				TemporalAdjusters.previousOrSame(WeekFields.of(Locale.getDefault()).getFirstDayOfWeek()));
		// A bet 26 hours old can fall in either week, so whichever filter matches must show ROW
		// and the other must show nothing.
		boolean thisWeek = !betDay.isBefore(weekStart);
		filter(report, 0);
		assertEquals(thisWeek ? ROW : "", shown(report));
		filter(report, 1);
		assertEquals(thisWeek ? "" : ROW, shown(report));

		// A range ending the day before the bet leaves it out, and the bet day alone brings it
		// back.
		byDates(report, betDay.minusDays(3), betDay.minusDays(1));
		assertEquals("", shown(report));
		byDates(report, betDay, betDay);
		assertEquals(ROW, shown(report));
	}

	private ReportActivity openReport() {
		HomeActivity home = login();
		home.findViewById(R.id.imvReport).performClick();
		runTasks();
		return next(home, ReportActivity.class);
	}

	private AlertDialog filter(ReportActivity report, int option) {
		shadowOf(report).clickMenuItem(R.id.filter_history);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		runTasks();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void byDates(ReportActivity report, LocalDate from, LocalDate to) {
		AlertDialog dates = filter(report, 2);
		pickDate(dates.findViewById(R.id.tvFromDate), from);
		pickDate(dates.findViewById(R.id.tvToDate), to);
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
	}

	/** The rows as shown (term, credit, discounted amount, win, balance) and the sums. */
	private static String shown(ReportActivity report) {
		ListView list = report.findViewById(R.id.lvReport);
		// An empty result is expected as "", which this method returns only while the list has no
		// adapter.
		if (list.getAdapter() == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row to read from.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] {R.id.tvTermReport, R.id.tvTotalCreditReport, R.id.tvTotalAmountReport,
					R.id.tvWinAmountReport, R.id.tvBalanceReport}) {
				// Each field is trimmed and followed by one blank, which gives the layout of ROW
				// before its '|'.
				out.append(((TextView) row.findViewById(id)).getText().toString().trim()).append(' ');
			}
		}
		out.append('|');
		for (int id : new int[] {R.id.tvSumCredit, R.id.tvSumWinAmount, R.id.tvSumBalance}) {
			out.append(' ').append(text(report, id).trim());
		}
		return out.toString();
	}
}
