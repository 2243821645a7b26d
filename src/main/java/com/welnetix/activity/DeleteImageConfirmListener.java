/*
 * Click handler that passes the confirm tap straight to the activity's confirmDelete, which does
 * the deletion itself.
 */
package com.welnetix.activity;

import android.view.View;

final class DeleteImageConfirmListener implements View.OnClickListener {
    private DeleteImageActivity activity;

    DeleteImageConfirmListener(DeleteImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.confirmDelete();
    }
}
