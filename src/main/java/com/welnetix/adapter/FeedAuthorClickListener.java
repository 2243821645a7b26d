/*
 * Click listener for a feed row's author avatar: it opens ProfileActivity with the uid of the feed
 * at the captured position, read from adapter.feeds when clicked rather than when built.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class FeedAuthorClickListener implements View.OnClickListener{
	    private FeedAdapter adapter;
	    private final int position;
		 FeedAuthorClickListener(FeedAdapter adapter,int position)
		 {
			 this.adapter = adapter;
			 this.position = position;
		 }
	
      @Override
      public final void onClick(View v) {
			Intent intent;
			intent = new Intent(adapter.context, ProfileActivity.class);
			intent.putExtra("uid", adapter.feeds.get(position).getUid());
			adapter.context.startActivity(intent);
      }
}
