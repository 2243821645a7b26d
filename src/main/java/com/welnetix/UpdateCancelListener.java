/*
 * Runs when a dialog is cancelled, for example with the back key; it closes the dialog and calls
 * cancelDownload on the manager with true.
 */
package com.welnetix;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
	
	 private AppUpdateManager manager;
	
	 UpdateCancelListener(AppUpdateManager manager) {
		 this.manager = manager;
	 }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // 取消下载更新文件
        dialog.dismiss();
        AppUpdateManager.cancelDownload(manager, true);
    }

}
