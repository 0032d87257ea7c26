/*
 * Shows the outcome of each BetRecord, choosing the row layout and background by the record's
 * status code. Code 1 gets the reject layout with status "reject". Code 2 gets the success layout
 * on green. Any other code gets the success layout on white, also labelled "success". Each call
 * inflates a new row and fills a new holder whatever convertView holds, and the holder is not
 * stored on the view.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.model.BetRecord;
import com.garnemex.util.AppUtils;

import java.util.List;

public class BettingResultAdapter extends ArrayAdapter<BetRecord> {
	/**
	 * Log tag for the status code written on every getView call.
	 */
	String logTag="BettingResultAdapter";
	Context context;
	List<BetRecord> records;

	public BettingResultAdapter(Context context, int resource,
			List<BetRecord> objects) {
		super(context, resource, objects);
		this.context = context;
		records = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This starts as convertView, but every branch below replaces it with a freshly inflated
		// view.
		View curView = convertView;
		BettingResultHolder vh;
		BetRecord rec = records.get(position);
        // Logs the status code each time a row is rendered.
        Log.i(logTag, "code="+rec.getStatusCode());
		if (rec.getStatusCode()==1) {//reject
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			curView = inflater.inflate(
					R.layout.reject_list_col_item, null);

			vh = new BettingResultHolder();
			vh.noView = (TextView) curView.findViewById(R.id.tvNo);
			vh.numberView = (TextView) curView.findViewById(R.id.tvNumber);
			vh.unitView = (TextView) curView.findViewById(R.id.tvUnit);
			vh.remarkView = (TextView) curView.findViewById(R.id.tvRmark);
			vh.statusView = (TextView) curView.findViewById(R.id.tvStatus);
			
			vh.remarkView.setText(rec.getRemark());
			vh.noView.setText(position + 1 + "");
			vh.noView.setTag(rec.getGroupCode());
			// In all three branches the unit is formatted with AppUtils.amountFormat.
			vh.unitView.setText(AppUtils.amountFormat.format(rec.getUnit()) + "");
			vh.numberView.setText(rec.getDigit());
			vh.statusView.setText("reject");
		} else if(rec.getStatusCode()==2){ //success
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			curView = inflater.inflate(R.layout.success_list_item, null);
			// Green marks code 2. The fallback branch sets white explicitly, so the two
			// success-layout cases look different.
			curView.setBackgroundColor(Color.GREEN);
			vh = new BettingResultHolder();
			vh.noView = (TextView) curView.findViewById(R.id.tvNo);
			vh.numberView = (TextView) curView.findViewById(R.id.tvNumber);
			vh.unitView = (TextView) curView.findViewById(R.id.tvUnit);
			vh.remarkView = (TextView) curView.findViewById(R.id.tvRmark);
			vh.statusView = (TextView) curView.findViewById(R.id.tvStatus);
			vh.noView.setText(position + 1 + "");
			vh.noView.setTag(rec.getGroupCode());
			vh.unitView.setText(AppUtils.amountFormat.format(rec.getUnit()) + "");
			vh.numberView.setText(rec.getDigit());
			vh.remarkView.setText(rec.getRemark());
			vh.statusView.setText("success");		

		} else {
			// Any status other than 1 or 2, including 0 or a negative code, lands here and shows
			// the success layout with "success" text on white.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			curView = inflater.inflate(R.layout.success_list_item, null);
			curView.setBackgroundColor(Color.WHITE);
			vh = new BettingResultHolder();
			vh.noView = (TextView) curView.findViewById(R.id.tvNo);
			vh.numberView = (TextView) curView.findViewById(R.id.tvNumber);
			vh.unitView = (TextView) curView.findViewById(R.id.tvUnit);
			vh.remarkView = (TextView) curView.findViewById(R.id.tvRmark);
			vh.statusView = (TextView) curView.findViewById(R.id.tvStatus);

			vh.noView.setText(position + 1 + "");
			vh.noView.setTag(rec.getGroupCode());
			vh.unitView.setText(AppUtils.amountFormat.format(rec.getUnit()) + "");
			vh.numberView.setText(rec.getDigit());
			vh.remarkView.setText(rec.getRemark());
			vh.statusView.setText("success");

		}

		return curView;
	}

	/**
	 * Filled on each call only to reach the cells of the new row; it is never attached to the view
	 * as a tag.
	 */
	class BettingResultHolder {
		TextView noView;
		TextView numberView;
		TextView unitView;
		TextView remarkView;
		TextView statusView;

	}
}
