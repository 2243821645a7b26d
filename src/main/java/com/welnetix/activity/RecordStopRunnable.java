package com.welnetix.activity;

/**
 * Runs checkRecordTime on the activity each time it is posted.
 */
final class RecordStopRunnable implements Runnable {

	private RecordActivity activity;

	RecordStopRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.checkRecordTime();
	}

}
