/*
 * Serves the guide activity's pages list to a ViewPager: each position's view is added to the
 * container when shown, removed when discarded, and used as its own page key.
 */
package com.welnetix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class GuidePagerAdapter extends PagerAdapter {
	private GuideActivity guideActivity;

	GuidePagerAdapter(GuideActivity pagerActivity) {
		guideActivity = pagerActivity;
	}

	@Override
	public final int getCount() {
		return guideActivity.pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(guideActivity.pages.get(position));
		return guideActivity.pages.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView(guideActivity.pages.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the page view itself as the key.
		return view == object;
	}

}
