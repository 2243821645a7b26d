/*
 * Receives the result of an update check and decides whether to offer the update. Message 80
 * carries an Update in obj, and any other what value counts as a failure. showFeedback marks a
 * manual check, which also closes the check dialog and reports "no update" or "failed" instead of
 * staying silent.
 */
package com.welnetix;

import android.os.Handler;
import android.os.Message;

import com.welnetix.bean.Update;

final class UpdateCheckHandler extends Handler {

	 private AppUpdateManager manager;
     private final boolean showFeedback;
	
	UpdateCheckHandler(AppUpdateManager manager, boolean showFeedback) {
		this.manager = manager;
        this.showFeedback = showFeedback;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages are dropped when a check dialog exists but is no longer showing.
		if (manager.checkDialog == null || manager.checkDialog.isShowing()) {
			// 手动检测更新
			if (showFeedback && manager.checkDialog != null) {
				manager.checkDialog.dismiss();
				AppUpdateManager.setCheckDialog(manager, null);
			}
			switch (msg.what) {
			case 80: // Checking update result
				manager.update = (Update) msg.obj;
				if (manager.update != null) {
					// The version code arrives as a string: with 12 installed, an offered "13"
					// shows the update dialog and "12" counts as no update. A null Update is
					// ignored, even for a manual check.
					if (manager.currentVersionCode < Integer.parseInt(manager.update
							.getVersionCode())) {// 更新文件版本大于当前安装版本
						manager.downloadUrl = manager.update.getDownloadUrl();// 更新文件URL
						manager.updateLog = manager.update.getUpdateLog();// 获取更新日志
						AppUpdateManager.showUpdateDialog(manager);
					} else {
						if (showFeedback) {
							AppUpdateManager.showCheckResult(manager, 0);// 0:没有可用更新
						}
					}
				}
				break;
			default: // Checking update failure
				if (showFeedback) {
					AppUpdateManager.showCheckResult(manager, 1);// 1:检测失败
				}
				break;
			}
		}
	}
}
