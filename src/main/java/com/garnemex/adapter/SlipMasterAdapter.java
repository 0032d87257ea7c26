/*
 * Renders each SlipSummary as a slip row with a 1-based number, the total unit, the total amount,
 * and the created date split into separate date and time fields. Views are recycled through a
 * SlipMasterViewHolder kept as the row tag, so only a fresh row is inflated and searched with
 * findViewById.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.model.SlipSummary;
import com.garnemex.util.AppUtils;

import java.util.List;

public class SlipMasterAdapter extends ArrayAdapter<SlipSummary> {

	Context context;
	List<SlipSummary> items;
	public SlipMasterAdapter(Context context, int resourceId,
			List<SlipSummary> object) {
		super(context, resourceId, object);
		this.context = context;
		this.items = object;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		SlipMasterViewHolder holder = null;
		if(v == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.slip_master_col_item, null);
			holder = new SlipMasterViewHolder();
			holder.noCol = (TextView)v.findViewById(R.id.tvSlipNoCol);
			holder.totalUnit = (TextView)v.findViewById(R.id.tvSlipTotalUnitCol);
			holder.totalAmount = (TextView)v.findViewById(R.id.tvSlipTotalAmount);
			holder.date = (TextView)v.findViewById(R.id.tvSlipDateItem);
			holder.time = (TextView)v.findViewById(R.id.tvSlipTimeItem);
			v.setTag(holder);
		}
		else
		{
			holder = (SlipMasterViewHolder)v.getTag();
		}
		
		SlipSummary rec = items.get(position);
		holder.noCol.setText(position+1+"");
		// Stores the position on the number view's tag, so the row's list position can be read
		// back from that view.
		holder.noCol.setTag(position);
		// Both totals are formatted with AppUtils.amountFormat and padded with two trailing
		// spaces.
		holder.totalUnit.setText(AppUtils.amountFormat.format(rec.getTotalUnit())+"  ");
		holder.totalAmount.setText(AppUtils.amountFormat.format(rec.getTotalAmount())+"  ");
		// Logs the created date each time a row is bound.
		Log.i("bet his=",rec.getCreatedDate());
		// Created date is stored as "date,time"
		 String[] dateTime=rec.getCreatedDate().split(",");
		// A created date with no comma throws ArrayIndexOutOfBoundsException at dateTime[1]. Any text
		// after a second comma is dropped.
		holder.date.setText(dateTime[0]);
		// The time text is whatever lies between the first comma and any second comma.
		holder.time.setText(dateTime[1]);
		return v;
	}
	
	class SlipMasterViewHolder{
		TextView noCol;
		TextView totalUnit;
		TextView totalAmount;
		TextView date;
		TextView time;
	}

}
