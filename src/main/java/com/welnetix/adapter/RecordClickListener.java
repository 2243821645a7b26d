/*
 * Plays, pauses or resumes the feed's own audio from getAmr_path through the adapter's shared
 * player. It follows the same switching rules as comment playback and calls countPlay on each
 * click.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

import com.welnetix.CachedAudioPlayer;

final class RecordClickListener implements View.OnClickListener {
    private FeedDetailAdapter adapter;
    private final Handler handler;

    RecordClickListener(FeedDetailAdapter adapter, final Handler handler) {
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public final void onClick(final View view) {
        final CachedAudioPlayer feed_player = new CachedAudioPlayer(this.adapter.feed.getAmr_path());
        // This listener takes effect only if the new player becomes the shared one; a player kept
        // from an earlier click keeps its own listener.
        feed_player.setStateListener(new PlayStateCallback(this.adapter, this.handler));
        if (this.adapter.player == null) {
            this.adapter.player = feed_player;
        }
        if (this.adapter.player.getUrl().equals(feed_player.getUrl())) {
            if (this.adapter.player.isPlaying()) {
                this.adapter.player.pausePlayback();
            } else if (this.adapter.player.isPaused()) {
                this.adapter.player.resumePlayback();
            } else {
                this.adapter.player.playOrDownload();
            }
        } else {
            this.adapter.player.stopAndCancel();
            this.adapter.player = feed_player;
            this.adapter.player.playOrDownload();
        }
        // countPlay runs on every click, whichever branch ran, including a pause. Its handler is
        // the header's FeedHandler.
        this.adapter.feedActions.countPlay(this.adapter.feed.getFeedid(), this.handler);
    }
}
