/*
 * Caches a recommended-user row's image and name views so recycled rows skip lookups.
 */
package com.welnetix.adapter;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

final class RecommendUserHolder {

    SmartImageView avatar;
    TextView name;
}
