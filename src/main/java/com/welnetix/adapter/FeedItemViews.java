/*
 * Holds package-private references to the views of one feed item, with no behaviour of its own.
 * These are author and description avatars and a content image, plus text fields for name,
 * description, counts and time. It also holds first and second comment slots in both text and
 * recorded form, each recorded slot with its own RecordPlayButton, and a separate voice button.
 */
package com.welnetix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.ui.RecordPlayButton;

final class FeedItemViews {

    RelativeLayout firstRecordCommentLayout;

    RelativeLayout firstTextCommentLayout;

    RelativeLayout secondTextCommentLayout;

    RelativeLayout secondRecordCommentLayout;

    RelativeLayout descriptionLayout;

    SmartImageView contentImage;

    SmartImageView firstTextCommentAvatar;

    SmartImageView secondRecordCommentAvatar;

    SmartImageView secondTextCommentAvatar;

    SmartImageView firstRecordCommentAvatar;

    SmartImageView authorAvatar;

    SmartImageView descriptionAvatar;

    TextView nameText;

    TextView secondTextCommentText;

    TextView playCountText;

    TextView secondRecordCommentName;

    TextView descriptionText;

    TextView firstTextCommentText;

    TextView commentCountText;

    TextView loveText;

    TextView firstRecordCommentName;

    TextView publishTimeText;

    RecordPlayButton firstCommentPlayButton;

    RecordPlayButton voiceButton;

    RecordPlayButton secondCommentPlayButton;

}
