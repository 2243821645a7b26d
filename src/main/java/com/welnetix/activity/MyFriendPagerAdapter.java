/*
 * Pager adapter for MyFriendActivity's tabs: the page count is the length of the static tabTitles
 * array, and page N is entry N of the activity's fragments list, so that list must hold at least
 * as many fragments as there are titles.
 */
package com.welnetix.activity;

final class MyFriendPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private MyFriendActivity activity;

	public MyFriendPagerAdapter(MyFriendActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return MyFriendActivity.tabTitles.length;
	}

	@Override
	public final android.support.v4.app.Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Titles wrap by modulo and are upper-cased; with three titles, position 3 shows title 0.
		return MyFriendActivity.tabTitles[position % MyFriendActivity.tabTitles.length].toUpperCase();
	}
}
