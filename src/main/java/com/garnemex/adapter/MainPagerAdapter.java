/*
 * Supplies a two-page fragment pager: page 0 is a TwoDFragment and page 1 a ThreeDBetFragment,
 * each built with the hosting activity.
 */
package com.garnemex.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.garnemex.fragment.ThreeDBetFragment;
import com.garnemex.fragment.TwoDFragment;

public class MainPagerAdapter extends  FragmentPagerAdapter {
	Activity activity;

	public MainPagerAdapter(FragmentManager fm,Activity activity) {
		super(fm);
		this.activity=activity;
		
	}

	@Override
	 public Fragment getItem(int pos) {
	        // This stays null for any position other than 0 or 1. getCount returns 2, so the pager
	        // only asks for those two positions.
	        Fragment fragment = null;
	        switch (pos) {
	        case 0:
	            fragment = new TwoDFragment(activity);
	            break;
	        case 1:
	            fragment = new ThreeDBetFragment(activity);
	            break;
	       
	        }

	        return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
	 
	

}
