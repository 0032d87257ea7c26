/*
 * Shows a user's name, login name, phone, address and email in the card_personal_info layout,
 * writing each string unchanged into its text view when the cards UI binds the card.
 */
package com.garnemex.cards;

import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.RecyclableCard;
import com.garnemex.activity.R;

public class PersonalInfoCard extends RecyclableCard {
    
	String name;
	String loginName;
	String phone;
	String address;
	String email;
	
	/**
	 * Parameter order is name, loginName, email, phone, address, so email comes before phone here
	 * even though the fields list them the other way round.
	 */
	public PersonalInfoCard(String name, String loginName, String email, String phone, String address){
		super();
		this.name = name;
		this.loginName = loginName;
		this.phone = phone;
		this.address = address;
		this.email = email;
	}
	
    @Override
    protected void applyTo(View view) {
    	((TextView) view.findViewById(R.id.etUserName)).setText(name);
    	((TextView) view.findViewById(R.id.etLoginName)).setText(loginName);
    	((TextView) view.findViewById(R.id.etPhone)).setText(phone);
    	((TextView) view.findViewById(R.id.etAddress)).setText(address);
    	((TextView) view.findViewById(R.id.etEmail)).setText(email);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_personal_info;
    }
}
