/*
 * Runnable that forwards to the activity's checkRecordTimer, so that check can be posted to a
 * handler or timer.
 */
package com.welnetix.activity;

final class FeedDetialTimerRunnable implements Runnable {
    private FeedDetialActivity activity;

    FeedDetialTimerRunnable(FeedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.checkRecordTimer();
    }
}
