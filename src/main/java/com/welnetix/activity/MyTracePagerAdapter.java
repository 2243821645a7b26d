/*
 * Pager adapter for MyTraceActivity's tabs: the page count is the length of the static tabTitles
 * array, and page N is entry N of the activity's fragments list, so that list must hold at least
 * as many fragments as there are titles.
 */
package com.welnetix.activity;

final class MyTracePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private MyTraceActivity activity;

	public MyTracePagerAdapter(MyTraceActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return MyTraceActivity.tabTitles.length;
	}

	@Override
	public final android.support.v4.app.Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Titles wrap by modulo and are upper-cased; with two titles, position 2 shows title 0.
		return MyTraceActivity.tabTitles[position % MyTraceActivity.tabTitles.length].toUpperCase();
	}
}
