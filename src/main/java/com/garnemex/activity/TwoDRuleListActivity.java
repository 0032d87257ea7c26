/*
 * Builds a list of two-digit rule cards on a CardUI view under a recolored action bar. Each card
 * takes its name, type, example and rate from the same index of four parallel arrays.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.fima.cardsui.views.CardUI;
import com.garnemex.cards.TwoDRuleCard;

public class TwoDRuleListActivity extends Activity {
	CardUI cardUi;
	/**
	 * The four arrays hold 15 entries each and line up by index. For example, index 14 pairs nmR
	 * with Round, the example 12R and the rate 2.
	 */
	String[] ruleNames = { "SM", "MS", "SS", "MM", "SP", "MP", "P", "K", "NK",
			"W", "*B (*=0,1,...,9)", "*P (or) *+ (*=0,1,...,9)",
			"n* (*,n = 0,1,..,9)", "*n (*,n = 0,1,..,9)", "nmR (n,m = 0,1,..,9)" };

	String[] ruleTypes = { "Even-Odd", "Odd-Even", "Even-Even", "Odd-Odd",
			"Even Twin", "Odd Twin", "Twin", "Net Kart", "Nyi Ko", "Power",
			"Break", "Must Contain", "Back Series", "Front Series", "Round" };

	/**
	 * Rates are kept as strings and passed to the card unchanged.
	 */
	String[] ruleRates = { "25", "25", "25", "25", "25", "25", "10", "10",
			"20", "10", "10", "19", "10", "10", "2" };

	String[] ruleExamples = { "eg: 01,21,...,89", "eg: 12,34,...,98",
			"eg: 22,44,...,88", "eg: 11,33,...,99", "eg: 00,22,44,66,88",
			"eg: 11,33,55,77,99", "eg: 00,11,22,...,99",
			"eg: 07,70,18,81,24,42,35,53,69,96", "eg: 01,10,12,21,....,90,09",
			"eg: 05,50,16,61,27,72,38,83,49,94", "eg(1B) : 01,10,29,92,38,83,47,74,56,65",
			"eg: 10,11,...,91", "eg(1*) : 10,11,12,...,19",
			"eg(*1) : 01,11,21,...,91", "eg(12R) : 12,21" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_2d_rule_list);

		final ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e91e63")));

		cardUi = (CardUI) findViewById(R.id.twoDCard);

		// ruleNames bounds the loop, so adding a rule means adding an entry at the same position
		// in all four arrays.
		for (int i = 0; i < ruleNames.length; i++) {
			cardUi.addCard(new TwoDRuleCard(this, ruleNames[i], ruleTypes[i],
					ruleExamples[i], ruleRates[i]));

		}// end of for loop

		// The cards are added first, and the view is refreshed once after the loop.
		cardUi.refresh();

	}

	

}
