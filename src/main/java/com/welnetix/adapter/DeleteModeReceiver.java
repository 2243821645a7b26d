/*
 * Toggles one member cell's delete badge when the delete-group-member broadcast arrives.
 * GroupMemberAdapter registers one of these for each member cell it binds in edit mode.
 * DeleteModeClickListener sends the broadcast, so one tap on the delete button flips every
 * registered cell.
 */
package com.welnetix.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DeleteModeReceiver extends BroadcastReceiver {

    private final ContentViewHolder holder;

    private final int position;

    private GroupMemberAdapter adapter;

    DeleteModeReceiver(GroupMemberAdapter adapter, ContentViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void onReceive(Context context, Intent intent) {
        // Flips the badge between INVISIBLE and VISIBLE. A GONE badge is left as it is.
        if (this.holder.image.getVisibility() == View.INVISIBLE) {
            this.holder.image.setVisibility(View.VISIBLE);
        } else if (this.holder.image.getVisibility() == View.VISIBLE) {
            this.holder.image.setVisibility(View.INVISIBLE);
        }
    }
}
