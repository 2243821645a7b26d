/*
 * Ends the edit screen from a two-item dialog that decides whether the picture is sent: item 0
 * returns result code 16 with the picture path under "image_path", item 1 returns result code 17
 * with no data.
 */
package com.welnetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class EditFeedResultListener implements DialogInterface.OnClickListener {
    private EditFeedActivity activity;

    EditFeedResultListener(EditFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        switch (which) {
            // 发送图片
            case 0:
                b.putString("image_path", activity.mPicPath);
                intent.putExtras(b);
                // setResult has to come before finish for the caller to receive this code.
                activity.setResult(16, intent);
                activity.finish();
                break;
            // 不发送图片
            case 1:
                activity.setResult(17);
                activity.finish();
                break;
        }
    }
}
