/*
 * Lists groups as rows with a rounded logo, the group name and its intro. Rows are recycled
 * through a GroupViewHolder kept as the view tag, and each call rebinds all three views from the
 * group at the given position.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.LinkedList;

public final class GroupAdapter extends BaseAdapter {
	private LinkedList<Group> groups;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GroupAdapter(LinkedList<Group> groups, Context context) {
		this.groups = groups;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		// Shared by all rows: images are cached in memory and on disk and drawn with corners
		// rounded by 15 pixels.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(15))
				.build();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		GroupViewHolder holder = null;

		// A reused row already carries its holder in the tag, so the three view lookups run only
		// once per inflated row.
		if (convertView != null) {
			view = convertView;
			holder = (GroupViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.layout_group_item, null);
			holder = new GroupViewHolder();
			holder.logo = (SmartImageView) view.findViewById(R.id.iv_group_logo);
			holder.name = (TextView) view.findViewById(R.id.tv_group_name);
			holder.intro = (TextView) view.findViewById(R.id.tv_group_last_content);
			view.setTag(holder);
		}
		
		// The logo goes through the image loader with the rounded options, while name and intro
		// are plain text; all three are set on every call so a recycled row shows only the current
		// group.
		imageLoader.displayImage(groups.get(position).getLogo(), holder.logo, options);
		holder.name.setText(groups.get(position).getName());
		holder.intro.setText(groups.get(position).getIntro());
		return view;
	}

}
