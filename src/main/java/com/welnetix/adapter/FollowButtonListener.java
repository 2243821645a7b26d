/*
 * Handles a tap on a follow-list row's button. It looks up the user at the row's position and
 * passes that user, together with the row's handler, to ApiClient.changeFollowing. In
 * FollowListAdapter the handler is a FollowStateHandler, which updates the icon when the reply
 * arrives.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.bean.User;

final class FollowButtonListener implements View.OnClickListener {

    FollowButtonListener(FollowListAdapter adapter, int position, Handler handler) {
        this.host = adapter;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        User user = host.users.get(position);
        host.apiClient.changeFollowing(user,handler);
    }

    private FollowListAdapter host;

    private final int position;

    private final Handler handler;
}
