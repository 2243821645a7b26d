/*
 * Pager adapter over the find screen's prebuilt page views: each position shows the view at the
 * same index in activity.pages, added on demand and removed when the pager drops it.
 */
package com.welnetix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FindMainPagerAdapter extends PagerAdapter {
    private FindActivity activity;

    FindMainPagerAdapter(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.pages.size();
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.pages.get(position));
        return activity.pages.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from pages rather than using the passed object; both name the same
        // view while the list is unchanged.
        container.removeView(activity.pages.get(position));
    }

}
