/*
 * Cancel button handler that does nothing, since the AlertDialog closes itself after a button
 * press.
 */
package com.welnetix;

import android.content.DialogInterface;

final class SinaCancelListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
