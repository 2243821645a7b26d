/*
 * Confirm button of the update dialog: it closes the dialog and has the manager start downloading
 * the update package.
 */
package com.welnetix;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	 private AppUpdateManager manager;
     
     UpdateConfirmListener(AppUpdateManager manager) {
    	 this.manager = manager;
     }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUpdateManager.startDownload(manager);// 开始下载更新文件
    }

}
