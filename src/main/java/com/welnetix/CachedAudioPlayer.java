/*
 * Plays audio from a URL and caches the file on external storage under the last path segment of
 * the URL. playOrDownload plays the cached copy or starts a DownloadThread, which fills the cache
 * and then calls playFromPath. setState moves between the State constants and notifies the single
 * registered StateListener only on a real change. The static downloadCancelled flag is shared by
 * every instance and every download thread.
 */
package com.welnetix;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class CachedAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	private MediaPlayer player;
	private StateListener stateListener;
	
	/**
	 * Evaluated once, when the class loads.
	 */
	private static String cacheDirectory = Environment.getExternalStorageDirectory() + "/momting";
	
	String url;
	private int state = State.UNINITIALIZED;
	File cacheFile;
	File tempFile;
	static boolean downloadCancelled;

	public CachedAudioPlayer() {
	}

	/**
	 * 取得音频长度(单位：秒)
	 */
	public static int getDurationSeconds(String dataPath) {
		// Any failure during setup gives 0, and the temporary player is released in both cases;
		// the duration is truncated to whole seconds, so 4,750 ms gives 4.
		int seconds = 0;
		MediaPlayer player = new MediaPlayer();
		try {

			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(dataPath); // 设置数据源
			player.prepare();

			seconds = player.getDuration() / 1000; // 单位是毫秒
		} catch (Exception e) {
			seconds = 0;
			e.printStackTrace(); // 捕获异常
		}
		player.release();
		return seconds;
	}
	
	public CachedAudioPlayer(String url) {
		cacheFile = new File(cacheDirectory, url.substring(url.lastIndexOf("/") + 1));
		tempFile = new File(cacheFile.getAbsolutePath() + ".temp");
		this.url = url;
	}

	public void playOrDownload() {
		if(cacheFile.exists()){
			playFromPath(cacheFile.getPath());
		}else{
			new DownloadThread(this).start();
		}
	}

	public void setState(int state) {
		if(state != this.state) {
			this.state = state;

			if(stateListener != null) {
				stateListener.onStateChanged(state);
			}
		}
	}

	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * Works as a toggle: from UNINITIALIZED it builds and starts a new player, from PLAYING it
	 * pauses, from PAUSED it resumes, and in DOWNLOADING it does nothing; if setup fails, the
	 * state stays unchanged and there is no player.
	 */
	public void playFromPath(String path) {
		if(state == State.UNINITIALIZED){
			try {
				player = new MediaPlayer();
				player.setDataSource(path);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				player.prepare();
				player.start();

				setState(State.PLAYING);
			} catch (IllegalArgumentException e) {				
				player = null;
			} catch (IOException e) {
				player = null;
			} 
		} else if(state == State.PLAYING) {
			pausePlayback();
		} else if(state == State.PAUSED) {
			player.start();
			setState(State.PLAYING);
		}
	}

	public void stopAndCancel() {
		stopPlayback();
		downloadCancelled = true;
	}

	public boolean isPlaying() {
		return player != null?player.isPlaying():false;
	}

	public boolean isPaused() {
		// True whenever a player exists but is not playing, which includes a player that is
		// prepared but not started.
		return player != null && !player.isPlaying();
	}

	public void resumePlayback() {
		// Requires an existing player.
		player.start();
		setState(State.PLAYING);
	}

	public void pausePlayback() {
		if(player != null) {
			player.pause();
			setState(State.PAUSED);
		}
	}

	public void stopPlayback() {
		if(player != null) {
			// Releasing and nulling the player returns the state to UNINITIALIZED, so the next
			// playFromPath builds a new player.
			player.stop();
			player.release();
			player = null;

			setState(State.UNINITIALIZED);
		}
	}

	public String getUrl() {
		return url;
	}

	public interface State {
		/**
		 * MediaPlayer hasn't been prepared to play a file yet
		 */
		public static final int UNINITIALIZED = 1;
		public static final int PLAYING = 2;
		/**
		 * MediaPlayer has been paused and is ready to resume playback from where
		 * it left off
		 */
		public static final int PAUSED = 3;
		public static final int DOWNLOADING = 4;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer also call onCompletion, which stops and releases the
		// player.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
	}

}
