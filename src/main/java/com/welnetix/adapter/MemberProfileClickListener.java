package com.welnetix.adapter;

import android.view.View;

final class MemberProfileClickListener implements View.OnClickListener {

    MemberProfileClickListener(GroupMemberAdapter adapter, int position) {
        this.host = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
          // Unlike the edit-mode variant, the position indexes members directly, with no offset.
          GroupMemberAdapter.openProfile(this.host, host.members.get(position).getUid());
    }

    private GroupMemberAdapter host;

    private final int position;
}
