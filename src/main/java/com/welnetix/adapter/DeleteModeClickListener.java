package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

final class DeleteModeClickListener implements View.OnClickListener {

    private GroupMemberAdapter adapter;

    DeleteModeClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        // Sent ordered so the last member cell's receiver can abort it. No receiver permission is
        // required.
        this.adapter.context.sendOrderedBroadcast(new Intent("com.momting.DELETE_GROUP_MEMBER"), null);
    }
}
