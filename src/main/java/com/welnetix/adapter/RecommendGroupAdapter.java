package com.welnetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.b.a.b.c.c;
import com.b.a.b.d_2;
import com.b.a.b.e;
import com.b.a.b.f;
import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.Group;

import java.util.List;

/**
 * Recommended groups shown with logo and name.
 */
public final class RecommendGroupAdapter extends BaseAdapter {
	private final List<Group> groups;
	private Activity activity;
	private f imageLoader;
	private d_2 options;

	public RecommendGroupAdapter(Activity activity,
			List<Group> groups) {
		this.groups = groups;
		this.activity = activity;
		imageLoader = f.a();
		// Display options are built once and shared by every cell.
		options = new e()
				.a()
				.b()
				.a(new c(15))
				.c();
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
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RecommendGroupViewHolder holder = null;
		// Recycled cells reuse the holder from their tag.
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
		
		// Passing the recycled view each time retargets the loader to the current logo.
		imageLoader.a(groups.get(position).getLogo(), holder.logo, options);
		holder.name.setText(groups.get(position).getName());
		
		return view;
	}
}
