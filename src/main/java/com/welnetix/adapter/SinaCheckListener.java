/*
 * Copies a Sina row's check box state into the at flag of the user at that position in the
 * wrapper's list, so the wrapper records who is selected.
 */
package com.welnetix.adapter;

import android.widget.CompoundButton;

final class SinaCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	SinaCheckListener(AtSomeoneSinaAdapter adapter,int position){
		this.host = adapter;
		this.position = position;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		host.sinaUsers.getSinaUsers().get(position).setAt(isChecked);
	}
	
   private AtSomeoneSinaAdapter host;
	
	private final int position;

}
