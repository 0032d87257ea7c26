/*
 * Fills one row of a bet history detail list for each BetHistory, showing the row number, digit,
 * units, win amount and remark. A row view is inflated once, then recycled, and a holder kept in
 * the view's tag lets later calls skip the findViewById lookups.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.model.BetHistory;
import com.garnemex.util.AppUtils;

import java.util.List;

public class BetHistoryDetailAdapter extends ArrayAdapter<BetHistory> {
	Context context;
	/**
	 * This is the same list handed to super, so records.get(position) follows the adapter's own
	 * item order.
	 */
	List<BetHistory> records;

	public BetHistoryDetailAdapter(Context context, int resource,
			List<BetHistory> objects) {
		super(context, resource, objects);
		this.context = context;
		records = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BetHistoryDetailHolder vh;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// cells are cached in a holder.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.bet_history_col_detail_item,
					null);

			vh = new BetHistoryDetailHolder();
			vh.noView = (TextView) convertView.findViewById(R.id.tvNoCol);
			vh.digitView = (TextView) convertView.findViewById(R.id.tvdigitCol);
			vh.totalUnitView = (TextView) convertView
					.findViewById(R.id.tvTotalUnitCol);
			vh.winAmountView = (TextView) convertView
					.findViewById(R.id.tvWinAmountCol);
			vh.remarkView = (TextView) convertView.findViewById(R.id.tvRemark);
			convertView.setTag(vh);

		} else {
			vh = ((BetHistoryDetailHolder) convertView.getTag());
		}

		BetHistory rec = records.get(position);
		// Row numbers start at 1, so position 0 shows "1".
		vh.noView.setText(position + 1 + "");
		vh.digitView.setText(rec.getNumber());
		vh.totalUnitView.setText(""
				+ AppUtils.amountFormat.format(rec.getUnit()) + "");
		// A win of zero or less shows "-". Both branches set the text, so a recycled row never
		// keeps the previous record's amount.
		if (rec.getWinAmount()>0) {
			vh.winAmountView
			.setText(""
					+ AppUtils.amountFormat.format(rec.getWinAmount())
					+ "");
		}
	
		else{
			vh.winAmountView.setText("-");
		}
		vh.remarkView.setText(rec.getRemark());

		return convertView;
	}

	/**
	 * Caches one row's cells and is stored as that row view's tag.
	 */
	class BetHistoryDetailHolder {
		TextView noView;
		TextView digitView;
		TextView totalUnitView;
		TextView winAmountView;
		TextView remarkView;
		

	}
}
