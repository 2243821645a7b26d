package com.welnetix.activity;

/**
 * Runnable that calls updateVolumeLevel on the thread running it.
 */
final class FeedDetialStartRunnable implements Runnable {
    private FeedDetialActivity activity;

    FeedDetialStartRunnable(FeedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateVolumeLevel();
    }
}
