/*
 * Link span for a topic in text. It is drawn in a fixed color without an underline, and a click
 * opens TopicDetialActivity with the topic's id and name.
 */
package com.welnetix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welnetix.activity.TopicDetialActivity;

public final class TopicClickableSpan extends ClickableSpan {
    private final String topicName;
    private final String topicId;

    public TopicClickableSpan(String id, String name) {
        topicId = id;
        topicName = name;
    }

    @Override
    public final void onClick(View widget) {
        // The activity is started from the widget's context without a new-task flag, so the text
        // view should sit in an activity.
        Context context = widget.getContext();
        Intent intent = new Intent(context, TopicDetialActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#65becc"));
        ds.setUnderlineText(false);
    }
}
