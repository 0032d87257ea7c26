/*
 * Shows a three-page swipe view of bet history inside action-bar tabs, and wipes the stored
 * history when the user leaves with Back. onCreate styles the action bar in tab mode and calls
 * setupTabs. setupTabs builds the DAO and the pager adapter, then links pager and tabs both ways:
 * a swipe selects the matching tab, and a tab selection moves the pager. Back first runs the
 * default behaviour, then clearRecords empties the database history and the three shared lists in
 * AppUtils.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garnemex.adapter.BetHistoryPagerAdapter;
import com.garnemex.dao.BetHistoryDao;
import com.garnemex.util.AppUtils;

public class BetHistoryActivity extends Activity implements TabListener {

	BetHistoryPagerAdapter pagerAdapter;
	ViewPager viewPager;
	ActionBar actionBar;
	/**
	 * Created in setupTabs and used only by clearRecords, so setupTabs must have run before Back
	 * is handled.
	 */
	BetHistoryDao dbHelper;
	String tag="ViewRecordActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_view);
		
		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		setupTabs();
	}
	
	private void setupTabs()
	{
		dbHelper = new BetHistoryDao(this);
		
		pagerAdapter = new BetHistoryPagerAdapter(getFragmentManager(), this);
		
		viewPager = (ViewPager)findViewById(R.id.xpager);
		viewPager.setAdapter(pagerAdapter);

		// Keeps the tab bar in step when the user swipes; onTabSelected handles the other
		// direction, from tab to page.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		
		// Adds one tab per page. getCount() returns 3 here, matching the three titles in getTabTitle.
		for(int i=0; i<pagerAdapter.getCount(); i++)
		{
			actionBar.addTab(actionBar.newTab()
					.setText(getTabTitle(i))
					.setTabListener(this));
		}
	}

	/**
	 * Maps a page index to its tab text; any index outside 0 to 2 gives null.
	 */
	private CharSequence getTabTitle(int position) {
		String title = null;
		switch(position)
		{
		case 0:
			title="2D Records";
			break;
		case 1:
			title="3D Records";
			break;
		case 2:
			title="Rejects";
			break;
		}
		return title;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearRecords();
	}

	/**
	 * Empties the history table through the DAO first, then the three shared AppUtils lists.
	 */
	private void clearRecords() {
		dbHelper.clearBetHistory();
		AppUtils.twoDHistory.clear();
		AppUtils.threeDHistory.clear();
		AppUtils.rejects.clear();
	}
}
