/*
 * Builds a list of rule cards on a CardUI view under an action bar colored from a hex string, one
 * card per index of four parallel string arrays.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.fima.cardsui.views.CardUI;
import com.garnemex.cards.ThreeDRuleCard;

public class ThreeDRuleListActivity extends Activity {
	CardUI cardUi;
	/**
	 * The four arrays are read by the same index, so entry i of each describes one card; ruleNames
	 * sets the loop count, so the other arrays need at least as many entries.
	 */
	String[] ruleNames = {"abcR (a,b,c = 0,1,2,...,9)", "aabR (a,b = 0,1,2,...,9)"};
	String[] ruleTypes = {"round", "round"};
	String[] ruleRates = {"6", "4"};
	String[] ruleExamples = {"eg: 123R = 123,132,213,231,312,321", "eg: 112R = 121,211,112,211"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_3d_rule_list);

		final ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e91e63")));

		cardUi = (CardUI) findViewById(R.id.threeDCard);

		for (int i = 0; i < ruleNames.length; i++) {
			// The example is passed before the rate, which is the reverse of the field order.
			cardUi.addCard(new ThreeDRuleCard(this, ruleNames[i], ruleTypes[i], ruleExamples[i], ruleRates[i]));

		}// end of for loop

		cardUi.refresh();

	}

}
