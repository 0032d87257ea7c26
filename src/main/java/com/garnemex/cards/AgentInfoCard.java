/*
 * Holds an agent's name, phone and email and, when the cards UI binds its card_agent_info layout,
 * writes each string unchanged into its own text view.
 */
package com.garnemex.cards;

import android.view.View;
import android.widget.TextView;

import com.fima.cardsui.objects.RecyclableCard;
import com.garnemex.activity.R;

public class AgentInfoCard extends RecyclableCard {
    
	String agentEmail;
	String agentName;
	String agentPhone;
	
	/**
	 * Arguments come in the order name, phone, email, which differs from the field order above.
	 */
	public AgentInfoCard(String agentName, String agentPhone, String agentEmail){
		super();
		this.agentEmail = agentEmail;
		this.agentName = agentName;
		this.agentPhone = agentPhone;
	}
	
    @Override
    protected void applyTo(View view) {
    	((TextView) view.findViewById(R.id.etAgentEmail)).setText(agentEmail);
    	((TextView) view.findViewById(R.id.etAgentName)).setText(agentName);
    	((TextView) view.findViewById(R.id.etAgentPhone)).setText(agentPhone);
    }

    @Override
    protected int getCardLayoutId() {
        return R.layout.card_agent_info;
    }
}
