package com.welnetix.activity;

/**
 * Runs updateVolumeBars on the activity each time it is posted.
 */
final class RecordStartRunnable implements Runnable {

	private RecordActivity activity;

	RecordStartRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.updateVolumeBars();
	}

}
