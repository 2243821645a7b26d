/*
 * Checks the name and intro typed on GroupInfoEditActivity, writes them with category and type
 * into its group, then sends updateGroupInfo. An empty field shows a toast and stops the save.
 */
package com.welnetix.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welnetix.R;

final class GroupInfoSaveListener implements View.OnClickListener{
	private GroupInfoEditActivity activity;

	GroupInfoSaveListener(GroupInfoEditActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		String name = activity.nameEdit.getText().toString();
		if(TextUtils.isEmpty(name)){
			Toast.makeText(activity, "圈子名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Written before the intro is checked, so an empty intro leaves the new name on group
		// without sending it.
		activity.group.setName(name);
		
		String intro = activity.descriptionEdit.getText().toString();
		if(TextUtils.isEmpty(intro)){
			Toast.makeText(activity, "圈子简介不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		activity.group.setIntro(intro);
		
		// The spinner position is shifted by one: position 0 gives cid "1".
		activity.group.setCid(String.valueOf(activity.categorySpinner.getSelectedItemPosition() + 1));
		
		int checkId = activity.radioGroup.getCheckedRadioButtonId();
		// If neither button is checked, the group's type stays as it was.
		if(checkId == R.id.rb_private){
			activity.group.setType("close");
		}else if(checkId == R.id.rb_public){
			activity.group.setType("open");
		}
		
		activity.groupApi.updateGroupInfo(activity.handler, activity.group, null);
	}
}
