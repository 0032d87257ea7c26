/*
 * Lists bet records one per row, with row number, digit, unit and remark. Recycled row views are
 * reused through a holder stored in the view's tag.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.model.BetRecord;

import java.util.List;

public class BetListAdapter extends ArrayAdapter<BetRecord> {
	Context context;
	List<BetRecord> records;
	

	public BetListAdapter(Context context, int resource,
			List<BetRecord> objects) {
		super(context, resource, objects);
		this.context = context;
		// This is the same list given to super, so positions here match the adapter's items.
		records = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BetListHolder vh;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.betlist_col_item, null);

			vh = new BetListHolder();
			vh.noView = (TextView) convertView.findViewById(R.id.tvNo);
			vh.numberView = (TextView) convertView.findViewById(R.id.tvNumber);
			vh.unitView = (TextView) convertView.findViewById(R.id.tvUnit);
			vh.remarkView = (TextView) convertView.findViewById(R.id.tvRmark);
			convertView.setTag(vh);

		} else {
			vh = ((BetListHolder) convertView.getTag());
		}

		BetRecord rec = records.get(position);
		// Numbering is 1-based, so position 2 shows "3".
		vh.noView.setText(position + 1 + "");
		// The group code is stored on the number cell as its tag.
		vh.noView.setTag(rec.getGroupCode());
		// The unit is shown as plain concatenated text, without AppUtils.amountFormat.
		vh.unitView.setText(rec.getUnit() + "");
		vh.numberView.setText(rec.getDigit());
		vh.remarkView.setText(rec.getRemark());

		return convertView;
	}

	/**
	 * Caches one row's four cells, kept in the view's tag.
	 */
	class BetListHolder {
		TextView noView;
		TextView numberView;
		TextView unitView;
		TextView remarkView;
		
	}
}
