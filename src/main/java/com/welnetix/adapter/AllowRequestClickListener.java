/*
 * Click handler for one request row that asks the adapter's request API to allow the request at a
 * fixed position.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

final class AllowRequestClickListener implements View.OnClickListener
{
	AllowRequestClickListener(final RequestAdapter adapter, final Handler handler, final int position)
	{
		this.adapter = adapter;
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		// The group id and user id both come from the row that was bound at this position, and the
		// handler is passed on unchanged.
		adapter.requestApi.operateMember(handler, adapter.requests.get(position).getGid(), "allow",

		adapter.requests.get(position).getUid());

	}
	private final int position;
	private final Handler handler;
	private RequestAdapter adapter;

}
