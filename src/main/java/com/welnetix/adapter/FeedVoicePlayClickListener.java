/*
 * On tap, FeedAdapter.playVoice gets the feed's amr path and the handler. Then the feed API's
 * countPlay is called with the feed id and the same handler, so playback is started before the
 * count request is sent.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.view.View;

final class FeedVoicePlayClickListener implements View.OnClickListener {

    private final int position;

    private final Handler handler;

    private FeedAdapter adapter;

    FeedVoicePlayClickListener(FeedAdapter adapter, int position, Handler handler) {
        this.adapter = adapter;
        this.position = position;
        this.handler = handler;
    }

    public final void onClick(View v) {
        FeedAdapter.playVoice(this.adapter, this.adapter.feeds.get(this.position).getAmr_path(), this.handler);
        this.adapter.feedApi.countPlay(this.adapter.feeds.get(this.position).getFeedid(), this.handler);
    }
}
