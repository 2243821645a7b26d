package com.welnetix.api;

import com.welnetix.MessageSender;
import com.welnetix.R;
import com.welnetix.bean.GroupFeed;

import java.util.LinkedList;

final class GroupFeedsHandler extends com.loopj.android.a.f {
	private GroupApiClient owner;
	private final MessageSender listener;

	GroupFeedsHandler(GroupApiClient owner, MessageSender listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void a(int arg0, String arg1) {
		super.a(arg0, arg1);
		new StringBuilder("获取说说列表").append(arg1);
		// A failed parse sends only the request code, but a null result sends nothing at all, so
		// the listener may never hear back.
		try {
			LinkedList<GroupFeed> feeds = owner.gson.a(arg1,
					new GroupFeedListType().b());
			if (feeds != null)
				listener.sendObject(feeds, R.string.get_group_feeds);

		} catch (com.a.a.u e) {
			listener.sendWhat(R.string.get_group_feeds);
			e.printStackTrace();
		}
		
	}

	@Override
	public void a(Throwable arg0, String arg1) {
		super.a(arg0, arg1);
		new StringBuilder("服务器连接失败:").append(arg1);
	}
}
