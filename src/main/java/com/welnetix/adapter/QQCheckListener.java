/*
 * Copies a QQ row's check box state into the at flag of the user at that position in
 * AtSomeoneQQAdapter's list.
 */
package com.welnetix.adapter;

import android.widget.CompoundButton;

final class QQCheckListener implements CompoundButton.OnCheckedChangeListener {
	   QQCheckListener(AtSomeoneQQAdapter adapter,int position) {
		this.host = adapter;
		this.position = position;
	   }
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		host.users.get(position).setAt(isChecked);
	}
	
	private final int position;
	
	private AtSomeoneQQAdapter host;
}
