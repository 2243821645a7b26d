/*
 * Shows one image, from the "image_url" extra, in a square as wide as the screen. It is loaded
 * through the Universal Image Loader with memory and disk caching. A click on the image goes to
 * ShowImageCloseListener.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.image.SmartImageView;
import com.welnetix.R;

public class ShowImageActivity extends Activity {

	private SmartImageView imageView;
	private String imageUrl;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("image_url");
		imageLoader = ImageLoader.getInstance();
		// cacheInMemory() and cacheOnDisc() without arguments turn both caches on for this display
		// call.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.build();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Uses the deprecated Display.getWidth(), which gives the screen width in pixels.
		int width = wm.getDefaultDisplay().getWidth();
		imageView = (SmartImageView) findViewById(R.id.image);
		// Passing the width as both dimensions makes the view a square. On a 720-pixel-wide screen
		// it is 720 by 720.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, width);
		imageView.setLayoutParams(params);
		imageLoader.displayImage(imageUrl, imageView, displayOptions);

		imageView.setOnClickListener(new ShowImageCloseListener(this));

	}

}
