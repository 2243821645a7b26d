/*
 * Compound view that inflates a fixed layout into itself and exposes its icon and text views so
 * callers can fill them in.
 */
package com.welnetix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnetix.R;

public class ProfileButton extends LinearLayout {

	private ImageView icon;
	private TextView content;

	public ProfileButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProfileButton(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The three-argument LinearLayout constructor needs API level 11, which is why lint is
	 * suppressed here.
	 */
	@SuppressLint("NewApi")
	public ProfileButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// With this view as root, the layout is attached under it and inflate returns this, so the
		// lookups search the new children.
		View v = inflate(context, R.layout.layout_profile_button, this);
		icon = (ImageView) v.findViewById(R.id.profile_btn_icon);
		content = (TextView) v.findViewById(R.id.profile_btn_content);
	}

	public final ImageView getIcon() {
		return icon;
	}

	public final TextView getContent() {
		return content;
	}
}
