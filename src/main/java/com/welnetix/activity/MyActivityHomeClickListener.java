/*
 * Click handler that, on any tap, calls openProfile on the MyActivity given at construction; the
 * tapped view is unused.
 */
package com.welnetix.activity;

import android.view.View;

final class MyActivityHomeClickListener implements View.OnClickListener {

	private MyActivity activity;

	MyActivityHomeClickListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openProfile();
	}

}
