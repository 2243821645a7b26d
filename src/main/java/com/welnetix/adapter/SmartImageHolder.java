package com.welnetix.adapter;

import com.loopj.android.image.SmartImageView;

/**
 * Holds a reference to one SmartImageView, visible within this package.
 */
final class SmartImageHolder{
	SmartImageView image;
}
