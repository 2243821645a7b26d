/*
 * Click handler that closes the held MyFriendActivity by calling finish on any tap, whatever view
 * was tapped.
 */
package com.welnetix.activity;

import android.view.View;

final class MyFriendCloseClickListener implements View.OnClickListener {

	private MyFriendActivity activity;

	MyFriendCloseClickListener(MyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();

	}
}
