/*
 * Dialog button handler that only closes the dialog; it ignores the manager passed to its
 * constructor.
 */
package com.welnetix;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	DismissClickListener(AppUpdateManager manager) {
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
