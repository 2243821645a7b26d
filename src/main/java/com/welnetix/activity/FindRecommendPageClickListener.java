/*
 * Click listener whose constructor keeps nothing and whose onClick does nothing.
 */
package com.welnetix.activity;

import android.view.View;

final class FindRecommendPageClickListener implements View.OnClickListener {

	FindRecommendPageClickListener(FindRecommendPagerAdapter adapter) {

	}

	@Override
	public final void onClick(View v) {

	}

}
