/*
 * Holds the avatar, name and checkbox views of one invite row.
 */
package com.welnetix.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class InviteFriendViewHolder
{
	com.loopj.android.image.SmartImageView avatar;
	TextView name;
	CheckBox checkBox;
}
