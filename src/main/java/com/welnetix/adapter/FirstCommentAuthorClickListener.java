/*
 * Opens ProfileActivity for the author of the first comment of the feed at the captured position;
 * the feed must have at least one comment, and the avatar is visible only when it does.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

final class FirstCommentAuthorClickListener implements View.OnClickListener{

	private FeedAdapter adapter;
	private final int position;
	 FirstCommentAuthorClickListener(FeedAdapter adapter,int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

   @Override
   public final void onClick(View v) {
	Intent intent;
	intent = new Intent(adapter.context, ProfileActivity.class);
	intent.putExtra("uid", adapter.feeds.get(position).getComments().get(0).getUid());
	adapter.context.startActivity(intent);
   }

}
