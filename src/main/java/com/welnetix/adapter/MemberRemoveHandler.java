/*
 * On an operate_member_group message, removes the member behind an edit-mode cell and redraws the
 * grid. The cell position becomes a member index by subtracting the two button cells.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

import com.welnetix.R;

final class MemberRemoveHandler extends Handler {

    private final int position;

    private GroupMemberAdapter adapter;

    MemberRemoveHandler(GroupMemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case R.string.operate_member_group:
                this.adapter.members.remove(this.position - 2);
                this.adapter.notifyDataSetChanged();
            default:
        }
    }
}
