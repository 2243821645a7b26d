/*
 * Runnable that calls updateVolumeBars on the held RecordActivity each time it runs.
 */
package com.welnetix.activity;

final class RecordVolumeRunnable implements Runnable {

	private RecordActivity activity;

	RecordVolumeRunnable(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.updateVolumeBars();
	}

}
