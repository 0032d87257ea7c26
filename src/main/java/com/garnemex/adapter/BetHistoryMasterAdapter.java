/*
 * Renders one bet history master row for each BetHistory: row number, total units, total amount,
 * term name, and the bet date and time in separate cells. Row views are recycled through a holder
 * kept in the view's tag. Each record's group code is attached to its number cell.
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
import com.garnemex.model.BetHistory;
import com.garnemex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class BetHistoryMasterAdapter extends ArrayAdapter<BetHistory> {

	Context context;
	List<BetHistory> records;

	public BetHistoryMasterAdapter(Context context, int resource,
			List<BetHistory> objects) {
		super(context, resource, objects);
		this.context = context;
		records = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BetHistoryMasterHolder vh;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.bet_history_master_col_item, null);

			vh = new BetHistoryMasterHolder();
			vh.noView = (TextView) convertView.findViewById(R.id.tvNoCol);
			vh.totalUnitView = (TextView) convertView
					.findViewById(R.id.tvTotalUnitCol);
			vh.amountView = (TextView) convertView
					.findViewById(R.id.tvAmount);
			vh.dateView = (TextView) convertView
					.findViewById(R.id.tvBetDateItem);
			vh.timeView = (TextView) convertView
					.findViewById(R.id.tvBetTimeItem);

			vh.termNameView = (TextView) convertView
					.findViewById(R.id.tvTermNameCol);
			convertView.setTag(vh);

		} else {
			vh = ((BetHistoryMasterHolder) convertView.getTag());
		}

		BetHistory rec = records.get(position);
		vh.noView.setText(position + 1 + "");
		// The group code is stored as the number cell's tag, so the row's group goes with its
		// view.
		vh.noView.setTag(rec.getGroupCode());
		vh.totalUnitView
				.setText("" + AppUtils.amountFormat.format(rec.getTotalUnit())
						+ "  ");

		vh.amountView.setText(""
				+ AppUtils.amountFormat.format(rec.getTotalAmount()) + "  ");

		vh.termNameView.setText(rec.getTermName());
		// The pattern has exactly one comma, between the date and the 12-hour time with its AM/PM
		// marker. The split below relies on this to yield two parts.
		SimpleDateFormat sDF = new SimpleDateFormat("dd-MM-yyyy,hh:mm a");
		// The bet time is converted to a Long, which SimpleDateFormat reads as milliseconds since
		// the epoch in the default time zone.
		String formattedDate = sDF.format(Long.valueOf(rec.getBetDateTime()));

		Log.i("bet his=", formattedDate);
		// date and time are shown in separate columns
		String[] dateTime = formattedDate.split(",");

		// Index 0 holds the dd-MM-yyyy part and index 1 holds the hh:mm a part.
		vh.dateView.setText(dateTime[0]);
		vh.timeView.setText(dateTime[1]);

		return convertView;
	}

	/**
	 * Caches one row's six cells and is stored as the row view's tag.
	 */
	class BetHistoryMasterHolder {
		TextView noView;
		TextView totalUnitView;
		TextView amountView;
		TextView dateView;
		TextView timeView;
		TextView termNameView;
	}
}
