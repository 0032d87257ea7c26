/*
 * Lists every bet row that belongs to one group. onCreate reads the "groupCode" extra and hides
 * the ivTrial view when AppUtils.soundEnabled is false. loadBets then queries the DAO for that
 * group, turns each cursor row into a BetHistory and hands the list to BetHistoryDetailAdapter.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garnemex.adapter.BetHistoryDetailAdapter;
import com.garnemex.dao.BetHistoryDao;
import com.garnemex.model.BetHistory;
import com.garnemex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BetHistoryDetailActivity extends Activity {

	ListView listView;
	BetHistoryDetailAdapter adapter;
	BetHistoryDao database;
	String groupCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bet_history_detail);
		
		ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		groupCode = getIntent().getStringExtra("groupCode");
		
		listView = (ListView)findViewById(R.id.lvBetHistoryDetail);
		if(!AppUtils.soundEnabled)
			findViewById(R.id.ivTrial).setVisibility(View.GONE);
		loadBets();
	}
	
	private void loadBets() {
		database = new BetHistoryDao(this);
		Cursor csr = database.getBetsByGroupCode(groupCode);
		// With no matching rows the list gets no adapter and stays empty; the cursor is still
		// closed below.
		if(csr.moveToFirst())
		{
			List<BetHistory> bhList = new ArrayList<BetHistory>();
			do
			{
				BetHistory bh = new BetHistory();
				bh.setNumber(csr.getString(csr.getColumnIndexOrThrow("number")));
				// The "credit" column fills the unit field of each BetHistory.
				bh.setUnit(csr.getDouble(csr.getColumnIndexOrThrow("credit")));
				bh.setWinAmount(csr.getDouble(csr.getColumnIndexOrThrow("winAmount")));
				bh.setRemark(csr.getString(csr.getColumnIndexOrThrow("remark")));
				bhList.add(bh);
				csr.moveToNext();
			}while(!csr.isAfterLast());
			adapter = new BetHistoryDetailAdapter(this, R.layout.bet_history_col_detail_item, bhList);
			listView.setAdapter(adapter);
		}
		csr.close();
	}
}
