/*
 * Two-column grid of feeds with two feeds to a row: feed i sits in row i / 2, on the left when i
 * is even and on the right when it is odd. Rows are reused through TwoColumnFeedViewHolder, and
 * images load through the shared ImageLoader. Each visible column gets a click listener that holds
 * its feed index and opens the detail screen.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.bean.Feed;

import java.util.List;

public final class TwoColumnFeedAdapter extends BaseAdapter
{
	final List<Feed> feeds;

	public TwoColumnFeedAdapter(final Activity activity, final List<Feed> feeds)
	{
		super();
		this.feeds = feeds;
		this.activity = activity;
		// Display width in pixels; each square image is set to width / 2 - 16 on a side.
		columnWidth = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getWidth();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	@Override
	public int getCount()
	{
		// Rows round up: 5 feeds give (5 + 1) / 2 = 3 rows, and the last row has only a left tile.
		return (feeds.size() + 2 - 1) / 2;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the row's right feed when the count is even and its left feed when it is odd.
		// With 4 feeds, row 1 gives feed 3; with 5 feeds, it gives feed 2.
		return feeds.size() % 2 == 0 ? feeds.get((position << 1) + 1) : feeds.get(position << 1);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final TwoColumnFeedViewHolder holder;
		if (null != convertView)
		{
			holder = (TwoColumnFeedViewHolder) convertView.getTag();
		}
		else
		{
			convertView = View.inflate(activity, R.layout.row_feed_gridview, null);
			holder = new TwoColumnFeedViewHolder();
			holder.leftColumn = (RelativeLayout) convertView.findViewById(R.id.column_1);
			holder.rightColumn = (RelativeLayout) convertView.findViewById(R.id.column_2);
			holder.leftImage = (com.loopj.android.image.SmartImageView) convertView.findViewById(R.id.row_gridview_imageview_1);
			holder.leftImage.setLayoutParams(new android.widget.FrameLayout.LayoutParams(columnWidth / 2 - 16, columnWidth / 2 - 16));
			holder.rightImage = (com.loopj.android.image.SmartImageView) convertView.findViewById(R.id.row_gridview_imageview_2);
			holder.rightImage.setLayoutParams(new android.widget.FrameLayout.LayoutParams(columnWidth / 2 - 16, columnWidth / 2 - 16));
			holder.leftLikeCount = (TextView) convertView.findViewById(R.id.row_gridview_like_count_1);
			holder.rightLikeCount = (TextView) convertView.findViewById(R.id.row_gridview_like_count_2);
			convertView.setTag(holder);
		}
		// Both columns are hidden first, so a recycled row shows only the tiles set below.
		holder.leftColumn.setVisibility(View.GONE);
		holder.rightColumn.setVisibility(View.GONE);
		final int rowStartIndext = position << 1;
		for (int i = rowStartIndext; i < (position << 1) + 2; i++)
		{
			if (i < feeds.size())
			{
				if ((i & 1) == 0)
				{
					holder.leftImage.setImage(null);
					imageLoader.displayImage(feeds.get(i).getThumb_path(), holder.leftImage);
					holder.leftColumn.setVisibility(View.VISIBLE);
					holder.leftImage.setImageUrl(feeds.get(i).getThumb_path());
					holder.leftLikeCount.setText(feeds.get(i).getLove_count());
					holder.leftColumn.setOnClickListener(new FeedLeftClickListener(this, i));
					continue;
				}
				holder.rightColumn.setVisibility(View.VISIBLE);
				imageLoader.displayImage(feeds.get(i).getThumb_path(), holder.rightImage);
				holder.rightLikeCount.setText(feeds.get(i).getLove_count());
				holder.rightColumn.setOnClickListener(new FeedRightClickListener(this, i));
			}
			else
			{
				// Reached only by index 2n + 1 in the last row of an odd count, which leaves that
				// row's right column empty.
				holder.rightColumn.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	private final int columnWidth;
	protected Activity activity;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

}
