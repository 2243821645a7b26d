/*
 * Confirm button of the cancel prompt: it closes the dialog and calls cancelDownload on the
 * manager with true.
 */
package com.welnetix;

import android.content.DialogInterface;

final class UpdateCancelClickListener implements DialogInterface.OnClickListener {
	private AppUpdateManager manager;
     
     UpdateCancelClickListener(AppUpdateManager manager) {
    	 this.manager = manager;
     }

     
	 @Override
	 public final void onClick(DialogInterface dialog, int which) {
		// 确定取消下载更新文件
		dialog.dismiss();
		AppUpdateManager.cancelDownload(manager, true);
	 }

}
