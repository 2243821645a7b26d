package com.welnetix.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welnetix.bean.EditTopic;

/**
 * Toggles one topic's selection when its label is tapped. Once the selection holds exactly 8 it
 * only shows a toast. Otherwise it drops the entries in selectedTopics that are flagged selected
 * and flips the tapped topic's flag and background. It then appends every selected topic from the
 * full list again and refreshes tagAdapter, so the order of selectedTopics follows the topic list.
 */
final class TopicToggleListener implements View.OnClickListener {


    TopicToggleListener(TopicAdapter adapter, int position, TextView label) {
        this.host = adapter;
        this.position = position;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {

        if (host.selectedTopics.size() == 8) {
            Toast.makeText(host.activity, "只能添加8个话题", Toast.LENGTH_SHORT).show();
        } else {
            // The index is stepped back after each removal so the entry that shifts into the slot
            // is checked too. With [A selected, B not], A is removed at 0, i returns to 0 and B is
            // checked next. Entries that are not flagged selected stay in the list.
            for (int i = 0; i < host.selectedTopics.size(); i++) {
                if (host.selectedTopics.get(i).isSelect()) {
                    host.selectedTopics.remove(i);
                    i--;
                }
            }
            if (host.topics.get(position).isSelect()) {
                // White marks an unselected topic and grey a selected one.
                label.setBackgroundColor(Color.parseColor("#ffffff"));
                host.topics.get(position).setSelect(false);
            } else {
                label.setBackgroundColor(Color.parseColor("#cccccc"));
                host.topics.get(position).setSelect(true);
            }

            // Every selected topic, including the one just tapped, is appended again in the topic
            // list's order.
            for (EditTopic topic : host.topics) {
                if (topic.isSelect()) {
                    host.selectedTopics.add(topic);
                }
            }
            host.tagAdapter.notifyDataSetChanged();
        }
    }

    private TopicAdapter host;

    private final int position;

    private final TextView label;
}
