/*
 * Forwards player state changes to a Handler as message codes: states 2 and 4 pass through
 * unchanged and every other state becomes 1.
 */
package com.welnetix.adapter;

import android.os.Handler;

import com.welnetix.StateListener;

final class VoiceRecordCallback implements StateListener{
	private final Handler handler;

	VoiceRecordCallback(MessageAdapter adapter, Handler handler){
		this.handler=handler;
	}
	
	@Override
	public void onStateChanged(int newState) {
		switch (newState) {
		case 2:
			handler.sendEmptyMessage(2);
			break;
		case 4:
			handler.sendEmptyMessage(4);
			break;
		default:
			handler.sendEmptyMessage(1);
			break;
		}
	}
	
}
