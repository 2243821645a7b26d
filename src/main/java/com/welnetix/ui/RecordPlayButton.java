/*
 * Play control for a recording that its caller switches among three states. showLoading shows a
 * spinner and disables the button, startPlayAnimation runs a frame animation on the icon, and
 * showIdle stops that animation and restores the play icon. The animation field links the last
 * two.
 */
package com.welnetix.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnetix.R;

public class RecordPlayButton extends RelativeLayout {

	private ImageView playIcon;
	private ProgressBar loadingBar;
	private RelativeLayout playButton;
	private TextView timeText;
	/**
	 * Null until startPlayAnimation first runs; showIdle checks for that before stopping it.
	 */
	private AnimationDrawable animation;

	/**
	 * Only the XML constructor exists, so the view is built by layout inflation.
	 */
	public RecordPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_record_play_btn, this);
		playButton = (RelativeLayout) findViewById(R.id.rl_record_play_button);
		timeText = (TextView) findViewById(R.id.tv_record_time);
		playIcon = (ImageView) findViewById(R.id.iv_record_play);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
	}

	public final void showIdle() {
		if (animation != null && animation.isRunning()) {
			animation.stop();
		}
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setImageResource(R.drawable.record_play_btn_selector);
		playButton.setEnabled(true);
		loadingBar.setVisibility(View.GONE);
	}

	public final void setTimeText(String text) {
		timeText.setText(text);
	}

	public final void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		playIcon.setVisibility(View.GONE);
		playButton.setEnabled(false);
	}

	public final void startPlayAnimation() {
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setImageResource(R.anim.record_play_process);
		// The resource must inflate to an AnimationDrawable, or this cast fails.
		animation = (AnimationDrawable) playIcon.getDrawable();
		animation.start();
		loadingBar.setVisibility(View.GONE);
		setEnabled(true);
	}
}
