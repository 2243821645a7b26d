package com.welnetix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter {
	private GuideActivity guideActivity;

	private GuidePagerAdapter(GuideActivity pagerActivity) {
		guideActivity = pagerActivity;
	}

	/**
	 * The byte argument is ignored. This constructor only gives package access to the private one.
	 */
	GuidePagerAdapter(GuideActivity pagerActivity, byte unused) {
		this(pagerActivity);
	}

	@Override
	public final int getCount() {
		return guideActivity.pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Pages are views held by GuideActivity. Each view is also returned as its key, which
		// isViewFromObject compares by identity.
		container.addView((View) guideActivity.pages.get(position));
		return guideActivity.pages.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) guideActivity.pages.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
