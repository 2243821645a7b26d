/*
 * Forwards any click on its view to the held activity's openProfileSetting, so the activity
 * decides what happens.
 */
package com.welnetix.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class MyActivityProfileSettingClickListener implements OnClickListener{
	private MyActivity activity;

	MyActivityProfileSettingClickListener(MyActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.openProfileSetting();
	}

}
