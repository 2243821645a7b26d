package com.welnetix.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches the name, avatar, joined label and agree button of one request row.
 */
final class RequestViewHolder
{

	TextView name;
	com.loopj.android.image.SmartImageView avatar;
	TextView joinedText;
	Button agreeButton;
}
