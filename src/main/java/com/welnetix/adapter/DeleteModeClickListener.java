package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

final class DeleteModeClickListener implements View.OnClickListener {

    private GroupMemberAdapter adapter;

    DeleteModeClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        // Sent ordered; each member cell's receiver flips its badge. No receiver permission is
        // required.
        this.adapter.context.sendOrderedBroadcast(new Intent("com.momting.DELETE_GROUP_MEMBER"), null);
    }
}
