/*
 * Click handler that closes the held MyTraceActivity by calling finish on any tap, whatever view
 * was tapped.
 */
package com.welnetix.activity;

import android.view.View;

final class MyTraceCloseClickListener implements View.OnClickListener {

	private MyTraceActivity activity;

	MyTraceCloseClickListener(MyTraceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();

	}

}
