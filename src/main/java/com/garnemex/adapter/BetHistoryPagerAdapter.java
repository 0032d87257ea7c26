/*
 * Supplies the three bet-history pages in fixed order: 2D history, 3D records and rejects. getItem
 * creates each page when the pager asks for it.
 */
package com.garnemex.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.garnemex.fragment.BetHistory2DFragment;
import com.garnemex.fragment.Record3DFragment;
import com.garnemex.fragment.RejectListFragment;

public class BetHistoryPagerAdapter extends FragmentPagerAdapter {

	Activity activity;
	public BetHistoryPagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position outside 0 to 2 returns null; getCount keeps the pager inside that range.
		Fragment f = null;
		switch(position)
		{
		case 0:
			f = new BetHistory2DFragment();
			break;
		case 1:
			f = new Record3DFragment();
			break;
		case 2:
			f = new RejectListFragment();
			break;
		}
		
		return f;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
