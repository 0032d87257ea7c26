package com.garnemex.cards;

import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.RecyclableCard;
import com.garnemex.activity.R;

/**
 * Carries nine ready-made strings for credit limit, bet bounds and the two- and three-digit
 * discount, unit and times values. When the card is bound, applyTo copies each one unchanged into
 * its text view in card_bet_info, so any number formatting has to happen before construction.
 */
public class BetInfoCard extends RecyclableCard {
    String creditLimit;
    String maxBet;
    String minBet;
    String twoDiscount;
    String threeDiscount;
    String twoFpUnit;
    String threeFpUnit;
    String twoTimes;
    String threeTimes;
	
	public BetInfoCard(String creditLimit, String maxBet, String minBet, String twoDiscount, String threeDiscount, 
						String twoFpUnit, String threeFpUnit, String twoTimes, String threeTimes){
		super();
		this.creditLimit = creditLimit;
		this.maxBet = maxBet;
		this.minBet = minBet;
		this.twoDiscount = twoDiscount;
		this.threeDiscount = threeDiscount;
		this.twoFpUnit = twoFpUnit;
		this.threeFpUnit = threeFpUnit;
		this.twoTimes = twoTimes;
		this.threeTimes = threeTimes;
	}
	
    @Override
    protected void applyTo(View view) {
    	((TextView) view.findViewById(R.id.tvCreditLimit)).setText(creditLimit);
    	((TextView) view.findViewById(R.id.tvMaxBet)).setText(maxBet);
    	((TextView) view.findViewById(R.id.tvMinBet)).setText(minBet);
    	((TextView) view.findViewById(R.id.tv2Ddiscount)).setText(twoDiscount);
    	((TextView) view.findViewById(R.id.tv3Ddiscount)).setText(threeDiscount);
    	((TextView) view.findViewById(R.id.tv2DFPUnit)).setText(twoFpUnit);
    	((TextView) view.findViewById(R.id.tv3DFPUnit)).setText(threeFpUnit);
    	((TextView) view.findViewById(R.id.tv2DTimes)).setText(twoTimes);
    	((TextView) view.findViewById(R.id.tv3DTimes)).setText(threeTimes);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_bet_info;
    }
}
