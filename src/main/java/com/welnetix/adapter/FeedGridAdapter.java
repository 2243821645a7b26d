/*
 * Backs a grid of feeds, one cell per Feed, showing a rounded thumbnail and the like count. Cells
 * are recycled: the first inflation stores a FeedGridViewHolder as the view tag, and later calls
 * reuse that holder and only rebind its two views.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.Feed;

import java.util.List;

/**
 * 最后上传美图适配器
 */
public final class FeedGridAdapter extends BaseAdapter {
	private final List<Feed> feeds;
	private Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public FeedGridAdapter(Activity activity, List<Feed> list) {
		this.feeds = list;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		// One options object for every cell: images are cached in memory and on disk and drawn
		// with corners rounded by 15 pixels.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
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
		// The position doubles as the item ID, so IDs shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		FeedGridViewHolder holder = null;
		
		// A non-null convertView was built by this method, so its tag is always a
		// FeedGridViewHolder.
		if (convertView != null) {
			view = convertView;
			holder = (FeedGridViewHolder) view.getTag();
		} else {
			view = View.inflate(activity,
					R.layout.layout_latest_feed_grid_item, null);
			holder = new FeedGridViewHolder();
			holder.image = (SmartImageView) view
					.findViewById(R.id.row_gridview_imageview);
			holder.likeCount = (TextView) view
					.findViewById(R.id.row_gridview_like_count);
			view.setTag(holder);
		}
		
		holder.likeCount.setText(feeds.get(position).getLove_count());
		
		// Both views are rebound on every call so a recycled cell never keeps the previous feed's
		// count or image; the loader fills the image view asynchronously.
		imageLoader.displayImage(feeds.get(position).getThumb_path(),
				holder.image, options);
		return view;
	}
}
