package com.welnetix.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welnetix.R;

/**
 * Handles the reply for one request row. The holder and position are the ones captured when this
 * handler was created.
 */
final class RequestHandler extends Handler {

    RequestHandler(RequestAdapter adapter, int position, RequestViewHolder holder) {
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only this message code is handled. It marks the request agreed and swaps the button
            // for the joined label.
            case R.string.operate_member_group:{
                owner.requests.get(position).setAgree(true);
                holder.agreeButton.setVisibility(View.GONE);
                holder.joinedText.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private RequestAdapter owner;

    private final int position;

    private final RequestViewHolder holder;
}
