/*
 * Plays, pauses or resumes a recorded comment through the adapter's single shared player. Because
 * that player is shared, starting one clip stops whichever other clip was playing, whether a
 * comment or the feed's own audio.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.CachedAudioPlayer;

final class CommentPlayClickListener implements View.OnClickListener {
    private final int position;
    private final Handler handler;
    private FeedDetailAdapter adapter;

    CommentPlayClickListener(FeedDetailAdapter adapter, final int position, final Handler handler) {
        this.adapter = adapter;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void onClick(final View view) {
        // A new player is built on every click for this clip's content URL, but it replaces the
        // shared one only when the URLs differ. On a same-URL click the existing player keeps its
        // first listener, so its state messages still go to the handler it was first given.
        final CachedAudioPlayer cached_player = new CachedAudioPlayer(this.adapter.comments.get(this.position - 1).getContent());
        cached_player.setStateListener(new PlayStateCallback(this.adapter, this.handler));
        if (this.adapter.player == null) {
            this.adapter.player = cached_player;
        }
        if (this.adapter.player.getUrl().equals(cached_player.getUrl())) {
            if (this.adapter.player.isPlaying()) {
                this.adapter.player.pausePlayback();
            } else if (this.adapter.player.isPaused()) {
                this.adapter.player.resumePlayback();
            } else {
                this.adapter.player.playOrDownload();
            }
        } else {
            this.adapter.player.stopAndCancel();
            this.adapter.player = cached_player;
            this.adapter.player.playOrDownload();
        }
    }
}
