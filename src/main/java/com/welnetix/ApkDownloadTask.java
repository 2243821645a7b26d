/*
 * Downloads the update package into external storage on a worker thread, or installs a copy
 * already there. It sets the path fields on the shared AppUpdateManager, then reports to its
 * progressHandler with message codes 0 (no path), 1 (progress) and 2 (install), so all UI work
 * runs on the handler's thread. A download is written to a .tmp file and renamed to the .apk name
 * only when the stream ends. The manager's cancelled flag is checked after each chunk.
 */
package com.welnetix;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

final class ApkDownloadTask implements Runnable {

	 private AppUpdateManager manager;
     
     ApkDownloadTask(AppUpdateManager manager) {
    	 this.manager = manager;
     }

	@Override
	public final void run() {
		try {
			String apkFileName = "welnetix_"+manager.update.getVersionName()+".apk";
			String tempFileName = "welnetix_"+manager.update.getVersionName()+".tmp";
			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			// The paths are set only when storage is mounted; otherwise apkPath keeps its earlier
			// value, and a null value sends code 0 below.
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				manager.updateDir = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/momting/Update/";
				File file = new File(manager.updateDir);
				if (!file.exists()) {
					// 创建文件夹
					file.mkdirs();
				}
				manager.apkPath = manager.updateDir + apkFileName;
				manager.tempPath = manager.updateDir + tempFileName;
			}
			// 没有挂载SD卡，无法下载文件
			if (manager.apkPath == null || manager.apkPath == "") {
				manager.progressHandler.sendEmptyMessage(0);
				return;
			}

			File apkFile = new File(manager.apkPath);
			PackageManager pm = manager.context.getPackageManager();
			// This is null when the file is missing or can't be parsed as a package, and either
			// case leads to a fresh download.
			PackageInfo apkInfo = pm.getPackageArchiveInfo(manager.apkPath, PackageManager.GET_SIGNATURES);
			// 是否已下载更新文件(其他应用也能写这个目录：只认本应用同一签名的安装包)
			if (!apkFile.exists() || apkInfo == null || !manager.context.getPackageName().equals(apkInfo.packageName)
					|| !Arrays.equals(apkInfo.signatures, pm.getPackageInfo(apkInfo.packageName, PackageManager.GET_SIGNATURES).signatures)) {

				// Opening the stream truncates any .tmp file left by an interrupted run.
				File tmpFile = new File(manager.tempPath);
				FileOutputStream fos = new FileOutputStream(tmpFile);

				URL url = new URL(manager.downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// 获取文件大小
				int totalLength = conn.getContentLength();
				InputStream is = conn.getInputStream();

				// Sizes are shown in megabytes with two decimals; for example, 3,145,728 bytes
				// gives 3145728/1024/1024 = 3.00, shown as "3.00MB".
				DecimalFormat df = new DecimalFormat("0.00");// 构造保留小数的格式
				// 总大小
				manager.totalSizeText = df.format((float) totalLength / 1024
						/ 1024)
						+ "MB";
				int bytesRead = 0;
				int totalRead = 0;
				byte buffer[] = new byte[1024];
				// Every pass, including the last one, sends code 1 before the end-of-stream check;
				// for example, 512,000 of 1,024,000 bytes gives a progress of 50.
				while (true) {
					bytesRead = is.read(buffer);
					totalRead += bytesRead;
					// 已下载大小
					manager.downloadedSizeText = df.format((float) totalRead / 1024
							/ 1024)
							+ "MB";
					// 百分比
					manager.progress = (int) (((float) totalRead / totalLength) * 100);
					// 更新进度
					manager.progressHandler.sendEmptyMessage(1);

					if (bytesRead <= 0) {
						// Code 2 is sent only when the rename succeeds; if the rename fails, the
						// loop ends without telling the UI.
						if (tmpFile.renameTo(apkFile)) {
							// 安装文件
							manager.progressHandler.sendEmptyMessage(2);
						}
						break;
					}
					fos.write(buffer, 0, bytesRead);
					// 是否取消下载
					if (manager.cancelled) {
						// A cancelled download leaves the partial data under the .tmp name.
						break;
					}

				}
				fos.close();
				is.close();
			} else {
				// A matching package already on disk skips the network completely.
				manager.progressDialog.dismiss();
				// 安装文件
				AppUpdateManager.installApk(manager);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
