/*
 * Applies player state messages to one voice row, changing the play button and storing a record
 * state on the message at that position.
 */
package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;

final class RecordStateHandler extends Handler {
	private MessageAdapter adapter;
	private final MessageViewHolder holder;
	private final int position;

	RecordStateHandler(MessageAdapter adapter, MessageViewHolder holder, int position) {
		this.adapter=adapter;
		this.holder=holder;
		this.position=position;
	}

	public void handleMessage(Message msg) {
		// Stored values differ from the message codes: 1 stores 3 and shows idle, 2 stores 2 and
		// animates, 4 stores 1 and shows loading; other codes are ignored.
		switch (msg.what) {
		case 1:
			adapter.messages.get(position).setRecordStated(3);
			holder.recordPlayButton.showIdle();
			break;
		case 2:
			holder.recordPlayButton.startPlayAnimation();
			adapter.messages.get(position).setRecordStated(2);
			break;
		case 4:
			adapter.messages.get(position).setRecordStated(1);
			holder.recordPlayButton.showLoading();
			break;
		default:
			break;
		}
	}

}
