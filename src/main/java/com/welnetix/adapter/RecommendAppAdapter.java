/*
 * Lists recommended apps as rows with an icon, a name and a description. Rows are recycled through
 * a RecommendAppViewHolder kept as the view tag, and the icon is loaded by the SmartImageView
 * itself from the app's image URL.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.RecommandApp;

import java.util.LinkedList;

public final class RecommendAppAdapter extends BaseAdapter {
	private LinkedList<RecommandApp> apps;
	private Context context;

	public RecommendAppAdapter(LinkedList<RecommandApp> apps, Context context) {
		this.apps = apps;
		this.context = context;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		RecommendAppViewHolder holder = null;

		// A non-null convertView already holds its RecommendAppViewHolder tag, so lookups happen
		// only when a row is first inflated.
		if (convertView != null) {
			view = convertView;
			holder = (RecommendAppViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.layout_recommand_app_item, null);
			holder = new RecommendAppViewHolder();
			holder.icon = (SmartImageView) view.findViewById(R.id.iv_app_icon);
			holder.name = (TextView) view.findViewById(R.id.tv_app_name);
			holder.des = (TextView) view.findViewById(R.id.tv_app_des);
			view.setTag(holder);
		}
		
		// All three views are set on every call so a recycled row shows only the current app.
		holder.icon.setImageUrl(apps.get(position).getImage());
		holder.name.setText(apps.get(position).getName());
		holder.des.setText(apps.get(position).getDes());
		
		return view;
	}

}
