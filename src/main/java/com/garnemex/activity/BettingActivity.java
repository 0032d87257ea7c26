/*
 * Hosts the 2D and 3D betting pages in a swipeable pager tied to action-bar tabs, and shows the
 * player's credit as the title of an action-bar menu item. Swiping selects the matching tab, and
 * selecting a tab moves the pager. The credit title is set from AppUtils.totalAmount when the menu
 * is created and refreshed in onRestart; tapping it shows the same amount in a toast.
 * updateCreditTitle uses the Menu kept by onCreateOptionsMenu, so it works only after the menu
 * exists.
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
import android.view.Menu;
import android.view.MenuItem;

import com.garnemex.adapter.MainPagerAdapter;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;

public class BettingActivity extends Activity implements TabListener {

	MainPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private Menu menu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_view);
		
		final ActionBar myActionBar = getActionBar();
		myActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		myActionBar.setDisplayHomeAsUpEnabled(true);
		myActionBar.setDisplayShowHomeEnabled(true);
		
		pagerAdapter = new MainPagerAdapter(getFragmentManager(), this);
		
		viewPager = (ViewPager)findViewById(R.id.xpager);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				myActionBar.setSelectedNavigationItem(position);
			}
		});
		
		// Tabs are added one per adapter page in page order, so tab index equals page index, as
		// onTabSelected and the page listener assume.
		for(int i=0; i<pagerAdapter.getCount(); i++)
		{
			myActionBar.addTab(myActionBar.newTab()
					.setText(getTabTitle(i))
					.setTabListener(this));
		}
	}
	
	/**
	 * Index 0 gives "2D" and index 1 gives "3D"; any other index gives null.
	 */
	private CharSequence getTabTitle(int position) {
		String title = null;
		switch(position)
		{
		case 0:
			title="2D";
			break;
		case 1:
			title="3D";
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.betting, menu);
		// Item 0 is set as the credit item, the same item updateCreditTitle later finds by
		// R.id.creditAmount.
		menu.getItem(0).setTitle(AppUtils.amountFormat.format(AppUtils.totalAmount));
		this.menu = menu;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		if(item.getItemId() == R.id.creditAmount)
		{
			DialogUtils.showToast(BettingActivity.this, "Your Credit="+ AppUtils.amountFormat.format(AppUtils.totalAmount));
			ret = true;
		}
		else
		{
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	/**
	 * Reformats the current AppUtils.totalAmount into the credit item; it reads the menu field,
	 * which is null until onCreateOptionsMenu has run.
	 */
	public void updateCreditTitle()
	{
		MenuItem creditMenuitem = menu.findItem(R.id.creditAmount);
		creditMenuitem.setTitle(AppUtils.amountFormat.format(AppUtils.totalAmount));
	}
	
	@Override
	protected void onRestart() {
		// Refreshes the credit before the activity is shown again, so a total changed while this
		// activity was stopped is displayed.
		updateCreditTitle();
		super.onRestart();
	}
}
