// Stand-in for the CardsUI CardUI view: a scrolling vertical list of the cards added to it.
package com.fima.cardsui.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fima.cardsui.objects.RecyclableCard;

public class CardUI extends ScrollView {

	private final LinearLayout list;
	private final List<RecyclableCard> cards = new ArrayList<RecyclableCard>();

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		addView(list);
	}

	public void addCard(RecyclableCard card) {
		cards.add(card);
	}

	public void clearCards() {
		cards.clear();
		list.removeAllViews();
	}

	public void refresh() {
		list.removeAllViews();
		for (RecyclableCard card : cards) {
			list.addView(card.getView(list));
		}
	}
}
