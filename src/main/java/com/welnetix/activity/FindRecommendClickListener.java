/*
 * Handles a tap on the recommend banner by opening the screen that matches the current item's
 * type, passing its content id under the key that target reads.
 */
package com.welnetix.activity;

import android.content.Intent;

import com.welnetix.bean.RecommandContent;
import com.welnetix.ui.TapListener;

final class FindRecommendClickListener implements TapListener {
	private FindActivity activity;

	FindRecommendClickListener(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTap() {
		// The item is looked up by the pager's current index, so recommendContents must keep the
		// same order as the pages.
		RecommandContent recommandContent = activity.recommendContents
				.get(activity.pager.getCurrentItem());
		// Types "1", "2", "4" and "5" open topic detail, story list, profile and GuangGaoActivity;
		// "3" and any other value do nothing.
		if (recommandContent.getType().equals("1")) {
			Intent intent = new Intent(activity, TopicDetialActivity.class);
			intent.putExtra("topicId", recommandContent.getContent_id());
			activity.startActivity(intent);
		} else if (recommandContent.getType().equals("2")) {
			Intent intent = new Intent(activity, StoryListActivity.class);
			intent.putExtra("cid", recommandContent.getContent_id());
			activity.startActivity(intent);
		} else if (recommandContent.getType().equals("3")) {
			// 类型 3 不做跳转
		} else if (recommandContent.getType().equals("4")) {
			Intent intent = new Intent(activity, ProfileActivity.class);
			intent.putExtra("uid", recommandContent.getContent_id());
			activity.startActivity(intent);
		} else if (recommandContent.getType().equals("5")) {
			Intent intent = new Intent(activity, GuangGaoActivity.class);
			intent.putExtra("id", recommandContent.getContent_id());
			activity.startActivity(intent);
		}

	}
}
