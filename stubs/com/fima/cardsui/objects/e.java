// Stand-in for the CardsUI card base class: a card names its layout (s()) and fills the inflated layout (b(View)).
package com.fima.cardsui.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class e {

	public e() {
	}

	protected abstract int s();

	protected abstract void b(View view);

	public View getView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(s(), parent, false);
		b(view);
		return view;
	}
}
