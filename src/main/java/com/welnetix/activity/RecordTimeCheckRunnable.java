/*
 * Runnable that calls checkRecordTime on the held RecordActivity each time it runs.
 */
package com.welnetix.activity;

final class RecordTimeCheckRunnable implements Runnable {

	private RecordActivity activity;

	RecordTimeCheckRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.checkRecordTime();
	}

}
