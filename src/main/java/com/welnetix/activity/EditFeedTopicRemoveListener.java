/*
 * Removes a tapped topic from the selected-topics list and clears its mark in the full topic list,
 * refreshing both adapters so the two views stay in step.
 */
package com.welnetix.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welnetix.bean.EditTopic;

final class EditFeedTopicRemoveListener implements AdapterView.OnItemClickListener {
    private EditFeedActivity activity;

    EditFeedTopicRemoveListener(EditFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 从所选列表移除
        EditTopic editTopic = (EditTopic) parent.getItemAtPosition(position);
        // List.remove and the loop below both match by EditTopic.equals; the loop clears every
        // matching entry, not just the first.
        activity.selectedTopics.remove(editTopic);
        activity.mTopicAdapter.notifyDataSetChanged();
        // 从可选列表更改标记
        for (EditTopic topic : activity.mTopicList) {
            if (editTopic.equals(topic)) {
                topic.setSelect(false);
                activity.mTopicListAdapter.notifyDataSetChanged();
            }
        }
    }

}
