/*
 * Opens the feed detail screen for one feed tile of the publish grid, passing the Feed as a
 * serializable extra under the key feed.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnetix.activity.FeedDetialActivity;

final class PublishFeedLeftClickListener implements View.OnClickListener
{
	private final int position;

	PublishFeedLeftClickListener(final FeedPublishAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		final Intent intent = new Intent(adapter.activity, FeedDetialActivity.class);
		Bundle bundle = new Bundle(); 
		// position is a slot index, so slot 1 maps to feed 0, past the picker in slot 0.
		bundle.putSerializable("feed", adapter.feeds.get(position - 1)); 
		intent.putExtras(bundle); 
		adapter.activity.startActivity(intent);

	}
	private FeedPublishAdapter adapter;

}
