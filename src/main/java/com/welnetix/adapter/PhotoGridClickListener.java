/*
 * Click listener that only asks its PublishImageAdapter to show the photo dialog.
 */
package com.welnetix.adapter;

import android.view.View;

final class PhotoGridClickListener implements View.OnClickListener{
	private PublishImageAdapter photoGrid;
	
	PhotoGridClickListener(PublishImageAdapter photogrid)
	{
		this.photoGrid = photogrid;
	}

@Override
public final void onClick(View arg0) {
		
		photoGrid.showPhotoDialog();
	}


	
}
