package com.welnetix.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.ui.RecordPlayButton;

/**
 * Fields without a suffix belong to the voice layout. Fields ending in 2 belong to the text
 * layout.
 */
final class MessageViewHolder {
	SmartImageView avatar;
	SmartImageView avatar2;
	TextView username;
	TextView username2;
	RecordPlayButton recordPlayButton;
	SmartImageView image;
	SmartImageView image2;
	RelativeLayout recordLayout;
	LinearLayout textLayout;
}
