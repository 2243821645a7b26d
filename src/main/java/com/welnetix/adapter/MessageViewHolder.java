package com.welnetix.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.ui.RecordPlayButton;

/**
 * Fields without a prefix belong to the voice layout. Fields starting with text belong to the
 * text layout.
 */
final class MessageViewHolder {
	SmartImageView avatar;
	SmartImageView textAvatar;
	TextView username;
	TextView textUsername;
	RecordPlayButton recordPlayButton;
	SmartImageView image;
	SmartImageView textImage;
	RelativeLayout recordLayout;
	LinearLayout textLayout;
}
