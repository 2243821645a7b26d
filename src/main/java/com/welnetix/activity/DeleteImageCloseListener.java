/*
 * Click handler that closes the delete-image screen by finishing its activity, without calling
 * confirmDelete.
 */
package com.welnetix.activity;

import android.view.View;

final class DeleteImageCloseListener implements View.OnClickListener {
    private DeleteImageActivity activity;

    DeleteImageCloseListener(DeleteImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
