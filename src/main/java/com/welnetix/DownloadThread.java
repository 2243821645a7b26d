/*
 * Downloads the URL of a CachedAudioPlayer into its temp file on a separate thread, then renames
 * that file to the cache file and starts playback. It puts the player into DOWNLOADING first, then
 * back into UNINITIALIZED so that playFromPath builds a new MediaPlayer.
 */
package com.welnetix;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread {

	private CachedAudioPlayer player;

	DownloadThread(CachedAudioPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public final void run() {
		FileOutputStream outputStream = null;
		InputStream stream = null;
		int bytesRead = 0;
		byte[] buffer = new byte[1024];
		try {
			player.setState(CachedAudioPlayer.State.DOWNLOADING);
			// Resets the shared flag, so a cancel made before this thread started has no effect.
			CachedAudioPlayer.downloadCancelled = false;
			URL url = new URL(this.player.url);
			outputStream = new FileOutputStream(player.tempFile);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			stream = conn.getInputStream();
			while((bytesRead = stream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bytesRead);
				if(CachedAudioPlayer.downloadCancelled){
					// Returning here leaves the partial temp file in place and the player in
					// DOWNLOADING.
					return;
				}
			} 
			if(player.tempFile.renameTo(player.cacheFile)) {
				// Needed because playFromPath starts a fresh player only from UNINITIALIZED.
				player.setState(CachedAudioPlayer.State.UNINITIALIZED);
				player.playFromPath(player.cacheFile.getPath());
			}
		} catch (FileNotFoundException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

}
