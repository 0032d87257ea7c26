// Stand-in for the CardsUI CardUI view: a scrolling vertical list of the cards added to it.
package com.fima.cardsui.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fima.cardsui.objects.e;

public class CardUI extends ScrollView {

	private final LinearLayout list;
	private final List<e> cards = new ArrayList<e>();

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		addView(list);
	}

	public void a(e card) {
		cards.add(card);
	}

	public void d() {
		cards.clear();
		list.removeAllViews();
	}

	public void c() {
		list.removeAllViews();
		for (e card : cards) {
			list.addView(card.getView(list));
		}
	}
}
