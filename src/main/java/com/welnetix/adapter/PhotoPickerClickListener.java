/*
 * Click handler for the picker tile, which opens the adapter's camera-or-gallery dialog.
 */
package com.welnetix.adapter;

import android.view.View;

final class PhotoPickerClickListener implements View.OnClickListener
{
	PhotoPickerClickListener(final FeedPublishAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v)
	{
		adapter.showPhotoDialog();

	}
	private FeedPublishAdapter adapter;

}
