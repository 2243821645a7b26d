/*
 * Bind button handler that starts QQLoginActivity for a result with request code 17; the context
 * must be an Activity, because it is cast to one.
 */
package com.welnetix;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welnetix.activity.QQLoginActivity;

final class QQBindClickListener implements DialogInterface.OnClickListener {
	
	private final Context context;
	
	QQBindClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((Activity) context).startActivityForResult(new Intent(context, QQLoginActivity.class), 17);
	}

}
