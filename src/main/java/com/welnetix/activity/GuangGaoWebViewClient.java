/*
 * Watches the advert activity's WebView and hides its loading bar when a page finishes. When a
 * page that is starting to load has "#access_token=" in its URL, it hands that URL back to the
 * caller as "qq_url" with RESULT_OK and closes the activity.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GuangGaoWebViewClient extends WebViewClient {
	private GuangGaoActivity activity;

	GuangGaoWebViewClient(GuangGaoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (url != null && url.contains("#access_token=")) {
			Intent data = activity.getIntent();
			data.putExtra("qq_url", url);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
