package com.welnetix.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Tencent share callback for the invite screen. Completion, errors and cancellation do nothing here.
 */
final class InviteShareListener implements IUiListener {

	
    InviteShareListener(InviteFriendActivity activity) {}

    @Override
    public final void onComplete(JSONObject response) {
    }

    @Override
    public final void onError(UiError e) {
    }

    @Override
    public final void onCancel() {
    }

}
