package com.garnemex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every builder returns a new ArrayList of strings with one character per digit, so leading zeros
 * such as "03" are kept.
 */
public class DigitCodes {
	/**
	 * Returns a list of two-digit numbers (0-9) with both digits being
	 * even, e.g. both 0, 2, 4, 6, or 8.
	 */
	public static ArrayList<String> evenEvenPairs() {
		ArrayList<String> numList = new ArrayList<String>();

		for (int i = 0; i < 10; i = i + 2) {
			for (int j = 0; j < 10; j = j + 2) {
				// The empty string forces string concatenation. Without it, i + j would add the
				// ints and give 2 for 0 and 2 instead of "02".
				String num = i + "" + j;
				numList.add(num);
			}
		}
		return numList;
	}

	/**
	 * Returns a list of two-digit numbers (0-9) with both digits being
	 * odd, e.g. both 1, 3, 5, 7, or 9.
	 */
	public static ArrayList<String> oddOddPairs() {
		ArrayList<String> numList = new ArrayList<String>();

		for (int i = 1; i < 10; i = i + 2) {
			for (int j = 1; j < 10; j = j + 2) {
				String num = i + "" + j;
				numList.add(num);
			}
		}
		return numList;
	}

	/**
	 * Returns a list of two-digit number (0-9) of a mixed pair with even first
	 * followed by odd digit.
	 */
	public static ArrayList<String> evenOddPairs() {
		ArrayList<String> numList = new ArrayList<String>();

		for (int i = 0; i < 10; i = i + 2) {
			for (int j = 1; j < 10; j = j + 2) {
				String num = i + "" + j;
				numList.add(num);
			}
		}
		return numList;
	}

	/**
	 * Returns a list of two-digit number (0-9) of a mixed pair with odd first
	 * followed by even digit.
	 */
	public static ArrayList<String> oddEvenPairs() {
		ArrayList<String> numList = new ArrayList<String>();

		for (int i = 1; i < 10; i = i + 2) {
			for (int j = 0; j < 10; j = j + 2) {
				String num = i + "" + j;
				numList.add(num);
			}
		}
		return numList;
	}

	/**
	 * Returns the 10 two-digit codes whose digit sum ends with the first
	 * digit of the input.
	 */
	public static ArrayList<String> descendingFromDigit(String digitAsStringFromActivity) {
		// Builds pairs whose digit sum is the input digit d or d + 10. With "3" it gives 03, 12,
		// 21, 30, then 49, 58, 67, 76, 85, 94. The first character must be a digit, or parseInt
		// throws.
		ArrayList<String> numList = new ArrayList<String>();

		// convert digitAsStringFromActivity to an integer
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(0));
		int startNumber = Integer.parseInt(digitString);
		int j = startNumber; // j is the descending second digit
		int k = 9; // k is the second digit once j has run out
		
