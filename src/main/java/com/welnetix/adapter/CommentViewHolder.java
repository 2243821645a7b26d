/*
 * Holds the views of one comment row, found once in getView. The record fields serve comments of
 * type "2" and the text fields serve comments of type "1".
 */
package com.welnetix.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.ui.RecordPlayButton;

final class CommentViewHolder {
    RelativeLayout recordLayout;
    TextView recordAuthorName;
    LinearLayout textLayout;
    SmartImageView recordAvatar;
    SmartImageView textAvatar;
    RecordPlayButton recordPlayButton;
    TextView recordPublishTime;
    TextView textAuthorName;
    TextView textPublishTime;
}
