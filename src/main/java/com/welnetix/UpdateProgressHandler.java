/*
 * Performs on the handler's thread the UI steps that ApkDownloadTask requests. Code 1 refreshes
 * the progress bar and size text from the manager's fields, code 2 closes the progress dialog and
 * installs, and code 0 closes the dialog and shows a timeout toast. Any other code is ignored.
 */
package com.welnetix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateProgressHandler extends Handler {
	
    private AppUpdateManager manager;
	
	UpdateProgressHandler(AppUpdateManager manager) {
		this.manager = manager;
	}

	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: // Install Apk
                manager.progressDialog.dismiss();
                AppUpdateManager.installApk(manager);
                return;
            case 1: // Update progress
                manager.progressBar.setProgress(manager.progress);
                manager.progressText.setText(manager.downloadedSizeText + "/" + manager.totalSizeText);
                return;
            case 0: // no download path available
				manager.progressDialog.dismiss();
                Toast.makeText(manager.context, "连接超时", 3000).show();
                return;
        }
    }
}
