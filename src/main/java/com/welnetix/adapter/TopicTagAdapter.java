/*
 * Grid of topic tags, each showing an EditTopic name on a colored card background. A new view is
 * inflated for every position, with no recycling.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.bean.EditTopic;

import java.util.ArrayList;

/**
 * 话题标签
 *
 */
public final class TopicTagAdapter extends BaseAdapter
{
	private final Context context;
	private final ArrayList<EditTopic> topics;

	public TopicTagAdapter(final Context context, final ArrayList<EditTopic> topics)
	{
		super();
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount()
	{
		return topics.size();
	}

	@Override
	public Object getItem(int position)
	{
		return topics.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View v = View.inflate(context, R.layout.tag_grid_item, null);
		// Colors cycle with an offset of one: position 0 gets green, 1 yellow and 2 blue, and then
		// the cycle repeats.
		v.setBackgroundResource(tagBackgrounds[(position + 1) % tagBackgrounds.length]);
		final TextView t = (TextView) v.findViewById(R.id.topic);
		t.setText(topics.get(position).getName());
		return v;

	}
	private final int[] tagBackgrounds = { R.drawable.card_tag_bg_blue, R.drawable.card_tag_bg_green, R.drawable.card_tag_bg_yellow };

}
