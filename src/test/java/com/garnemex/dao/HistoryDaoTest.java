/*
 * Runs the bet history and term DAOs against the Robolectric application's database. The first
 * test switches AppUtils.userId before each insertBets, so the user-2 rows must never show in user
 * 1's summaries, rejects or term totals. Times are local midnight today and one second before it,
 * to test filtering by local day. The second test inserts terms out of id order, checks which ones
 * the latest and list queries pick, and checks that an update is kept.
 */
package com.garnemex.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.garnemex.model.BetHistory;
import com.garnemex.model.LotteryTerm;
import com.garnemex.util.AppUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The history's queries: summaries per bet group, totals per term, rejects by terms and day, the terms it picks. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {
	static final String[] SUMMARY = {"groupCode", "totalUnit", "totalWinAmount"};
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void summariesTotalsAndRejectsKeepTheUsersRowsByGroupTermAndLocalDay() {
		// today is local midnight in epoch milliseconds; lastNight is one second earlier, the last
		// second of yesterday.
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), lastNight = today - 1000;
		BetHistoryDao dao = new BetHistoryDao(app);
		// The user id in AppUtils at insert time decides whose rows these are.
		AppUtils.userId = 2;
		dao.insertBets(Arrays.asList(bet(1, 2, "two", "bet", 50, "g1", today), bet(2, 2, "two", "reject", 50, "g1", today)));
		AppUtils.userId = 1;
		dao.insertBets(Arrays.asList(bet(3, 2, "two", "bet", 100, "g1", today), bet(4, 2, "two", "bet", 200, "g1", today),
				bet(5, 2, "two", "reject", 300, "g1", today), bet(6, 1, "two", "bet", 400, "g2", lastNight),
				bet(7, 3, "three", "bet", 500, "g3", today), bet(8, 3, "three", "reject", 600, "g3", lastNight)));

		// Time 0 and term 0 mean any day and any term. g1 is 100 + 200 = 300 units with win 1 + 2
		// = 3, since the 300 reject is left out; g2 is 400 units with win 4.
		assertEquals("g2 400 4 ;g1 300 3 ;", rows(dao.getBetSummary(0, "two", 0), SUMMARY));
		// today + 43200000 is noon today, which keeps only today's rows, so only g1; lastNight
		// keeps only yesterday's g2.
		assertEquals("g1 300 3 ;", rows(dao.getBetSummary(today + 43200000, "two", 0), SUMMARY));
		assertEquals("g2 400 4 ;", rows(dao.getBetSummary(lastNight, "two", 0), SUMMARY));
		assertEquals("g2 400 4 ;", rows(dao.getBetSummary(0, "two", 1), SUMMARY));
		assertEquals("g3 500 5 ;", rows(dao.getBetSummary(0, "three", 3), SUMMARY));
		// User 1's rejects are ids 5 and 8, while user 2's reject id 2 never appears; an empty
		// term list means all terms.
		assertEquals("8 ;5 ;", rows(dao.getRejectedBets(0, ""), "id"));
		assertEquals("5 ;", rows(dao.getRejectedBets(0, "1,2"), "id"));
		assertEquals("8 ;", rows(dao.getRejectedBets(lastNight, "2,3"), "id"));
		// Only user 1's bet rows count toward credit per term: 400, 300 and 500.
		assertEquals("1 400 ;2 300 ;3 500 ;", rows(dao.getTermBalances(), "termId", "totalCredit"));
		assertEquals("1 400 ;2 300 ;3 500 ;", rows(dao.getTermTotals(), "termId", "totalCredit"));
	}

	@Test
	public void latestTermIsTheHighestIdOfItsTypeAndAnUpdateIsKept() {
		TermDao terms = new TermDao(app);
		String[] types = {"two", "three", "two", "two", "three"};
		// Ids are inserted out of order, so "latest" must come from the highest id and not from
		// insert order.
		int[] ids = {1, 3, 5, 2, 4};
		for (int i = 0; i < ids.length; i++) {
			LotteryTerm term = new LotteryTerm();
			term.setTermId(ids[i]);
			term.setType(types[i]);
			// The day of the month is built from the id, which only forms a valid date while ids
			// stay single digits.
			term.setDue("2030-01-0" + ids[i] + " 12:00:00");
			terms.insertTerm(term);
		}
		assertEquals("5 ;", rows(terms.getLatestTwoTerm(), "id"));
		assertEquals("4 ;", rows(terms.getLatestThreeTerm(), "id"));
		assertEquals("5 ;2 ;1 ;", rows(terms.getTermsByType("two"), "id"));
		assertEquals("5 ;4 ;3 ;2 ;1 ;", rows(terms.getAllTerms(), "id"));
		LotteryTerm drawn = new LotteryTerm();
		drawn.setTermId(5);
		drawn.setType("two");
		drawn.setDue("2030-01-05 12:00:00");
		drawn.setWinningNumber("42");
		// The update reports one changed row, and the winning number is then read back from the
		// stored term.
		assertEquals(1, terms.updateTerm(drawn));
		assertEquals("5 42 ;", rows(terms.getTermById(5), "id", "winning_number"));
	}

	/** A bet row; its win amount is unit/100, to tell the summed columns apart. */
	private static BetHistory bet(int id, int term, String type, String transaction, double unit, String group, long time) {
		BetHistory bet = new BetHistory();
		bet.setBetId(id);
		bet.setTermId(term);
		bet.setBetType(type);
		bet.setTransactionType(transaction);
		bet.setUnit(unit);
		// Each win is unit / 100, for example 100 → 1, so summed wins can be told apart from
		// summed units.
		bet.setWinAmount(unit / 100);
		bet.setGroupCode(group);
		bet.setBetDateTime(time);
		return bet;
	}

	/** The cursor's rows: the columns, each followed by a blank, ';' after each row. */
	private static String rows(Cursor c, String... columns) {
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			for (String column : columns) {
				out.append(c.getString(c.getColumnIndexOrThrow(column))).append(' ');
			}
			out.append(';');
		}
		return out.toString();
	}
}
