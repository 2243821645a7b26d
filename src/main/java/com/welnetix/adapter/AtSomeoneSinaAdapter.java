/*
 * Lists Sina users for choosing whom to mention, with one row per user showing the avatar, the
 * user name and a check box. All reads go through the wrapper's getSinaUsers list. Each row's
 * check box starts from the user's at flag. A SinaCheckListener tied to the row's position writes
 * toggles back into that user, so the wrapper the caller holds ends up with the selection.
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
import com.welnetix.bean.SinaUserList;

public final class AtSomeoneSinaAdapter extends BaseAdapter {
	

	 public AtSomeoneSinaAdapter(SinaUserList sinaUsers ,Context context) {
		  this.sinaUsers = sinaUsers;
          this.context = context;
	 }

	 @Override
	 public final int getCount() {
		   // The count and every row read the wrapper's inner list again on each call, so changes
		   // to that list show after the next refresh.
		   return sinaUsers.getSinaUsers().size();
	 }

	 @Override
	 public final Object getItem(int index) {
		  return sinaUsers.getSinaUsers().get(index);
	 }

	 @Override
	 public final long getItemId(int position) {
		return 0;
	 }

	 @Override
	 public final View getView(int position, View convertView, ViewGroup parent) {
		
		 convertView  = View.inflate(context, R.layout.layout_at_someone_item, null);
		 SinaUserHolder holder = new SinaUserHolder();
		 holder.avatar = (SmartImageView) convertView.findViewById(R.id.iv_user_avatar);
		 holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
		 holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_someone);
		
		 holder.avatar.setImageUrl(sinaUsers.getSinaUsers().get(position).getAvatar());		 
		 holder.name.setText(sinaUsers.getSinaUsers().get(position).getUname());	
		 // The check state is set before the listener is attached, so restoring it does not write
		 // back into the list.
		 holder.checkBox.setChecked(sinaUsers.getSinaUsers().get(position).isAt());
		 
		 holder.checkBox.setOnCheckedChangeListener(new SinaCheckListener(this,position));
		 
  	     return convertView;
	 }
	 
	 /**
	  * Package-visible so that SinaCheckListener can update the user at its row.
	  */
	 final SinaUserList sinaUsers;
	 private final Context context;

}
