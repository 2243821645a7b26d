package com.welnetix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * Holds the views of one row; each field stays null until assigned.
 */
final class ContentViewHolder {

    TextView name;
    SmartImageView avatar;
    ImageView image;
    /** The delete-mode receiver of the member cell last bound to these views, or null. */
    DeleteModeReceiver receiver;
}
