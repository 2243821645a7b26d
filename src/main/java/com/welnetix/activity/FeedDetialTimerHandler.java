/*
 * Updates the recording screen from messages: message 0 shows the countdown and steps remainTime
 * down, message 1 hides the volume and countdown views and resets the count.
 */
package com.welnetix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FeedDetialTimerHandler extends Handler {
    private FeedDetialActivity activity;

    FeedDetialTimerHandler(FeedDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // 专为录音倒计时
            case 0: {
                activity.remainTimeView.setVisibility(View.VISIBLE);
                // Post-decrement shows the current value first: with remainTime 10 the text shows
                // 10 seconds left and the field becomes 9.
                activity.remainTimeView.setText("还可以录" + activity.remainTime-- + "秒");
                break;
            }
            // 清除音量图片消息
            case 1: {
                activity.volumeLayout.setVisibility(View.GONE);
                activity.remainTimeView.setVisibility(View.GONE);
                activity.remainTime = 10;
                break;
            }
        }
    }
}
