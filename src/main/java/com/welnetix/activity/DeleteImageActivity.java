/*
 * Previews a bitmap passed in the "data" extra and, when confirmed, returns RESULT_OK with the
 * "position" it was opened with, or -1 if none was given. The back and confirm buttons are handled
 * by separate listener classes that hold this activity.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.welnetix.R;

public class DeleteImageActivity extends Activity {
	private ImageView previewImage;
	private int imagePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_image);
		
		Intent intent = this.getIntent();
		imagePosition = intent.getIntExtra("position", -1);
		Bitmap bitmap = intent.getParcelableExtra("data");
		
		previewImage = (ImageView) findViewById(R.id.image_show);
		previewImage.setImageBitmap(bitmap);
		
		findViewById(R.id.actionbar_back).setOnClickListener(
				new DeleteImageCloseListener(this));
		
		findViewById(R.id.iv_confirm).setOnClickListener(
				new DeleteImageConfirmListener(this));
	}
	

	/**
	 * The result holds only the position, never the image, and setResult comes before finish so
	 * the caller receives it.
	 */
	public final void confirmDelete(){
		Intent intent = new Intent();
		intent.putExtra("position", imagePosition);
		this.setResult(RESULT_OK, intent);
		
		finish();
	}
}
