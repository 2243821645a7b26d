/*
 * Callback that CachedAudioPlayer invokes with the new State value each time its playback state
 * actually changes.
 */
package com.welnetix;

public interface StateListener {

	void onStateChanged(int newState);

}
