/*
 * Lists QQ users for choosing whom to mention, with one row per user showing the avatar, the
 * nickname and a check box. Each row's check box starts from the user's at flag. A QQCheckListener
 * tied to the row's position writes every toggle back into that same user object, so the list
 * passed in also holds the selection.
 */
package com.welnetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;
import com.welnetix.bean.QQUser;

import java.util.List;

public final class AtSomeoneQQAdapter extends BaseAdapter {
	
	
	 /**
	  * The caller's list is stored by reference, so the at flags changed through the rows can be
	  * read from the caller's own list.
	  */
	 public AtSomeoneQQAdapter(List<QQUser> users ,Context context) {
		  this.users = users;
          this.context= context;
	 }

	 @Override
	 public final int getCount() {
		   return users.size();
	 }

	 @Override
	 public final Object getItem(int index) {
		  return users.get(index);
	 }	

    @Override
	 public final long getItemId(int position) {
       return 0;
    }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) {
	    
         // A fresh row is inflated on each call, and convertView is not reused, so every row gets
         // new views and a new holder.
         convertView = View.inflate(context, R.layout.layout_at_someone_item, null);
         QQUserHolder holder = new QQUserHolder();
       
		 holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_user_avatar);
		 holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
		 holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_someone);
		 holder.avatar.setImageUrl(users.get(position).getAvatar());		 
		 holder.name.setText(users.get(position).getNickname());	
		 // The state is restored before the listener is attached, so setting it here does not
		 // write back into the list.
		 holder.checkBox.setChecked(users.get(position).isAt());
		 holder.checkBox.setOnCheckedChangeListener(new QQCheckListener(this,position));

  	     return convertView;
	 }
	 
	 /**
	  * Package-visible so that QQCheckListener can reach the user at its row.
	  */
	 final List<QQUser> users;
	 private final Context context;
}
