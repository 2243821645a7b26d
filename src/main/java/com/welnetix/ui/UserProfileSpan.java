/*
 * Link span for a user mention. It is drawn in a fixed color without an underline, and a click
 * opens ProfileActivity for the stored user id.
 */
package com.welnetix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnetix.activity.ProfileActivity;

public final class UserProfileSpan extends ClickableSpan {
    private final String userId;

    public UserProfileSpan(String id) {
        userId = id;
    }

    @Override
    public final void onClick(View widget) {
        // The widget's context starts the activity without a new-task flag, so the text view
        // should belong to an activity.
        Context context = widget.getContext();
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#5c7d0b"));
        ds.setUnderlineText(false);
    }
}
