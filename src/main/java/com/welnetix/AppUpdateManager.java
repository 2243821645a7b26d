package com.welnetix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.api.ApiClient;
import com.welnetix.bean.Update;

/**
 * The app's update manager: asks the backend for the newest version and, when it
 * is newer than the installed one and the user agrees, downloads the APK and offers to install it.
 * The check reply goes to UpdateCheckHandler, the download runs in ApkDownloadTask and reports
 * through UpdateProgressHandler; the dialogs' buttons are the Update and Dismiss listeners.
 */
public class AppUpdateManager {
	private static AppUpdateManager instance;

	Context context;
	Update update;
	int currentVersionCode;
	String downloadUrl;
	String updateLog;
	String updateDir;
	String apkPath;
	String tempPath;
	String totalSizeText;
	String downloadedSizeText;
	int progress;
	boolean cancelled;
	Dialog checkDialog;
	Dialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	UpdateProgressHandler progressHandler;

	public static AppUpdateManager getInstance() {
		if (instance == null) {
			instance = new AppUpdateManager();
		}
		return instance;
	}

	/**
	 * Checks for a newer version. With showFeedback the check shows a waiting dialog and its
	 * result, also when there is no update or the check fails.
	 */
	public void checkUpdate(Context context, boolean showFeedback) {
		this.context = context;
		try {
			currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (showFeedback) {
			checkDialog = ProgressDialog.show(context, null, "正在检测，请稍后...", true, true);
		}
		new ApiClient(context).checkVersion(new UpdateCheckHandler(this, showFeedback));
	}

	static void setCheckDialog(AppUpdateManager manager, Dialog dialog) {
		manager.checkDialog = dialog;
	}

	static void showUpdateDialog(AppUpdateManager manager) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle("软件版本更新");
		builder.setMessage(manager.updateLog);
		builder.setPositiveButton("立即更新", new UpdateConfirmListener(manager));
		builder.setNegativeButton("以后再说", new DismissClickListener(manager));
		builder.create().show();
	}

	/** result 0: no newer version, 1: the check failed. */
	static void showCheckResult(AppUpdateManager manager, int result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle("系统提示");
		builder.setMessage(result == 0 ? "您当前已经是最新版本" : "无法获取版本更新信息");
		builder.setPositiveButton("确定", new DismissClickListener(manager));
		builder.create().show();
	}

	static void startDownload(AppUpdateManager manager) {
		LinearLayout layout = new LinearLayout(manager.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		manager.progressBar = new ProgressBar(manager.context, null, android.R.attr.progressBarStyleHorizontal);
		manager.progressText = new TextView(manager.context);
		layout.addView(manager.progressBar);
		layout.addView(manager.progressText);
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
		builder.setTitle("正在下载新版本");
		builder.setView(layout);
		builder.setNegativeButton("取消", new UpdateCancelClickListener(manager));
		builder.setOnCancelListener(new UpdateCancelListener(manager));
		manager.progressDialog = builder.create();
		manager.progressDialog.show();
		manager.cancelled = false;
		manager.progressHandler = new UpdateProgressHandler(manager);
		new Thread(new ApkDownloadTask(manager)).start();
	}

	static void cancelDownload(AppUpdateManager manager, boolean cancelled) {
		manager.cancelled = cancelled;
	}

	static void installApk(AppUpdateManager manager) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + manager.apkPath), "application/vnd.android.package-archive");
		manager.context.startActivity(intent);
	}
}
