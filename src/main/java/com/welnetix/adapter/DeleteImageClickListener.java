/*
 * Opens DeleteImageActivity for one picture of a PublishImageAdapter grid, passing the picture's
 * position and its images entry, and starts it for a result on the grid's activity.
 */
package com.welnetix.adapter;

import android.content.Intent;
import android.view.View;

import com.welnetix.activity.DeleteImageActivity;

final class DeleteImageClickListener implements View.OnClickListener{
	
	private PublishImageAdapter photoGrid;
	 private final int position;
	DeleteImageClickListener(PublishImageAdapter photoGrid,int position)
	{
		this.photoGrid = photoGrid;
		this.position = position;
	}	 

@Override
	public final void onClick(View arg0) {

		Intent intent = new Intent(photoGrid.activity,DeleteImageActivity.class );
		intent.putExtra("position", position);
		intent.putExtra("data", photoGrid.images.get(position));
		// Request code 48 is the value the result comes back with to photoGrid.activity.
		photoGrid.activity.startActivityForResult(intent, 48);
	}
}
