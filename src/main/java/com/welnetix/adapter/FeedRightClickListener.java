/*
 * Opens the feed detail screen for the feed at a fixed index of a two-column feed adapter, sending
 * the Feed as a serializable extra under the key feed.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welnetix.activity.FeedDetialActivity;

final class FeedRightClickListener implements View.OnClickListener
{
	private final int position;

	FeedRightClickListener(final TwoColumnFeedAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		final Intent intent = new Intent(adapter.activity, FeedDetialActivity.class);
		final Bundle bundle = new Bundle(); 
		// The index is used as is, with no offset for any picker tile.
		bundle.putSerializable("feed", adapter.feeds.get(position)); 
		intent.putExtras(bundle); 
		adapter.activity.startActivity(intent);

	}
	private TwoColumnFeedAdapter adapter;

}
