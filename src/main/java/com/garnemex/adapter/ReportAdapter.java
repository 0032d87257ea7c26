/*
 * Renders each TermSummary as one report row, showing a running row number, the term name and four
 * formatted totals. getView inflates report_col_item only when it gets no recycled row. It keeps
 * the six text views in a ReportViewHolder stored as the view tag, and on reuse takes them back
 * from the tag, so findViewById runs once per row view.
 */
package com.garnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.model.TermSummary;
import com.garnemex.util.AppUtils;

import java.util.List;

public class ReportAdapter extends ArrayAdapter<TermSummary> {

	/**
	 * Kept for the layout inflater; items is the same list passed to the base adapter, so getView
	 * reads the adapter's own data.
	 */
	Context context;
	List<TermSummary> items;

	public ReportAdapter(Context context, int resourceId, List<TermSummary> object) {
		super(context, resourceId, object);
		this.context = context;
		this.items = object;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ReportViewHolder holder = null;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.report_col_item, null);
			holder = new ReportViewHolder();
			holder.noCol = (TextView)v.findViewById(R.id.tvNoColReport);
			holder.totalCredit = (TextView)v.findViewById(R.id.tvTotalCreditReport);
			holder.totalAmount = (TextView)v.findViewById(R.id.tvTotalAmountReport);
			holder.winAmount = (TextView)v.findViewById(R.id.tvWinAmountReport);
			holder.term = (TextView)v.findViewById(R.id.tvTermReport);
			holder.balance = (TextView)v.findViewById(R.id.tvBalanceReport);

			v.setTag(holder);
		} else {
			holder = (ReportViewHolder) v.getTag();
		}

		TermSummary rec = items.get(position);
		// Row numbers start at 1: position 0 shows "1".
		holder.noCol.setText(position+1+"");
		// Each amount is formatted with AppUtils.amountFormat and followed by two trailing spaces.
		holder.totalCredit.setText(AppUtils.amountFormat.format(rec.getTotalCredit())+"  ");
		holder.winAmount.setText(AppUtils.amountFormat.format(rec.getTotalWinAmount())+"  ");
		holder.balance.setText(AppUtils.amountFormat.format(rec.getTotalBalance())+"  ");
		holder.totalAmount.setText(AppUtils.amountFormat.format(rec.getTotalAmount())+"  ");
		holder.term.setText(rec.getTermName());
		return v;
	}

	class ReportViewHolder {
		TextView noCol;
		TextView totalCredit;
		TextView winAmount;
		TextView totalAmount;
		TextView balance;
		TextView term;
	}
}
