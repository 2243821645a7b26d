/*
 * Holds a Sina mention row's avatar, name and check box views.
 */
package com.welnetix.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

final class SinaUserHolder {

    SmartImageView avatar;
    TextView name;
    CheckBox checkBox;
}
