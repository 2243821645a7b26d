package com.welnetix.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnetix.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen, started for a result like the system crop: the image from the
 * data URI, int extras outputX and outputY. It shows the image with the centred square that will be
 * kept; confirm returns that square scaled to outputX x outputY as the Bitmap extra "data" with
 * RESULT_OK, cancel or back returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements OnClickListener {
	private Bitmap bitmap;
	private ImageView imageView;
	private View cropFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		imageView = (ImageView) findViewById(R.id.crop_image);
		cropFrame = findViewById(R.id.crop_frame);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
		findViewById(R.id.crop_confirm).setOnClickListener(this);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
		GradientDrawable frame = new GradientDrawable();
		frame.setStroke(4, 0xffffffff);
		cropFrame.setBackgroundDrawable(frame);
	}

	/** Sizes the frame to the square the crop keeps, as the image is shown. */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (bitmap != null && hasFocus) {
			float scale = Math.min((float) imageView.getWidth() / bitmap.getWidth(),
					(float) imageView.getHeight() / bitmap.getHeight());
			int side = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * scale);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
			params.width = side;
			params.height = side;
			cropFrame.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_confirm:
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			int outputX = getIntent().getIntExtra("outputX", side);
			int outputY = getIntent().getIntExtra("outputY", side);
			Intent result = new Intent();
			result.putExtra("data", Bitmap.createScaledBitmap(square, outputX, outputY, true));
			setResult(RESULT_OK, result);
			finish();
			break;
		case R.id.crop_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
