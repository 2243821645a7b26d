/*
 * Pager adapter for the recommend banner: each position gets a newly inflated image view that
 * loads that item's image URL, and the page count follows activity.recommendContents.
 */
package com.welnetix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;

final class FindRecommendPagerAdapter extends PagerAdapter {
	private FindActivity activity;

	FindRecommendPagerAdapter(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.recommendContents.size();
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public final Object instantiateItem(ViewGroup arg0, int arg1) {
		// A fresh view is made on each call and never reused, so destroyItem can simply remove the
		// object it is given.
		SmartImageView iv = (SmartImageView) View.inflate(activity,
				R.layout.layout_image, null);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageUrl(activity.recommendContents.get(arg1).getImg());
		// The attached listener's onClick is empty.
		iv.setOnClickListener(new FindRecommendPageClickListener(this));
		arg0.addView(iv);
		return iv;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}
}
