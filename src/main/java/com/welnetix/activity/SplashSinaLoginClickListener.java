/*
 * Starts the Sina login screen for a result with request code 16 when the app context reports a
 * network; otherwise it only shows the no-network toast.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.view.View;

import com.welnetix.ui.ToastUtils;

final class SplashSinaLoginClickListener implements View.OnClickListener {

	private SplashActivity activity;

	SplashSinaLoginClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.globalContext.isNetworkAvailable()) {
			Intent intent = new Intent(activity,
					SinaLoginActivity.class);
			activity.startActivityForResult(intent,
					16);
		} else {
			ToastUtils.showNoNetworkToast();
		}
	}

}
