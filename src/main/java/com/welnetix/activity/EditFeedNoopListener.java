/*
 * Dialog button handler that ignores its activity argument, so pressing it runs no code of its
 * own.
 */
package com.welnetix.activity;

import android.content.DialogInterface;

final class EditFeedNoopListener implements
        android.content.DialogInterface.OnClickListener {
    EditFeedNoopListener(EditFeedActivity activity) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
