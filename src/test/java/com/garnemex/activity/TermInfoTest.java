/*
 * Opens betting and, on each tab, taps the term name button. It checks the TermInfoActivity fields
 * joined with '|' and the shown due time, which must be now plus 6 hours for 2D and 30 hours for
 * 3D.
 */
package com.garnemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;

/** Job 11: each bet tab's term name button opens that term's info. */
public class TermInfoTest extends AppTestBase {
	@Test
	public void termNameButtonsShowTheirTerm() throws Exception {
		HomeActivity home = login();
		home.findViewById(R.id.imvBetting).performClick();
		runTasks();
		BettingActivity betting = next(home, BettingActivity.class);
		int[] buttons = {R.id.btn2DTermName, R.id.btn3DTermName};
		String[] shown = {"2D Today|Open 2D term|two|-|[\"07\",\"70\"]", "3D This Week|Open 3D term|three|-|[\"123\",\"321\"]"};
		int[] dueHours = {6, 30};
		for (int tab = 0; tab < 2; tab++) {
			// BetHistoryTest.page gives the tab's page view, which holds that tab's term button.
			BetHistoryTest.page(betting, tab).findViewById(buttons[tab]).performClick();
			TermInfoActivity info = next(betting, TermInfoActivity.class);
			assertEquals(shown[tab], text(info, R.id.tvTermName) + "|" + text(info, R.id.tvTermDescription) + "|"
					+ text(info, R.id.tvType) + "|" + text(info, R.id.tvWinNumber) + "|" + text(info, R.id.tvHotNumbers));
			// the stand-in's due is now + dueHours on the wall clock
			Date due = new SimpleDateFormat("yyyy-MM-dd hh:mm a").parse(text(info, R.id.tvDueDate));
			LocalDateTime shownDue = LocalDateTime.ofInstant(due.toInstant(), ZoneId.systemDefault());
			// Allows 120 seconds because the screen shows only minutes and time passes between the
			// server setting the due time and this check.
			assertTrue(Duration.between(shownDue, LocalDateTime.now().plusHours(dueHours[tab])).abs().getSeconds() < 120);
		}
	}
}
