/*
 * Copies one HTTP download to disk on its own thread, using the activity's tempFile, amrFile and
 * handler fields as shared state, and tells the activity through its handler once the finished
 * file is in place.
 */
package com.welnetix.activity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the shake result's voice into FindActivity.tempFile, renames it to amrFile and then
 * sends message 0, which plays it. The same loop as com.welnetix.DownloadThread.
 */
final class AmrDownloadThread extends Thread {

	private FindActivity activity;
	private String url;

	AmrDownloadThread(FindActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		FileOutputStream outputStream = null;
		InputStream stream = null;
		int bytesRead = 0;
		byte[] buffer = new byte[1024];
		try {
			outputStream = new FileOutputStream(activity.tempFile);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.connect();
			stream = conn.getInputStream();
			// Stops at end of stream, where read returns -1; each pass copies at most 1024 bytes
			// into the temp file.
			while ((bytesRead = stream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
			}
			// The stream is closed before the rename so the renamed file holds every written byte.
			outputStream.close();
			// Only a successful rename sends message 0; a failed rename or any caught exception
			// sends nothing.
			if (activity.tempFile.renameTo(activity.amrFile)) {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
