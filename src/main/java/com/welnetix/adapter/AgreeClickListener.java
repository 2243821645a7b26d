/*
 * Click handler bound to one invite row; a tap asks the adapter's GroupApi to accept the invite
 * for the group at that row.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

final class AgreeClickListener implements View.OnClickListener {
	private InviteGroupAdapter adapter;
	private final Handler handler;
	private final int position;

	AgreeClickListener(InviteGroupAdapter adapter, Handler agreeHandler,
			int position) {
		this.adapter=adapter;
		this.handler = agreeHandler;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		// The group is read at click time, so position must still be within adapter.groups.
		adapter.inviteService.acceptInvite(handler, adapter.groups.get(position).getGid());
		
	}
}
