/*
 * Back-button click handler that closes the group category screen by finishing its activity, with
 * no result set here.
 */
package com.welnetix.activity;

import android.view.View;

final class GroupCategoryBackListener implements View.OnClickListener {
    private GroupCategroyActivity activity;

    GroupCategoryBackListener(GroupCategroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();

    }

}
