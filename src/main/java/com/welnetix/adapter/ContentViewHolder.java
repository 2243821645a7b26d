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
}
