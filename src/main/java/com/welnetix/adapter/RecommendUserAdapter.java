/*
 * Lists recommended users with a round-cornered face image and a name. Rows are recycled through a
 * RecommendUserHolder kept in the view tag. Images load through the universal image loader, cached
 * in memory and on disk. Item ids equal positions.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.List;

public final class RecommendUserAdapter extends BaseAdapter {


     public RecommendUserAdapter(Activity context, List<User> users) {
        this.users = users;
        this.activity = context;
        // The loader is a shared singleton, while the display options are built for each adapter.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Corners are rounded to a radius of 15, and images are cached in memory and on disk.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)).build();
	 }

    @Override
	 public final int getCount() {
		return users.size();
	 }

	 @Override
	 public final Object getItem(int position) {
		  return users.get(position);
	 }

	 @Override
	 public final long getItemId(int position) {
		 return position;
	 }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) {

          // A recycled row reuses its tagged holder, and a new row is inflated from the group item
          // layout and tagged.
          RecommendUserHolder holder = null;
          if(convertView != null){
              holder = (RecommendUserHolder) convertView.getTag();
          }else{
              convertView = View.inflate(activity, R.layout.layout_recommand_group_item, null);
              holder = new RecommendUserHolder();
              holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_recommand_group);
              holder.name = (TextView) convertView.findViewById(R.id.tv_groupname);
              convertView.setTag(holder);
          }
          // The image comes from the user's face URL, unlike the follow list, which uses the
          // avatar.
          imageLoader.displayImage(users.get(position).getFace(),holder.avatar,displayOptions);
          holder.name.setText(users.get(position).getUname());
		 return convertView;
	 }

    private Activity activity;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    private final List<User> users;
}
