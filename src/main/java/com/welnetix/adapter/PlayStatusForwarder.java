/*
 * Turns CachedAudioPlayer state changes into empty Handler messages: states 2 and 4 pass through
 * as what 2 and what 4, and every other state becomes what 1, which the row handlers treat as
 * stopped.
 */
package com.welnetix.adapter;

import android.os.Handler;

import com.welnetix.StateListener;

final class PlayStatusForwarder implements StateListener{
		
		private final  Handler handler;
		PlayStatusForwarder(FeedAdapter adapter,Handler handler)
		{
			this.handler = handler;
		}

		
		@Override
		public final void onStateChanged(int state)
		{
			switch (state) {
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
