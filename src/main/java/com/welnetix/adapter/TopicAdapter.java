/*
 * Shows topics as text cells whose background marks selection and wires the first eight cells to
 * click listeners in this package. The topic lists, activity and tag adapter are package-visible
 * so those listeners can reach them.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.bean.EditTopic;

import java.util.List;

/**
 * 推荐话题适配器
 */
public final class TopicAdapter extends BaseAdapter {
	final List<EditTopic> topics;
	final Activity activity;
	final List<EditTopic> selectedTopics;
	/**
	 * Shows the selected topics; redrawn after each toggle.
	 */
	final TopicTagAdapter tagAdapter;

	public TopicAdapter(final Activity activity,
			final List<EditTopic> topics,
			final List<EditTopic> selectedTopics, TopicTagAdapter tagAdapter) {
		this.activity = activity;
		this.topics = topics;
		this.selectedTopics = selectedTopics;
		this.tagAdapter = tagAdapter;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no listener or
		// color carries over from another position.
		View view = View.inflate(activity, R.layout.layout_recommand_topic, null);
		final TextView tv = (TextView) view.findViewById(R.id.topic);
		tv.setText(topics.get(position).getName());

		// Selected topics get a grey #cccccc background, all others white.
		if (topics.get(position).isSelect()) {
			tv.setBackgroundColor(Color.parseColor("#cccccc"));
		} else {
			tv.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// Positions 0 to 6 get a TopicToggleListener bound to their position and TextView,
		// position 7 gets a TopicAddListener, and position 8 onward gets no listener.
		if(position < 7){
			tv.setOnClickListener(new TopicToggleListener(this, position,
				tv));
		}else if(position == 7){
			tv.setOnClickListener(new TopicAddListener(this));
		}
		

		return view;
	}
}
