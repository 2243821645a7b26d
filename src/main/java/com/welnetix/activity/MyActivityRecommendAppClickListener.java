/*
 * Click handler that forwards each tap to openRecommendApps on the MyActivity passed to its
 * constructor, ignoring the view.
 */
package com.welnetix.activity;

import android.view.View;

final class MyActivityRecommendAppClickListener implements View.OnClickListener {

	private MyActivity activity;

	MyActivityRecommendAppClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openRecommendApps();
	}

}
