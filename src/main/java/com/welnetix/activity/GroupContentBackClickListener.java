/*
 * Closes the injected GroupContentListActivity whenever the view this listener is set on is
 * clicked.
 */
package com.welnetix.activity;

import android.view.View;

final class GroupContentBackClickListener implements View.OnClickListener {
	/** 群组内容列表页(注入) */
	private GroupContentListActivity activity;
	/** 
	 * 构造器(注入需要的页面)
	 * @param acty 页面参数
	 */
	GroupContentBackClickListener(final GroupContentListActivity acty) {
		this.activity = acty;
	}
	@Override
	public final void onClick(final View arg0) {
		activity.finish();
	}
}