		for (int i = 0; i <= 9; i++) {
			// The inner loop runs only on the first outer pass. It raises i while j falls to -1,
			// which leaves i at d + 1; later passes skip it and take one pair from k each.
			for (; j >= 0; j--) {
				String num = i + "" + j;
				numList.add(num);
				i++;
			}
			// Keeps a pair with first digit 10 out when d is 9; in that case the inner loop alone
			// fills all ten.
			if (i <= 9) {
				String num = i + "" + k;
				numList.add(num);
				k--;
			}	
		}
		return numList;
	}

	/**
	 * Returns a list of two-digit number (0-9) that are astronomy related.
	 */
	public static ArrayList<String> astronomyPairs() {
		ArrayList<String> digitList = new ArrayList<String>();
		String[] astronomy = {"07", "70", "18", "81", "24", "42", "35", "53", "69", "96"};
		List<String> l = Arrays.asList(astronomy);

		// Copied into a new ArrayList because Arrays.asList is fixed-size. This lets callers add
		// to or remove from the result.
		digitList.addAll(l);
		return digitList;
	}

	/**
	 * Returns a list of two-digit numbers (0-9) whose digits are consecutive,
	 * wrapping around from 9 to 0.
	 */
	public static ArrayList<String> brotherPairs() {
		ArrayList<String> digitList = new ArrayList<String>();
		String[] _2dBrother = {"01", "10", "12", "21", "23", "32", "34", "43",
				"45", "54", "56", "65", "67", "76", "78", "87", "89", "98",
				"90", "09",};
		List<String> l = Arrays.asList(_2dBrother);

		digitList.addAll(l);
		return digitList;
	}

	/**
	 * Returns a list of two-digit numbers (0-9) whose two digits differ by 5.
	 */
	public static ArrayList<String> powerPairs() {
		ArrayList<String> digitList = new ArrayList<String>();
		String[] _2dpower = {"05", "50", "16", "61", "27", "72", "38", "83",
				"49", "94",};
		List<String> l = Arrays.asList(_2dpower);

		digitList.addAll(l);
		return digitList;
	}

	/**
	 * Returns a list of two-digit number (0-9) that all end with the second
	 * character of the input.
	 * 
	 * E.g. if "32" is inputted, it returns "02" => "12" => "22"..."92"
	 */
	public static ArrayList<String> numbersEndingWith(String digitAsStringFromActivity) {
		ArrayList<String> digitList = new ArrayList<String>();
		
		// take the second character of digitAsStringFromActivity
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(1));

		// The input needs at least two characters, or charAt(1) throws. "32" gives 02, 12 ... 92.
		for (int j = 0; j < 10; j++) {
			String num = j + digitString;
			digitList.add(num);
		}
		return digitList;
	}

	/**
	 * Returns a list of two-digit number (0-9) that all start with the inputted
	 * digit.
	 * 
	 * E.g. if "3" is inputted, it returns "30" => "31" => "32"..."39"
	 */
	public static ArrayList<String> numbersStartingWith(String digitAsStringFromActivity) {
		ArrayList<String> digitList = new ArrayList<String>();

		// convert digitAsStringFromActivity to a string
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(0));

		// The first character is used as typed, and an empty input throws from charAt(0).
		for (int j = 0; j < 10; j++) {
			String num = digitString + j;
			digitList.add(num);
		}
		return digitList;
	}

	/** Returns a list of 5 codes */
	public static ArrayList<String> doubledEvenDigits() {
		ArrayList<String> digitList = new ArrayList<String>();

		for (int i = 0; i < 10; i = i + 2) {
			String num = i + "" + i;
			digitList.add(num);
		}
		return digitList;
	}

	/** Returns a list of 5 codes */
	public static ArrayList<String> doubledOddDigits() {
		ArrayList<String> digitList = new ArrayList<String>();

		for (int i = 1; i < 10; i = i + 2) {
			String num = i + "" + i;
			digitList.add(num);
		}
		return digitList;
	}

	/** Returns a list of 10 codes */
	public static ArrayList<String> doubledDigits() {
		ArrayList<String> numList = new ArrayList<String>();

		for (int i = 0; i < 10; i++) {
			String num = i + "" + i;
			numList.add(num);
		}
		return numList;
	}

	/** Returns a list of 19 codes */
	public static ArrayList<String> repeatedWithDigit(String digitAsStringFromActivity) {
		ArrayList<String> numList = new ArrayList<String>();
		String num;

		// convert digitAsStringFromActivity to a string
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(0));

		for (int i = 0; i <= 9; i++) {
			num = digitString + i;
			numList.add(num);
		}
		// Skipping the input digit avoids a second dd, which the first loop already added. With
		// "3" the result is 30 to 39, then 03, 13, 23, 43 ... 93, 19 codes in all.
		for (int i = 0; i <= 9; i++) {
			if (i == Integer.parseInt(digitString)) {
				continue;
			}
			num = i + digitString;
			numList.add(num);
		}
		return numList;
	}

	/** Returns the first two digits of the input in both orders */
	public static ArrayList<String> twoDigitPermutations(String digitAsStringFromActivity) {
		ArrayList<String> digitList = new ArrayList<String>();

		// convert digitAsStringFromActivity to a string
		String num1 = String.valueOf(digitAsStringFromActivity.charAt(0));
		String num2 = String.valueOf(digitAsStringFromActivity.charAt(1));
		num1 = num1 + num2;

		num2 = String.valueOf(digitAsStringFromActivity.charAt(1));
		num2 = num2 + String.valueOf(digitAsStringFromActivity.charAt(0));

		// Only the first two characters are used, in typed order first and reversed second, so
		// "45" gives 45 and 54.
		digitList.add(num1);
		digitList.add(num2);
		return digitList;
	}

	/** Returns a list of valid three-digit permutations */
	public static ArrayList<String> threeDigitPermutations(
			String digitAsStringFromActivity) {
		String num1 = String.valueOf(digitAsStringFromActivity.toCharArray()[0]);
		String num2 = String.valueOf(digitAsStringFromActivity.toCharArray()[1]);
		String num3 = String.valueOf(digitAsStringFromActivity.toCharArray()[2]);

		ArrayList<String> digitList = new ArrayList<String>();
		// The input always comes first. With a repeated digit only three orders exist, e.g. "112"
		// gives 112, 121, 211; with three different digits all six are returned.
		digitList.add(num1 + num2 + num3);
		// Three equal digits have no other order.
		if (num1.equals(num2) && num2.equals(num3))
			return digitList;

		// Each branch handles one pair of positions holding the repeated digit and adds the other
		// two orders.
		if (num1.equals(num2)) {
			digitList.add(num1 + num3 + num2);
			digitList.add(num3 + num1 + num2);
		} else if (num2.equals(num3)) {
			digitList.add(num2 + num1 + num3);
			digitList.add(num2 + num3 + num1);
		} else if (num1.equals(num3)) {
			digitList.add(num2 + num1 + num3);
			digitList.add(num1 + num3 + num2);
		} else {
			digitList.add(num1 + num3 + num2);
			digitList.add(num2 + num1 + num3);
			digitList.add(num2 + num3 + num1);
			digitList.add(num3 + num2 + num1);
			digitList.add(num3 + num1 + num2);
		}

		return digitList;
	}

	/** Returns the three-digit permutations other than the input itself */
	public static ArrayList<String> threeDigitDistinctPermutations(
			String digitAsStringFromActivity) {
		String num1 = String.valueOf(digitAsStringFromActivity.toCharArray()[0]);
		String num2 = String.valueOf(digitAsStringFromActivity.toCharArray()[1]);
		String num3 = String.valueOf(digitAsStringFromActivity.toCharArray()[2]);

		// Same orders as threeDigitPermutations but without the input, e.g. "121" gives 211 and
		// 112, and "123" gives five codes.
		ArrayList<String> digitList = new ArrayList<String>();
		// Three equal digits have no other order.
		if (num1.equals(num2) && num2.equals(num3))
			return digitList;

		if (num1.equals(num2)) {
			digitList.add(num1 + num3 + num2);
			digitList.add(num3 + num1 + num2);
		} else if (num2.equals(num3)) {
			digitList.add(num2 + num1 + num3);
			digitList.add(num2 + num3 + num1);
		} else if (num1.equals(num3)) {
			digitList.add(num2 + num1 + num3);
			digitList.add(num1 + num3 + num2);
		} else {
			digitList.add(num1 + num3 + num2);
			digitList.add(num2 + num1 + num3);
			digitList.add(num2 + num3 + num1);
			digitList.add(num3 + num2 + num1);
			digitList.add(num3 + num1 + num2);
		}

		return digitList;
	}

	/**
	 * Returns the 100 three-digit codes whose digit sum ends with the first
	 * digit of the input.
	 */
	public static ArrayList<String> nestedDigitSequences(String digitAsStringFromActivity) {
		ArrayList<String> numList = new ArrayList<String>();
		
		// convert digitAsStringFromActivity to an integer
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(0));
		// For leading digit l the run starts at (d - l) mod 10, so every code's digit sum ends in
		// d. With "3", l = 0 starts at 3 (003, 012, ...) and l = 4 starts at 9 (409, 418, ...).
		// That makes ten codes per leading digit, 100 in all.
		int j = Integer.parseInt(digitString); // j is the descending last digit
		int end1 = j; // starting last digit while it is not negative
		int end2 = 9; // starting last digit once end1 has run out
		int l = 0; // l is the leading digit
		
		while (l <= 9) {
			// k is reset for each leading digit because the tail of every run counts down from 9
			// again.
			int k = 9; // last digit once j has run out
			// end1 steps down on every pass and holds d - l while that is not negative. After
			// that, end2 supplies 9, 8, ... for the remaining leading digits.
			if (end1 >= 0) {
				j = end1;
				for (int i = 0; i <= 9; i++) {
					for (; j >= 0; j--) {
						String num = l + "" + i + "" + j;
						numList.add(num);
						i++;
					}
					if (i <= 9) {
						String num = l + "" + i + "" + k;
						numList.add(num);
						k--;
					}
				}
			} else {
				j = end2;
				for (int i = 0; i <= 9; i++) {
					for (; j >= 0; j--) {
						String num = l + "" + i + "" + j;
						numList.add(num);
						i++;
					}
					if (i <= 9) {
						String num = l + "" + i + "" + k;
						numList.add(num);
						k--;
					}
				}
				end2--;
			}
			l++;
			end1--;
		}	
		return numList;
	}
	
	public static ArrayList<String> tripleDigits() {
		ArrayList<String> numList = new ArrayList<String>();
		for (int i = 0; i <= 9; i++) {
			numList.add(String.valueOf(i) + String.valueOf(i) + String.valueOf(i));
		}
		return numList;
	}

	
	/**
	 * Prefixes all digits (0-9) to the second and third characters of the string
	 * @param digitAsStringFromActivity the three character string
	 * @return a list of codes
	 */
	public static ArrayList<String> suffixedWithDigit(String digitAsStringFromActivity) {
		ArrayList<String> numList = new ArrayList<String>();
		// get the second and third characters
		String s = digitAsStringFromActivity.substring(1, 3);
		// substring(1, 3) needs at least three characters. "456" gives 056, 156 ... 956.
		for (int i = 0; i <= 9; i++) {
			numList.add(String.valueOf(i) + s);
		}
		return numList;
	}
	
	/**
	 * Appends all digits (0-9) to the first two characters of the string
	 * @param digitAsStringFromActivity the two digit string
	 * @return a list of codes
	 */
	public static ArrayList<String> extendedByDigit(String digitAsStringFromActivity) {
		ArrayList<String> numList = new ArrayList<String>();
		// get the first two characters
		String s = digitAsStringFromActivity.substring(0, 2);
		// Input shorter than two characters throws from substring. "45" gives 450 ... 459.
		for (int i = 0; i <= 9; i++) {
			numList.add(String.valueOf(s) + i);
		}
		return numList;
	}
	
	/**
	 * Sandwiches all digits (0-9) between the first and third characters
	 * @param digitAsStringFromActivity the three character string
	 * @return a list of codes
	 */
	public static ArrayList<String> sandwichedDigit(String digitAsStringFromActivity) {
		ArrayList<String> numList = new ArrayList<String>();
		// get the first and last characters
		String firstNum = digitAsStringFromActivity.substring(0, 1);
		String lastNum = digitAsStringFromActivity.substring(2, 3);
		// The middle character of the input is dropped, so "456" gives 406, 416 ... 496.
		for (int i = 0; i <= 9; i++) {
			numList.add(String.valueOf(firstNum) + i + lastNum);
		}
		return numList;
	}
	
	
	
	/**
	 * Determines if the code should use a primary letter
	 * @param digit the digit to check
	 * @return true if the code contains a primary letter
	 */
	public static boolean containsPrimaryLetter(String digit) {
		
		String[] letter = {"P", "p", "s", "S", 
				"M", "m", "K", "k", "W", "w",
				"B", "b", "R", "r", "*", "+"};
				
		// contains matches anywhere in the string, so "3P" or "*33" counts. Case is covered by
		// listing both forms.
		for (int i=0; i<letter.length; i++) {
			if (digit.contains(letter[i]))
				return true;
		}
				
		return false;
	}
	
	/**
	 * Determines if the code should use a secondary letter
	 * @param digit the digit to check
	 * @return true if the code contains a secondary letter
	 */
	public static boolean containsSecondaryLetter(String digit) {
		String[] letter = {"R", "r", "rr", "RR", "B", "b", "T", "t", "*"};
				
		// One R, B, T or star in either case is enough, so "998rr" returns true at the first
		// lower-case r.
		for (int i=0; i<letter.length; i++) {
			if (digit.contains(letter[i]))
				return true;
		}
				
		return false;
	}

	
	/**
	 * Checks if a code is a valid short code typed
	 * @param digitAsStringFromActivity the short code to check
	 * @return true if it's a valid short code
	 */
	public static boolean isValidShortCode(String digitAsStringFromActivity) {
		// Codes longer than three characters are rejected before any pattern check. The empty
		// string falls through every branch and returns false.
		if (digitAsStringFromActivity.length() > 3)
			return false;
		
		
		// Letter codes
		if (digitAsStringFromActivity.equalsIgnoreCase("P"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("SP"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("SS"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("NK"))
			return true;

		else if (digitAsStringFromActivity.equalsIgnoreCase("MP"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("MM"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("SM"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("MS"))
			return true;
		
		else if (digitAsStringFromActivity.equalsIgnoreCase("K"))
			return true;
		else if (digitAsStringFromActivity.equalsIgnoreCase("W"))
			return true;
	
		else if (digitAsStringFromActivity.length() == 2) {
			// Two digits
			if (isTwoDigits(digitAsStringFromActivity))
				return true;
			else if (isStarFollowedByDigit(digitAsStringFromActivity))
				return true; // *3
			else if (isDigitFollowedByStar(digitAsStringFromActivity))
				return true; // 3*
			else if (isDigitFollowedByB(digitAsStringFromActivity))
				return true; // 9B
			else if (isDigitFollowedByP(digitAsStringFromActivity))
				return true; // 3P or 3+
		}
		else if (isTwoDigitsThenR(digitAsStringFromActivity))
			return true; // 98R

		// A two-character code that matches no pattern ends here without trying isTwoDigitsThenR.
		// That check is reached only for lengths 0, 1 and 3.
		return false;	
	}
	
	/**
	 * Checks if a code is a valid long code typed
	 * @param digitAsStringFromActivity the long code to check
	 * @return true if it's a valid long code
	 */
	public static boolean isValidCode(String digitAsStringFromActivity) {
		// Accepted lengths are 1 to 5, and each length has its own patterns. One character allows
		// only "T", two allow a digit plus B, and three allow digit and star mixes. Four and five
		// allow three digits followed by R or RR.
		if (digitAsStringFromActivity.length() > 5 || digitAsStringFromActivity.length() < 1) {
			return false;
		}	
		else if (digitAsStringFromActivity.length() == 1) {
			// One letter
			if (digitAsStringFromActivity.equalsIgnoreCase("T"))
				return true;
		}
		else if (digitAsStringFromActivity.length() == 2) {
			if (isDigitFollowedByB(digitAsStringFromActivity))
				return true; // 9B
		}
		else if (digitAsStringFromActivity.length() == 3) {
			if (isThreeDigits(digitAsStringFromActivity)) {
				// Three digits
				return true;
			}
			else if (isStarThenTwoDigits(digitAsStringFromActivity)) {
				return true; // *33
			}
			else if (isDigitStarDigit(digitAsStringFromActivity)) {
				return true; // 3*3
			}
			else if (isTwoDigitsThenStar(digitAsStringFromActivity)) {
				return true; // 33*
			}
		}
		else if (digitAsStringFromActivity.length() == 4) {
			if (isThreeDigitsThenR(digitAsStringFromActivity))
				return true; // 998R
		}
		else if (digitAsStringFromActivity.length() == 5) {
			if (isThreeDigitsThenRR(digitAsStringFromActivity))				
				return true; // 998RR
		}
		return false;
	}
	
	public static boolean isTwoDigits(String digitAsStringFromActivity) {
		// matches needs the whole string to fit, so "123" fails [0-9]{2}, and only ASCII digits
		// count.
		return digitAsStringFromActivity.matches("[0-9]{2}");	
	}

	public static boolean isThreeDigits(String digitAsStringFromActivity) {
		return digitAsStringFromActivity.matches("[0-9]{3}");			
	}

	public static boolean isDigitFollowedByB(String digitAsStringFromActivity) {
		// must be length 2
		if (digitAsStringFromActivity.length() != 2)
			return false;
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(0));
		// Case does not matter, because equalsIgnoreCase below accepts both "9b" and "9B".
		String letterString = String.valueOf(digitAsStringFromActivity.charAt(1)) + "".toUpperCase();
		return (digitString.matches("[0-9]") && letterString.equalsIgnoreCase("B"));			
	}

	/**
	 * Reads charAt(0) and charAt(1) with no length check, so callers must pass exactly two
	 * characters. Longer input is judged by its first two only, and shorter input throws.
	 */
	public static boolean isDigitFollowedByP(String digitAsStringFromActivity) {
		String digitString = String.valueOf(digitAsStringFromActivity.charAt(0));
		String letterString = String.valueOf(digitAsStringFromActivity.charAt(1)) + "".toUpperCase();
		return (digitString.matches("[0-9]") &&
				(letterString.equalsIgnoreCase("P") || letterString.equalsIgnoreCase("+")));			
	}

	/**
	 * Same precondition: exactly two characters.
	 */
	public static boolean isStarFollowedByDigit(String digitAsStringFromActivity) {
		String firstString = String.valueOf(digitAsStringFromActivity.charAt(0));
		String secondString = String.valueOf(digitAsStringFromActivity.charAt(1));
		if ((firstString.equalsIgnoreCase("*")) &&
				(secondString.matches("[0-9]")))
			return true;
		return false;
	}
	
	/**
	 * Same precondition: exactly two characters.
	 */
	public static boolean isDigitFollowedByStar(String digitAsStringFromActivity) {
		String firstString = String.valueOf(digitAsStringFromActivity.charAt(0));
		String secondString = String.valueOf(digitAsStringFromActivity.charAt(1));
		if ((firstString.matches("[0-9]")) &&
				(secondString.equalsIgnoreCase("*")))
			return true;
		return false;
	}
	
	public static boolean isStarThenTwoDigits(String digitAsStringFromActivity) {
		if (digitAsStringFromActivity.length() != 3)
			return false;
		String firstString = digitAsStringFromActivity.substring(0, 1);
		String secondString = digitAsStringFromActivity.substring(1, 3);
		if ((firstString.equals("*")) &&
				(secondString.matches("[0-9]{2}")))
			return true;
		return false;
	}
	
	public static boolean isTwoDigitsThenStar(String digitAsStringFromActivity) {
		if (digitAsStringFromActivity.length() != 3)
			return false;
		String firstString = digitAsStringFromActivity.substring(0, 2);
		String secondString = digitAsStringFromActivity.substring(2, 3);
		if ((firstString.matches("[0-9]{2}")) &&
				(secondString.equals("*")))
			return true;
		return false;
	}
	
	// Valid: 1*2
	public static boolean isDigitStarDigit(String digitAsStringFromActivity) {
		// must be length 3
		if (digitAsStringFromActivity.length() != 3)
			return false;
		String firstString = digitAsStringFromActivity.substring(0, 1);
		String secondString = digitAsStringFromActivity.substring(1, 2);
		String thirdString = digitAsStringFromActivity.substring(2, 3);
		if ((firstString.matches("[0-9]{1}")) &&
				(secondString.equals("*")) &&
				(thirdString.matches("[0-9]{1}")))
			return true;
		return false;
	}

	// Invalid: 99R
	public static boolean isTwoDigitsThenR(String digitAsStringFromActivity) {
		// must be length 3
		if (digitAsStringFromActivity.length() != 3)
			return false;
		String digitString = digitAsStringFromActivity.substring(0, 2);
		String letterString = String.valueOf(digitAsStringFromActivity.charAt(2)) + "".toUpperCase();
		// Two equal digits are rejected: "98R" passes and "99R" does not. The R may be lower case.
		return (digitString.matches("[0-9]{2}") && letterString.equalsIgnoreCase("R")) &&
					(digitAsStringFromActivity.charAt(0) != digitAsStringFromActivity.charAt(1) ); // not valid if the digits are the same 
	}

	// Invalid: 888R
	public static boolean isThreeDigitsThenR(String digitAsStringFromActivity) {
		// must be length 4
		if (digitAsStringFromActivity.length() != 4)
			return false;
		String digitString = digitAsStringFromActivity.substring(0, 3);
		String letterString = String.valueOf(digitAsStringFromActivity.charAt(3)) + "".toUpperCase();
		// The || is false only when all three digits match, so "889R" passes and "888R" does not.
		return  (digitString.matches("[0-9]{3}") && letterString.equalsIgnoreCase("R")) &&
				(digitAsStringFromActivity.charAt(0) != digitAsStringFromActivity.charAt(1) ||
				digitAsStringFromActivity.charAt(1) != digitAsStringFromActivity.charAt(2)); //not valid if all 3 digits are the same 
	}

	// Invalid: 888RR
	public static boolean isThreeDigitsThenRR(String digitAsStringFromActivity) {
		// must be length 5
		if (digitAsStringFromActivity.length() != 5)
			return false;
		String threeDigitString = digitAsStringFromActivity.substring(0, 3);
		// Upper-casing plus equalsIgnoreCase accepts any mix, such as "998rR".
		String twoLetterString = digitAsStringFromActivity.substring(3, 5).toUpperCase(); 
		
		return  (threeDigitString.matches("[0-9]{3}") && twoLetterString.equalsIgnoreCase("RR")) &&
				(digitAsStringFromActivity.charAt(0) != digitAsStringFromActivity.charAt(1) ||
				digitAsStringFromActivity.charAt(1) != digitAsStringFromActivity.charAt(2)); // not valid if all 3 digits are the same
	}	
	

}
