/*
 * Lists feeds in the same story row layout as StoryAdapter but shows the like count instead of the
 * comment count. Rows are recycled through a StoryLikeViewHolder tag, and the picture is loaded by
 * the SmartImageView itself from the thumbnail path.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.CommonUtils;
import com.welnetix.R;
import com.welnetix.bean.Feed;

import java.util.ArrayList;

public final class StoryLikeAdapter extends BaseAdapter {
	private ArrayList<Feed> feeds;
	private Context context;

	public StoryLikeAdapter(ArrayList<Feed> feeds, Context context) {
		this.feeds = feeds;
		this.context = context;
	}

	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		StoryLikeViewHolder holder = null;

		if (convertView != null) {
			view = convertView;
			// A reused row already carries its holder, so the four view lookups run only once per
			// inflated row.
			holder = (StoryLikeViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.layout_story_item, null);
			holder = new StoryLikeViewHolder();
			holder.picture = (SmartImageView) view
					.findViewById(R.id.iv_picture);
			holder.author = (TextView) view.findViewById(R.id.tv_author);
			holder.publishTime = (TextView) view
					.findViewById(R.id.tv_publish_time);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			view.setTag(holder);
		}
		
		holder.picture.setImageUrl(feeds.get(position).getThumb_path());
		holder.title.setText(feeds.get(position).getUname());
		// The like count gets a fixed suffix, so 7 becomes "7人喜欢".
		holder.author.setText(feeds.get(position).getLove_count()+"人喜欢");
		try {
			// Appending "000" multiplies the publish time by 1000 as text, so "90" parses as 90000
			// before formatTime formats it.
			String date = CommonUtils.formatTime(Long.parseLong(feeds.get(position).getPublish_time()+"000"));
			holder.publishTime.setText(date);
		} catch (Exception e) {
			// Any failure, such as a non-numeric publish time, shows the raw publish time text
			// instead.
			holder.publishTime.setText(feeds.get(position).getPublish_time());
		}
		
		return view;
	}

}
