/*
 * Leaves the guide by opening SplashActivity and then finishing GuideActivity, so Back does not
 * return to the guide pages.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SkipToSplashListener implements OnClickListener {
	private GuideActivity guideActivity;

	SkipToSplashListener(GuideActivity guide) {
		guideActivity = guide;
	}

	@Override
	public final void onClick(View v) {
		guideActivity.startActivity(new Intent(guideActivity,
				SplashActivity.class));
		guideActivity.finish();
	}
}
