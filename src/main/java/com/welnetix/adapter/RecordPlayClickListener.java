/*
 * Plays, pauses or resumes the voice message at one row, keeping a single player as the adapter's
 * current one.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.CachedAudioPlayer;

final class RecordPlayClickListener implements View.OnClickListener {
	private MessageAdapter adapter;
	private final int position;
	private final Handler handler;

	RecordPlayClickListener(MessageAdapter adapter, int position,
			Handler handler) {
		this.adapter=adapter;
		this.position = position;
		this.handler = handler;
	}

	@Override
	public void onClick(View view) {
		String url = adapter.messages.get(position).getBody();
		// A new player is built on every tap but kept only when none exists yet or its URL
		// differs; otherwise the existing player, with its original listener, is used.
		CachedAudioPlayer player = new CachedAudioPlayer(url);
		player.setStateListener(new VoiceRecordCallback(adapter, handler));
		if (adapter.currentPlayer == null) {
			adapter.currentPlayer = player;
		}
		// Example: a first tap on row A starts A, a second pauses it, a third resumes it; a tap on
		// row B then stops A and starts B.
		if(adapter.currentPlayer.getUrl().equals(player.getUrl())){
			if (adapter.currentPlayer.isPlaying()) {
				adapter.currentPlayer.pausePlayback();
			}else if (adapter.currentPlayer.isPaused()) {
				adapter.currentPlayer.resumePlayback();
			}else{
				adapter.currentPlayer.playOrDownload();
			}
		}else{
			adapter.currentPlayer.stopAndCancel();
			adapter.currentPlayer=player;
			adapter.currentPlayer.playOrDownload();
		}

	}
}
