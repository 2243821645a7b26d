/*
 * Dialog button handler that clears the chosen contribution category: mCategory becomes an empty
 * string and the button label returns to its default text.
 */
package com.welnetix.activity;

import android.content.DialogInterface;

final class EditFeedClearListener implements
    android.content.DialogInterface.OnClickListener {
    private EditFeedActivity activity;

    EditFeedClearListener(EditFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.mCategory = "";
        activity.mContributButton.setText("投稿");
    }
}
