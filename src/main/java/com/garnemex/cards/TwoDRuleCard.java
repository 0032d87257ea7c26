/*
 * Holds one two-digit rule's title, description, example and count and binds them into card_two_d.
 * It uses the same view ids and label prefixes as the three-digit rule card and differs only in
 * the layout it returns. A null description or count appears as "null" after its label.
 */
package com.garnemex.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.RecyclableCard;
import com.garnemex.activity.R;

@SuppressLint("NewApi")
public class TwoDRuleCard extends RecyclableCard {
	String title;
	String description;
	String example;
	String count;
	Context context;

	public TwoDRuleCard(Context context, String title, String description, String example, String count){
		super();
		this.title = title;
		this.description = description;
		this.example = example;
		this.count = count;
		this.context = context;
	}

	@Override
	protected void applyTo(View view) {
		((TextView) view.findViewById(R.id.tvRuleName)).setText(title);
		((TextView) view.findViewById(R.id.tvRuleDescription)).setText("Description : "+description);
		((TextView) view.findViewById(R.id.tvRuleExample)).setText(example);
		((TextView) view.findViewById(R.id.tvRuleNumberCount)).setText("count : "+count);
	}

	@Override
	protected int getCardLayoutId() {
		return R.layout.card_two_d;
	}
}
