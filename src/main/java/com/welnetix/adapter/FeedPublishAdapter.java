/*
 * Two-column grid whose first tile is a photo picker and whose remaining tiles show feeds. Tiles
 * are counted in slots: slot 0 is the picker, and slot i shows feed i - 1, in row i / 2. Even
 * slots go on the left and odd slots on the right. Tapping the picker opens a camera-or-gallery
 * dialog, whose listener stores the capture URI in photoUri for getPhotoUri to return. Tapping a
 * feed tile opens that feed's detail screen.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.bean.Feed;

import java.util.List;

public final class FeedPublishAdapter extends BaseAdapter
{
	final List<Feed> feeds;
	/**
	 * Target URI of the last camera capture, set by PhotoSourceDialogListener; it is null until
	 * then, or if the media insert returned null.
	 */
	Uri photoUri;

	public FeedPublishAdapter(final Activity activity, final List<Feed> feeds)
	{
		super();
		this.feeds = feeds;
		this.activity = activity;
		// Screen width in pixels; each square image gets half of it minus 16 on a side, so a
		// 720-pixel screen gives 344.
		columnWidth = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getWidth();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public Uri getPhotoUri()
	{
		return photoUri;
	}

	public void showPhotoDialog()
	{
		// Item 0 launches the camera and item 1 the gallery picker, matching the switch in
		// PhotoSourceDialogListener.
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从图库选择" }, new PhotoSourceDialogListener(this)).show();
	}

	@Override
	public int getCount()
	{
		// There is one slot per feed plus the picker, two slots to a row, rounded up. For example,
		// 3 feeds make 4 slots and (3 + 2) / 2 = 2 rows, and no feeds still gives the picker row.
		return (feeds.size() + 2) / 2;
	}

	@Override
	public Object getItem(int position)
	{
		// Row n holds feeds 2n - 1 and 2n (the picker takes slot 0); this gives the row's last feed, or null.
		int last = Math.min(position << 1, feeds.size() - 1);
		return last < 0 ? null : feeds.get(last);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final FeedPublishViewHolder holder;
		if (null != convertView)
		{
			holder = (FeedPublishViewHolder) convertView.getTag();
		}
		else
		{
			convertView = View.inflate(activity, R.layout.row_feed_gridview, null);
			holder = new FeedPublishViewHolder();
			holder.leftColumn = (RelativeLayout) convertView.findViewById(R.id.column_1);
			holder.rightColumn = (RelativeLayout) convertView.findViewById(R.id.column_2);
			holder.publisherLayout = (LinearLayout) convertView.findViewById(R.id.topic_publisher_layout_1);
			holder.leftImage = (com.loopj.android.image.SmartImageView) convertView.findViewById(R.id.row_gridview_imageview_1);
			holder.leftImage.setLayoutParams(new android.widget.FrameLayout.LayoutParams(columnWidth / 2 - 16, columnWidth / 2 - 16));
			holder.rightImage = (com.loopj.android.image.SmartImageView) convertView.findViewById(R.id.row_gridview_imageview_2);
			holder.rightImage.setLayoutParams(new android.widget.FrameLayout.LayoutParams(columnWidth / 2 - 16, columnWidth / 2 - 16));
			holder.leftLikeCount = (TextView) convertView.findViewById(R.id.row_gridview_like_count_1);
			holder.rightLikeCount = (TextView) convertView.findViewById(R.id.row_gridview_like_count_2);
			convertView.setTag(holder);
		}
		// Both columns and the publisher label start hidden, since a recycled row may still show
		// another row's tiles.
		holder.leftColumn.setVisibility(View.GONE);
		holder.rightColumn.setVisibility(View.GONE);
		holder.publisherLayout.setVisibility(View.GONE);
		final int rowStartIndext = position << 1;
		for (int i = rowStartIndext; i < (position << 1) + 2; i++)
		{
			// Slots run up to feeds.size(), and a slot past that hides the right column. With 2
			// feeds, slot 3 in row 1 is empty.
			if (i < feeds.size() + 1)
			{
				if (i == 0)
				{
					holder.leftColumn.setVisibility(View.VISIBLE);
					holder.publisherLayout.setVisibility(View.VISIBLE);
					// The picker keeps the left column's space but hides its image and shows the
					// publisher layout instead.
					holder.leftImage.setVisibility(View.INVISIBLE);
					holder.leftColumn.setOnClickListener(new PhotoPickerClickListener(this));
				}
				else if ((i & 1) == 0)
				{
					holder.leftColumn.setVisibility(View.VISIBLE);
					// The picker tile hid this image if the row was recycled from it.
					holder.leftImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(feeds.get(i - 1).getThumb_path(), holder.leftImage);
					holder.leftLikeCount.setText(feeds.get(i - 1).getLove_count());
					holder.leftColumn.setOnClickListener(new PublishFeedLeftClickListener(this, i));
				}
				else
				{
					holder.rightColumn.setVisibility(View.VISIBLE);
					imageLoader.displayImage(feeds.get(i - 1).getThumb_path(), holder.rightImage);
					holder.rightLikeCount.setText(feeds.get(i - 1).getLove_count());
					holder.rightColumn.setOnClickListener(new PublishFeedRightClickListener(this, i));
				}
			}
			else
			{
				holder.rightColumn.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private final int columnWidth;
	protected Activity activity;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

}
