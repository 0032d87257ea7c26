/*
 * Checks DigitCodes in two ways: its validators against accepted and rejected sample codes, and
 * its expansion methods' outputs. Most expansions are checked with each, which asserts the count,
 * distinctness, digit-only length and a property predicate instead of an exact list. Exact lists
 * are used where the order matters. d and sum give a number's digit values for those predicates.
 */
package com.garnemex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

/** The bet codes' checks and the numbers each code stands for. */
public class DigitCodesTest {
	private static void check(Predicate<String> rule, boolean expected, String... codes) {
		for (String code : codes) {
			// Uses the code as the assertion message, so a failure names the sample.
			assertEquals(code, expected, rule.test(code));
		}
	}

	/** Every number is distinct, has the given length and fits the rule. */
	private static void each(List<String> numbers, int count, int length, Predicate<String> rule) {
		// Comparing the distinct size and the list size to count rules out duplicates.
		assertEquals(count, new HashSet<>(numbers).size());
		assertEquals(count, numbers.size());
		for (String n : numbers) {
			assertTrue(n, n.matches("[0-9]{" + length + "}") && rule.test(n));
		}
	}

	private static int d(String n, int i) {
		// Subtracting '0' gives the digit value of '0' to '9'.
		return n.charAt(i) - '0';
	}

	private static int sum(String n) {
		int s = 0;
		for (int i = 0; i < n.length(); i++) s += d(n, i);
		return s;
	}

	@Test
	public void codeChecks() {
		check(DigitCodes::isValidShortCode, true, "P", "sp", "SS", "NK", "MP", "MM", "SM", "MS", "K", "W",
				"45", "*3", "3*", "3B", "3+", "3P", "98R");
		// "99R" is rejected while "98R" is accepted, and three-digit codes are rejected here.
		check(DigitCodes::isValidShortCode, false, "", "4", "99R", "AB", "3X", "45*", "123", "98RR");
		check(DigitCodes::isValidCode, true, "T", "9B", "123", "*33", "3*3", "33*", "998R", "112R", "998RR");
		// "888R" and "888RR" are rejected while "998R" and "998RR" are accepted.
		check(DigitCodes::isValidCode, false, "", "1", "12", "TT", "1234", "888R", "888RR", "98R", "**3", "123RRR");
		check(DigitCodes::containsPrimaryLetter, true, "SS", "NK", "45R", "*3", "3+", "W");
		check(DigitCodes::containsPrimaryLetter, false, "45", "07");
		check(DigitCodes::containsSecondaryLetter, true, "123R", "998RR", "5B", "T", "*45", "4*5");
		check(DigitCodes::containsSecondaryLetter, false, "123");
	}

	@Test
	public void twoDCodesExpand() {
		assertEquals(Arrays.asList("45", "54"), DigitCodes.twoDigitPermutations("45R"));
		// Pairs whose digit sum ends in 3, ascending: 0+3, 1+2, … 9+4 = 13.
		assertEquals(Arrays.asList("03", "12", "21", "30", "49", "58", "67", "76", "85", "94"),
				DigitCodes.descendingFromDigit("3B"));
		for (int b = 0; b <= 9; b++) {
			final int digit = b;
			each(DigitCodes.descendingFromDigit(b + "B"), 10, 2, n -> sum(n) % 10 == digit);
		}
		each(DigitCodes.evenEvenPairs(), 25, 2, n -> d(n, 0) % 2 == 0 && d(n, 1) % 2 == 0);
		each(DigitCodes.oddOddPairs(), 25, 2, n -> d(n, 0) % 2 == 1 && d(n, 1) % 2 == 1);
		each(DigitCodes.evenOddPairs(), 25, 2, n -> d(n, 0) % 2 == 0 && d(n, 1) % 2 == 1);
		each(DigitCodes.oddEvenPairs(), 25, 2, n -> d(n, 0) % 2 == 1 && d(n, 1) % 2 == 0);
		each(DigitCodes.doubledDigits(), 10, 2, n -> d(n, 0) == d(n, 1));
		each(DigitCodes.doubledEvenDigits(), 5, 2, n -> d(n, 0) == d(n, 1) && d(n, 0) % 2 == 0);
		each(DigitCodes.doubledOddDigits(), 5, 2, n -> d(n, 0) == d(n, 1) && d(n, 0) % 2 == 1);
		// Adjacent digits in either order, wrapping between 9 and 0. For 12, 1 − 2 mod 10 = 9 and
		// 9 % 8 = 1; for 90, 9 % 8 = 1; 20 pairs in all.
		each(DigitCodes.brotherPairs(), 20, 2, n -> Math.floorMod(d(n, 0) - d(n, 1), 10) % 8 == 1);
		// Digits five apart, such as 05 or 50: 10 pairs.
		each(DigitCodes.powerPairs(), 10, 2, n -> Math.abs(d(n, 0) - d(n, 1)) == 5);
		each(DigitCodes.numbersEndingWith("*3"), 10, 2, n -> n.endsWith("3"));
		each(DigitCodes.numbersStartingWith("3*"), 10, 2, n -> n.startsWith("3"));
		// 19 = 10 starting with 3 + 10 ending with 3 − the shared 33.
		each(DigitCodes.repeatedWithDigit("3+"), 19, 2, n -> n.contains("3"));
	}

	@Test
	public void threeDCodesExpand() {
		assertEquals(Arrays.asList("112", "121", "211"), DigitCodes.threeDigitPermutations("112R"));
		assertEquals(Arrays.asList("122", "212", "221"), DigitCodes.threeDigitPermutations("122R"));
		// Permutations start with the input's own order, so "121R" begins with 121.
		assertEquals(Arrays.asList("121", "211", "112"), DigitCodes.threeDigitPermutations("121R"));
		each(DigitCodes.threeDigitPermutations("123R"), 6, 3, n -> sorted(n).equals("123"));
		// RR leaves out the input itself: for 121, only 211 and 112 remain.
		assertEquals(Arrays.asList("211", "112"), DigitCodes.threeDigitDistinctPermutations("121RR"));
		assertEquals(Arrays.asList("111"), DigitCodes.threeDigitPermutations("111"));
		// 111 has no arrangement other than itself, so the RR variant is empty.
		assertEquals(Arrays.asList(), DigitCodes.threeDigitDistinctPermutations("111"));
		// 123 has 6 arrangements, and dropping 123 itself leaves 5.
		each(DigitCodes.threeDigitDistinctPermutations("123RR"), 5, 3, n -> sorted(n).equals("123") && !n.equals("123"));
		for (int b = 0; b <= 9; b++) {
			final int digit = b;
			// One tenth of the 1000 three-digit numbers have a digit sum ending in b.
			each(DigitCodes.nestedDigitSequences(b + "B"), 100, 3, n -> sum(n) % 10 == digit);
		}
		each(DigitCodes.tripleDigits(), 10, 3, n -> d(n, 0) == d(n, 1) && d(n, 1) == d(n, 2));
		each(DigitCodes.suffixedWithDigit("*45"), 10, 3, n -> n.endsWith("45"));
		each(DigitCodes.extendedByDigit("45*"), 10, 3, n -> n.startsWith("45"));
		each(DigitCodes.sandwichedDigit("4*6"), 10, 3, n -> n.startsWith("4") && n.endsWith("6"));
	}

	private static String sorted(String n) {
		// Sorting the characters lets any arrangement of the same digits compare equal.
		char[] c = n.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}
}
