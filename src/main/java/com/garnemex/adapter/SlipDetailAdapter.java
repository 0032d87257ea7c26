/*
 * Renders slip detail strings as rows with a 1-based number, a digit and a formatted unit amount.
 * When given a recycled view, a row takes its text views from the SlipDetailViewHolder tag instead
 * of looking them up again.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.util.AppUtils;

import java.util.List;

public class SlipDetailAdapter extends ArrayAdapter<String>{

	Context context;
	List<String> items;
	public SlipDetailAdapter(Context context, int resourceId,
			List<String> objects) {
		super(context, resourceId, objects);
		this.context = context;
		this.items = objects;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent)
	{
		SlipDetailViewHolder holder = null;
		if(v == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.slip_detail_col_item, null);
			holder = new SlipDetailViewHolder();
			holder.number = (TextView) v.findViewById(R.id.tvSlipDetailNo);
			holder.unit = (TextView) v.findViewById(R.id.tvSlipUnit);
			holder.digit = (TextView) v.findViewById(R.id.tvSlipDigit);
			v.setTag(holder);
		}
		else
		{
			holder = (SlipDetailViewHolder) v.getTag();
		}
		holder.number.setText(position+1+"");
		// Each item has the form "digit=unit"
		String[] parts = items.get(position).split("=");
		// For "12=500" the digit shows "12" and the unit shows 500 through AppUtils.amountFormat;
		// an item with no "=" throws at parts[1], and a non-numeric unit throws
		// NumberFormatException.
		holder.digit.setText(parts[0]);
		holder.unit.setText(AppUtils.amountFormat.format(Double.parseDouble(parts[1]))+"  ");
		return v;
	}
	
	class SlipDetailViewHolder{
		TextView number;
		TextView unit;
		TextView digit;
	}
}
