/*
 * Reads one SlipSummary from the shared AppUtils.slips list and shows it. bindSlipTotals fills the
 * footer and finds the list view, and loadDetails then attaches the lines to that list view, so
 * the two calls must run in this order.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.adapter.SlipDetailAdapter;
import com.garnemex.util.AppUtils;

import java.util.List;

/**
 * Shows one slip's totals and its "number=credit" lines. The slip comes from
 * AppUtils.slips at the slip_position extra, which defaults to 0. SlipActivity must have
 * filled that list first.
 */
public class SlipDetailActivity extends Activity
{

	ListView detailListView;
	TextView totalUnitView;
	TextView totalAmountView;
	SlipDetailAdapter detailAdapter;
	int slipPosition;
	
	String logTag = "SlipDetailActivity===>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slip_detail);
		
		ActionBar myActionBar = getActionBar(); 
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		
		slipPosition = getIntent().getIntExtra("slip_position", 0);
		bindSlipTotals();
		loadDetails();
	}

	/**
	 * Also looks up detailListView. If loadDetails ran first, it would find that field still null.
	 */
	private void bindSlipTotals() {
		View footer = findViewById(R.id.slipDetailFooter);
		totalAmountView = (TextView)footer.findViewById(R.id.tvAllTotalAmount);
		totalUnitView = (TextView) footer.findViewById(R.id.tvAllTotalUnit);
		
		detailListView = (ListView)findViewById(R.id.lvSlipDetail);
		
		
		// The totals were already summed by SlipActivity's load and are only formatted here. A
		// position outside AppUtils.slips makes get throw.
		totalAmountView.setText(AppUtils.amountFormat.format(AppUtils.slips.get(slipPosition).getTotalAmount()));
		totalUnitView.setText(AppUtils.amountFormat.format(AppUtils.slips.get(slipPosition).getTotalUnit()));
	}

	private void loadDetails() {
		// Each item is already a "number=credit" string, and the list is passed to the adapter as
		// it is.
		List<String> data = AppUtils.slips.get(slipPosition).getSlipDetails();
		Log.i(logTag, "list data size="+data.size());
		detailAdapter = new SlipDetailAdapter(this, R.layout.slip_detail_col_item, data);
		detailListView.setAdapter(detailAdapter);
	}

}
