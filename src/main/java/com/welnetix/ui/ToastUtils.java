/*
 * Shows the short no-connection toast.
 */
package com.welnetix.ui;

import android.widget.Toast;

import com.welnetix.GloabContext;
import com.welnetix.R;

public final class ToastUtils {
	/**
	 * Read once when the class loads, so GloabContext's instance must already exist.
	 */
	private static GloabContext appContext = GloabContext.getInstance();

	public static void showNoNetworkToast() {
		Toast.makeText(appContext, R.string.no_net_connection,
				Toast.LENGTH_SHORT).show();
	}
}
