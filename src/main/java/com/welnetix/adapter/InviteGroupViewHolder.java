package com.welnetix.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Caches the views of one invite row, including the agree button and agreed label.
 */
final class InviteGroupViewHolder{
	SmartImageView logo;
	TextView nameText;
	TextView contentText;
	Button agreeButton;
	TextView agreedText;
}
