package com.welnetix.activity;

import android.view.View;

/**
 * Closes the MingRenActivity passed in, on any click.
 */
final class FinishClickListener2 implements View.OnClickListener {
	private MingRenActivity activity;
	
	FinishClickListener2(MingRenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
