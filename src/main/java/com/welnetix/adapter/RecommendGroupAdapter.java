/*
 * Shows recommended groups as cells with a rounded logo and a name. Cells are recycled through a
 * RecommendGroupViewHolder kept as the view tag, and the logo is loaded by the shared ImageLoader
 * with the rounded options built once in the constructor.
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
import com.welnetix.bean.Group;

import java.util.List;

public final class RecommendGroupAdapter extends BaseAdapter {
	private final List<Group> groups;
	private Activity activity;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RecommendGroupAdapter(Activity activity,
			List<Group> groups) {
		this.groups = groups;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and drawn with corners rounded by 15 pixels.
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
		// The position doubles as the item ID, so IDs shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RecommendGroupViewHolder holder = null;
		// A reused cell already carries its holder, so the two view lookups run only once per
		// inflated cell.
		if (convertView != null) {
			view = convertView;
			holder = (RecommendGroupViewHolder) view.getTag();
		} else {
			view = View.inflate(activity,
					R.layout.layout_recommand_group_item, null);
			holder = new RecommendGroupViewHolder();
			holder.logo = (SmartImageView) view.findViewById(R.id.iv_recommand_group);
			holder.name = (TextView) view.findViewById(R.id.tv_groupname);
			view.setTag(holder);
		}
		
		// Logo and name are rebound on every call so a recycled cell never shows the previous
		// group.
		imageLoader.displayImage(groups.get(position).getLogo(), holder.logo, options);
		holder.name.setText(groups.get(position).getName());
		
		return view;
	}
}
