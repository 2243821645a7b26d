/*
 * Supplies MingRenActivity's pages to a pager: the page count comes from the static tabTitles
 * array, and each page is the fragment at the same index in the activity's fragments list.
 */
package com.welnetix.activity;

final class MingRenPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
	private MingRenActivity activity;

	public MingRenPagerAdapter(MingRenActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override	
	public final int getCount() {
		return MingRenActivity.tabTitles.length;
	}

	@Override
	public final android.support.v4.app.Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override 
	public final CharSequence getPageTitle(int position) { 
		// Titles are shown in upper case.
		return MingRenActivity.tabTitles[position % MingRenActivity.tabTitles.length].toUpperCase(); 
	}
}
