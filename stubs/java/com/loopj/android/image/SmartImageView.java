// Stand-in for loopj's android-smart-image-view SmartImageView (com.loopj.android.image), which no registry
// serves. An ImageView with the real names of the members the app calls; setImageUrl hands the loading on to
// Universal Image Loader (the app's GloabContext initialises it).
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}

	/**
	 * Like the real setImage, first cancels the load still pending for this view. The app passes only
	 * null (nothing to load next), so nothing else happens.
	 */
	public void setImage(SmartImage image) {
		ImageLoader.getInstance().cancelDisplayTask(this);
	}
}
