package com.welnetix.activity;

/**
 * Runnable that calls checkRecordTimer on the thread running it.
 */
final class FeedDetialRefreshRunnable implements Runnable {
    private FeedDetialActivity activity;

    FeedDetialRefreshRunnable(FeedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.checkRecordTimer();
    }
}
