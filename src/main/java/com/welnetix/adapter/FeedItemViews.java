package com.welnetix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.welnetix.ui.RecordPlayButton;

/**
 * Holds one feed row's views. All fields are package-visible and are set by the binding code, not
 * by this class.
 */
final class FeedItemViews {

    RelativeLayout leftLayout;

    RelativeLayout rightLayout;

    RelativeLayout footerLayout;

    RelativeLayout photoLayout;

    RelativeLayout mediaLayout;

    SmartImageView avatarImage;

    SmartImageView photoImage;

    SmartImageView extraImage;

    SmartImageView mediaImage;

    SmartImageView thumbImage;

    SmartImageView coverImage;

    SmartImageView bottomImage;

    TextView nameText;

    TextView extraText;

    TextView timeText;

    TextView statusText;

    TextView mediaText;

    TextView noteText;

    TextView countText;

    TextView bottomText;

    TextView infoText;

    TextView titleText;

    RecordPlayButton playButton;

    RecordPlayButton voiceButton;

    RecordPlayButton replyButton;

    private FeedItemViews() {
    }

    // Package-visible entry point to the private constructor
    FeedItemViews(byte ignored) {
        this();
    }

}
