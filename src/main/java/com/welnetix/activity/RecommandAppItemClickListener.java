/*
 * Opens a tapped recommended app's URL. The row's item is cast to RecommandApp, its URL is parsed
 * into a VIEW intent, and the intent is started from the list activity, leaving the system to
 * choose the handling app.
 */
package com.welnetix.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.welnetix.bean.RecommandApp;

final class RecommandAppItemClickListener implements AdapterView.OnItemClickListener {

	private RecommandAppListActivity activity;

	RecommandAppItemClickListener(RecommandAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter's items must be RecommandApp instances, or this cast throws.
		RecommandApp app = (RecommandApp) parent.getItemAtPosition(position);
		Intent itemIntent = new Intent();
		itemIntent.setAction("android.intent.action.VIEW");
		Uri itemUri = Uri.parse(app.getUrl());
		itemIntent.setData(itemUri);
		activity.startActivity(itemIntent);
	}
}
