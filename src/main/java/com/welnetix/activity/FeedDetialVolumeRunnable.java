/*
 * Runnable that forwards to the activity's updateVolumeLevel, so the volume display can be
 * refreshed from a posted task.
 */
package com.welnetix.activity;

final class FeedDetialVolumeRunnable implements Runnable {
    private FeedDetialActivity activity;

    FeedDetialVolumeRunnable(FeedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateVolumeLevel();
    }
}
