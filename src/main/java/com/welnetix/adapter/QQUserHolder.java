/*
 * Holds a QQ mention row's avatar, name and check box, filled on each getView.
 */
package com.welnetix.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

final class QQUserHolder {
    SmartImageView avatar = null;
    TextView name=null;
    CheckBox checkBox = null;
}
