/*
 * Removes a member from the group when its cell is tapped. It sends an "out" operation through a
 * new GroupApi, with the group's id and the member's uid, and the given handler receives the
 * result. The cell position is lowered by two before indexing members, so position 2 removes the
 * first member.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.api.GroupApi;

final class GroupOutClickListener implements View.OnClickListener {

    GroupOutClickListener(GroupMemberAdapter adapter, Handler handler, int position) {
        this.host = adapter;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final GroupApi groupApi = new GroupApi();
        groupApi.operateMember(handler,host.group.getId(),"out",host.members.get(position-2).getUid());
    }

    private GroupMemberAdapter host;

    private final Handler handler;

    private final int position;
}
