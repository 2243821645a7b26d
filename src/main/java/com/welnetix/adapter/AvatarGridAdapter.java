/*
 * Fills a grid with user avatars, one cell per user in the given list. Each cell is inflated fresh
 * and loads its image from the user's avatar URL through SmartImageView. Item ids are always 0,
 * and getItem returns the user at that position.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.User;

import java.util.List;

public final class AvatarGridAdapter extends BaseAdapter {


	 public AvatarGridAdapter(Context context,List<User> users) {
		  this.users = users;
          this.context = context;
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
       return 0;
    }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) {
       	 // convertView is overwritten, so each call builds a new cell instead of reusing a
       	 // recycled one.
       	 convertView = View.inflate(context, R.layout.layout_grid_avatar_item, null);	 
		 avatar = (SmartImageView) convertView.findViewById(R.id.user_avatar);

		 avatar.setImageUrl(users.get(position).getAvatar());
          Log.e("MLK","图片路径"+users.get(position).getAvatar());

  	     return convertView;
	}

	 /**
	  * Shared across calls and overwritten in each getView, so it only points at the cell built
	  * most recently.
	  */
	 private SmartImageView avatar;
     private Context context;
	 private List<User> users;
}
