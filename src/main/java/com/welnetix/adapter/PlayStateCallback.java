/*
 * Forwards player state changes to a Handler as empty messages. States 4 and 2 pass through with
 * the same code, and every other state is sent as 1, which the handlers show as idle.
 */
package com.welnetix.adapter;

import android.os.Handler;

import com.welnetix.StateListener;

final class PlayStateCallback implements StateListener {
    private final Handler handler;

    PlayStateCallback(FeedDetailAdapter adapter, final Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onStateChanged(final int state) {
        switch (state) {
            case 4: {
                this.handler.sendEmptyMessage(4);
                break;
            }
            case 2: {
                this.handler.sendEmptyMessage(2);
                break;
            }
            default: {
                this.handler.sendEmptyMessage(1);
                break;
            }
        }
    }
}
