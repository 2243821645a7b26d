/*
 * Click handler that forwards every tap to openSettings on the held MyActivity; the tapped view is
 * unused.
 */
package com.welnetix.activity;

import android.view.View;

final class MyActivitySettingClickListener implements View.OnClickListener {
	private MyActivity activity;

	MyActivitySettingClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openSettings();
	}

}
