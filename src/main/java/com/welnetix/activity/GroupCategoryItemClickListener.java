package com.welnetix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


/**
 * Opens the content list for the tapped group item.
 */
final class GroupCategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	/** 妈妈圈分类页面 */
	private GroupCategroyActivity activity;
	
	
	/** 
	 * 构造器(注入妈妈圈分类页面)
	 * @param am 妈妈圈分类页面 
	 */
	GroupCategoryItemClickListener(final GroupCategroyActivity am) {
		this.activity = am;
	}

	
	/**
	 * @param parent the AdapterView where the click happened
	 * @param view the view within the AdapterView that was clicked (this
	 *            will be a view provided by the adapter)
	 * @param position the position of the view in the adapter
	 * @param id the row id of the item that was clicked
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The loading footer below the last group stands for no group.
		if (position > activity.groups.size())
			return;
		Intent intent = new Intent(this.activity,
				GroupContentListActivity.class);
		// Position 1 maps to groups index 0. The group is passed as a Serializable extra, so each
		// element must be Serializable.
		intent.putExtra("group", activity.groups.get(position - 1));
		activity.startActivityForResult(intent, 0);
	}

	
}
