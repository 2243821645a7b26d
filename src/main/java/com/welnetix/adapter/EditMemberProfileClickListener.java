/*
 * Opens a group member's profile when an edit-mode cell is tapped, through
 * GroupMemberAdapter.openProfile. The cell position is lowered by two before indexing members, so
 * position 2 opens the first member.
 */
package com.welnetix.adapter;

import android.view.View;

final class EditMemberProfileClickListener implements View.OnClickListener {

    EditMemberProfileClickListener(GroupMemberAdapter adapter, int position) {
        this.host = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
          GroupMemberAdapter.openProfile(this.host, host.members.get(position-2).getUid());
    }

    private GroupMemberAdapter host;

    private final int position;
}
