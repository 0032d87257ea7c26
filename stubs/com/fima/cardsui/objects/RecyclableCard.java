// Stand-in for the CardsUI card base class: a card names its layout (getCardLayoutId()) and fills the inflated
// layout (applyTo(View)).
package com.fima.cardsui.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclableCard {

	public RecyclableCard() {
	}

	protected abstract int getCardLayoutId();

	protected abstract void applyTo(View view);

	public View getView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(getCardLayoutId(), parent, false);
		applyTo(view);
		return view;
	}
}
