/*
 * Lists story feeds, with each row showing a round-cornered thumbnail, a description, an author
 * and a publish time. Rows are recycled through a FeedHolder kept in the view tag. Thumbnails load
 * through the universal image loader. The publish time is formatted by CommonUtils when it parses
 * as a number and shown unchanged otherwise.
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

public final class StoryFeedAdapter extends BaseAdapter {

	 public StoryFeedAdapter(ArrayList<Feed> details, Context context) {
		  // The given list is kept rather than copied.
		  this.feeds = details;
          this.context = context;
        // The loader is a shared singleton, and the options round the corners to a radius of 15
        // and cache in memory and on disk.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)).build();
	 }

	 @Override
	 public final int getCount() {
		   return feeds.size();
	 }

	 @Override
	 public final Object getItem(int index) {
		  return feeds.get(index);
	 }

	 @Override
	 public final long getItemId(int position) {
       return 0;
    }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) {

         FeedHolder holder;
         // A recycled row brings its holder in the tag, and a new row is inflated and tagged.
         if (convertView != null) {
			      holder = (FeedHolder) convertView.getTag();
		 } else {
				convertView = View.inflate(context, R.layout.layout_story_item, null);
				holder = new FeedHolder();
				holder.thumbnail = (SmartImageView) convertView.findViewById(R.id.iv_picture);
				holder.author = (TextView) convertView.findViewById(R.id.tv_author);
				holder.time = (TextView) convertView.findViewById(R.id.tv_publish_time);
               	holder.title = (TextView) convertView.findViewById(R.id.tv_title);
               	convertView.setTag(holder);
		}
         // Clears the old thumbnail so a recycled row does not show the previous feed's image
         // while loading.
         holder.thumbnail.setImage(null);
        imageLoader.displayImage(feeds.get(position).getThumb_path(), holder.thumbnail, displayOptions);
		holder.title.setText(feeds.get(position).getDescription());
		holder.author.setText(feeds.get(position).getUname());
		// Example: "1700000000" becomes "1700000000000", which parses and is formatted. A value
		// such as "abc" becomes "abc000", which fails to parse, so the catch shows "abc" as it is.
		try {
			// publish time is in seconds; the formatter expects milliseconds
			long d = Long.parseLong(feeds.get(position).getPublish_time() + "000");
			String date = CommonUtils.formatTime(d);
			holder.time.setText(date);
		} catch (Exception e) {
			holder.time.setText(feeds.get(position).getPublish_time());
		}

		return convertView;
	 }

	 /**
	  * Holds the caller's list itself, so the caller's changes show after notifyDataSetChanged.
	  */
	 private final ArrayList<Feed> feeds;
     private Context context;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

}
