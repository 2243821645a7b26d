/*
 * Holds an image, a text label and an icon view for one item.
 */
package com.welnetix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

final class ImageTextHolder
{
	/**图片*/
	SmartImageView image;
	
	/**文本*/
	TextView text;
	
	ImageView icon;
}
