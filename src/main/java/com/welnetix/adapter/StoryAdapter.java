/*
 * Lists feeds as story rows with a picture, the user name as title, a comment count and a
 * formatted publish time. Rows are recycled through a StoryViewHolder kept as the view tag, and
 * the picture loads through the shared ImageLoader with its default options.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.image.SmartImageView;
import com.welnetix.CommonUtils;
import com.welnetix.R;
import com.welnetix.bean.Feed;

import java.util.ArrayList;

public final class StoryAdapter extends BaseAdapter {
	private ArrayList<Feed> feeds;
	private Context context;
	private ImageLoader imageLoader;

	public StoryAdapter(ArrayList<Feed> feeds, Context context) {
		this.feeds = feeds;
		this.context = context;
		imageLoader = ImageLoader.getInstance();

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
		StoryViewHolder holder = null;

		if (convertView != null) {
			view = convertView;
			// A non-null convertView already holds its StoryViewHolder tag, so the four view
			// lookups run only once per inflated row.
			holder = (StoryViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.layout_story_item, null);
			holder = new StoryViewHolder();
			holder.picture = (SmartImageView) view
					.findViewById(R.id.iv_picture);
			holder.author = (TextView) view.findViewById(R.id.tv_author);
			holder.publishTime = (TextView) view
					.findViewById(R.id.tv_publish_time);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			view.setTag(holder);
		}
		
		imageLoader.displayImage(feeds.get(position).getThumb_path(), holder.picture);
		holder.title.setText(feeds.get(position).getUname());
		// The comment count gets a fixed suffix, so 3 becomes "3条评论".
		holder.author.setText(feeds.get(position).getComment_count()+"条评论");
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
