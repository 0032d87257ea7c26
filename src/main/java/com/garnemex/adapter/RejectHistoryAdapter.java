/*
 * Renders each RejectRecord as a row with row number, digit, term name, rejected amount, and the
 * reject date and time in two cells. Rows are recycled through a holder kept as the view's tag, so
 * inflation and cell lookups happen once per row view.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.model.RejectRecord;
import com.garnemex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class RejectHistoryAdapter extends ArrayAdapter<RejectRecord> {
	Context context;
	List<RejectRecord> records;

	public RejectHistoryAdapter(Context context, int resource,
			List<RejectRecord> objects) {
		super(context, resource, objects);
		this.context = context;
		records = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RejectHistoryHolder vh;
		// With no recycled view, the row is inflated and its six cells are cached.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.reject_history_col_item, null);

			vh = new RejectHistoryHolder();
			vh.noView = (TextView) convertView.findViewById(R.id.tvNoColRej);
			vh.digitView = (TextView) convertView
					.findViewById(R.id.tvDigitColRej);
			vh.termView = (TextView) convertView.findViewById(R.id.tvTermColRej);
			vh.dateView = (TextView) convertView.findViewById(R.id.tvDateColRej);
			vh.timeView = (TextView) convertView.findViewById(R.id.tvTimeColRej);
			vh.amountView = (TextView) convertView
					.findViewById(R.id.tvRejectAmtColRej);
			convertView.setTag(vh);

		} else {
			vh = ((RejectHistoryHolder) convertView.getTag());
		}

		RejectRecord rec = records.get(position);
		// Numbering is 1-based, so position 0 shows "1".
		vh.noView.setText(position + 1 + "");
		vh.digitView.setText(rec.getDigit());
		// Two trailing spaces follow the formatted amount, the same padding the master history
		// rows use.
		vh.amountView.setText("" + AppUtils.amountFormat.format(rec.getRejectAmount()) + "  ");
	vh.termView.setText(rec.getTermName());		
		// The single comma in this pattern separates the date from the 12-hour time, so the split
		// gives exactly two parts.
		SimpleDateFormat sDF = new SimpleDateFormat("dd-MM-yyyy,hh:mm a");
		// The record's time is converted to a Long and formatted as epoch milliseconds.
		String formattedDate = sDF.format(Long.valueOf(rec.getTime()));
		// date and time are shown in separate columns
		String[] dateTime = formattedDate.split(",");

		vh.dateView.setText(dateTime[0]);
		vh.timeView.setText(dateTime[1]);

		return convertView;
	}

	/**
	 * Caches six cells per row. Each field is assigned by its view id, so the order here does not
	 * need to match the lookups.
	 */
	class RejectHistoryHolder {
		TextView noView;
		TextView digitView;
		TextView timeView;
		TextView termView;
		TextView amountView;
		TextView dateView;

	}
}
