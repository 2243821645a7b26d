/*
 * Handles the add-topic button. When the selection holds exactly 8 topics it shows a short toast
 * instead. Otherwise it starts AddTopicActivity for result with request code 25 and passes the
 * current count as topicCount, so the result returns to the adapter's activity.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welnetix.activity.AddTopicActivity;

final class TopicAddListener implements View.OnClickListener {

    TopicAddListener(TopicAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public final void onClick(View v) {

        if (host.selectedTopics.size() == 8) {
            Toast.makeText(host.activity, "话题不能超过8个", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(host.activity, AddTopicActivity.class);
            intent.putExtra("topicCount", host.selectedTopics.size());
            host.activity.startActivityForResult(intent, 25);
        }
    }

    private TopicAdapter host;
}
