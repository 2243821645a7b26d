/*
 * Like-button listener for one feed row: with a network it sends likeFeed for the feed's id along
 * with the row's FeedItemHandler; without one it shows a network-error toast and sends nothing.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

final class FeedLoveClickListener implements View.OnClickListener{
	private FeedAdapter adapter;
	  private final FeedItemViews holder;
	  private final int position;
      private final Handler handler;
      FeedLoveClickListener(FeedAdapter adapter,FeedItemViews holder,int position,Handler handler)
	  {
		  this.adapter = adapter;
		  this.holder = holder;
		  this.position = position;
		  this.handler = handler;
	  }
		
	@Override
	public final void onClick(View arg0) { 
		
		if(adapter.isNetworkAvailable()){
			// Both selection states send the same request; the button's look changes only when
			// FeedItemHandler handles what 24.
			if(!holder.loveText.isSelected())
			{
				adapter.feedApi.likeFeed(adapter.feeds.get(position).getFeedid(),handler);
			}
			else
			{
				adapter.feedApi.likeFeed(adapter.feeds.get(position).getFeedid(),handler);
			}
		}
		else{
			Toast.makeText(adapter.context, "网络异常,请检查网络",Toast.LENGTH_SHORT).show();
		}
	}
}
