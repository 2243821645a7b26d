/*
 * Opens the following-list screen so members can be added to the adapter's group. The screen gets
 * an empty selection, the logged-in user's uid and the group id.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.GloabContext;
import com.welnetix.activity.FollowingListActivity3;

import java.util.ArrayList;

final class AddMemberClickListener implements View.OnClickListener {

    private GroupMemberAdapter adapter;

    AddMemberClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, FollowingListActivity3.class);
        // A new empty list is sent on every click, so no selection carries over from an earlier
        // launch.
        intent.putExtra("checkedUsers", new ArrayList());
        intent.putExtra("uid", GloabContext.getInstance().getLoginUser().getUid());
        intent.putExtra("gid", this.adapter.group.getId());
        this.adapter.context.startActivity(intent);
    }
}
