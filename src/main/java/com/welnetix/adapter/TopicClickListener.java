/*
 * Opens DayTopicDetialActivity for one topic, putting the DayTopic at the stored position into the
 * intent as "topic".
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.DayTopicDetialActivity;

final class TopicClickListener implements View.OnClickListener {
	/**
	 * Indexes topics directly, with no header offset. getView creates this listener only for row
	 * 0.
	 */
	private final int position;
	private TopicListAdapter adapter;

	TopicClickListener(TopicListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		final Intent topic_intent = new Intent(this.adapter.activity,
				DayTopicDetialActivity.class);
		topic_intent.putExtra("topic", adapter.topics.get(position));
		this.adapter.activity.startActivity(topic_intent);
	}
}
