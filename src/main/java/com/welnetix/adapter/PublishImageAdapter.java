/*
 * Shows the images chosen for a post in a grid. The last cell opens a picker through
 * PhotoGridClickListener. Every other cell gets a DeleteImageClickListener for its own position.
 * showPhotoDialog offers the two sources, and ImagePickListener gets the index of the one tapped.
 * The list is shared with those listeners through the package-visible field.
 */
package com.welnetix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.loopj.android.image.SmartImageView;
import com.welnetix.R;

import java.util.List;

public final class PublishImageAdapter extends BaseAdapter {
	  /**
	   * Used to inflate cells and as the owner of the picker dialog.
	   */
	  protected Activity activity;
     /**
      * Stays null until assigned from elsewhere (ImagePickListener, or the publish screen's retry); nothing in this class sets it.
      */
     public Uri cameraUri;

     public final Uri getCameraUri() {
         return cameraUri;
     }

	 public PublishImageAdapter(Activity activity,List<Bitmap> images) {
		  this.images = images;
      this.activity = activity;
	 }

    public final void showPhotoDialog(){
    		        // Index 0 is the first choice and index 1 the second; the index tapped is what
    		        // ImagePickListener receives.
    		        String[] choices = new String[] {"拍照", "从图库选择"};

    	            new AlertDialog.Builder(activity)
    	                    .setItems(choices, new ImagePickListener(this))
    	                    .show();
    }


	 @Override
	 public final int getCount() {
		   return images.size();
	 }

	 @Override
	 public final Object getItem(int index) {
		  return images.get(index);
	 }

	 @Override
	 public final long getItemId(int position) {
		// The id is the position itself, unlike the adapters here that return 0.
		return position;
	 }

	 @Override
	 public final View getView(final int position, View convertView, ViewGroup parent) {
		 
		 // Reused cells keep their holder in the view tag.
		 SmartImageHolder holder = null;
		 if(convertView != null){
			 holder = (SmartImageHolder) convertView.getTag();
		 }else{ 
			 convertView = View.inflate(activity, R.layout.layout_publish_image_grid_item, null);
             holder = new SmartImageHolder();
			 holder.image = (SmartImageView) convertView.findViewById(R.id.row_gridview_imageview);
			 convertView.setTag(holder);
			
		 }
		 // the last cell opens the picker, the others act on their own image
		 if(position == images.size()-1){
			
              // The listener is set again on every bind, because a recycled cell can move between
              // the last slot and the others. With 3 bitmaps, position 2 opens the picker and
              // positions 0 and 1 act on their images.
              holder.image.setOnClickListener(new PhotoGridClickListener(this));
		 }else{
             holder.image.setOnClickListener(new DeleteImageClickListener(this,position));
         }
		 
		 // The picker cell also shows the list's last bitmap, so that last entry is the picker's
		 // picture.
		 holder.image.setImageBitmap(images.get(position));

		 return convertView;
	 }

	 final List<Bitmap> images;

}
