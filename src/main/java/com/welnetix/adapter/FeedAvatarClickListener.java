/*
 * Click listener for the description avatar; like FeedAuthorClickListener, it reads the feed's uid
 * at click time and passes it to ProfileActivity as the uid extra.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class FeedAvatarClickListener implements View.OnClickListener{
	
private FeedAdapter adapter;
private final int position;

   FeedAvatarClickListener(FeedAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
    @Override
   public final void onClick(View v) 
    {
	Intent intent;
	intent = new Intent(adapter.context, ProfileActivity.class);
	intent.putExtra("uid", adapter.feeds.get(position).getUid());
	adapter.context.startActivity(intent);
	
    }
}
