package com.welnetix.activity;

final class MingRenPagerAdapter extends android.support.v4.a.t{
	private MingRenActivity activity;

	public MingRenPagerAdapter(MingRenActivity activity, android.support.v4.a.n fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override	
	public final int a() {
		return MingRenActivity.tabTitles.length;
	}

	@Override
	public final android.support.v4.a.e a(int position) {
		android.support.v4.a.e fragment = (android.support.v4.a.e) activity.fragments.get(position);
		return fragment;
	}

	@Override 
	public final CharSequence b(int position) { 
		// The modulo keeps the index in range; position 4 with 3 titles uses title 1.
		return MingRenActivity.tabTitles[position % MingRenActivity.tabTitles.length].toUpperCase(); 
	}
}
