/*
 * Starts the QQ login screen for a result with request code 17 when the app context reports a
 * network; otherwise it only shows the no-network toast.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.view.View;

import com.welnetix.ui.ToastUtils;

final class SplashQQLoginClickListener implements View.OnClickListener {

	private SplashActivity activity;

	SplashQQLoginClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.globalContext.isNetworkAvailable()) {
			Intent intent = new Intent(activity,
					QQLoginActivity.class);
			activity.startActivityForResult(intent,
					17);
		} else {
			ToastUtils.showNoNetworkToast();
		}
	}

}
