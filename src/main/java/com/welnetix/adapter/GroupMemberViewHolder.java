/*
 * Holds the avatar, name and delete button views of one member tile.
 */
package com.welnetix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberViewHolder
{
	com.loopj.android.image.SmartImageView avatar;
	TextView name;
	ImageView deleteButton;
}
