/*
 * WebView client for the Sina login page. It hides the progress bar whenever a page finishes. When
 * a page starts whose URL contains the text code anywhere, it returns that URL to the caller under
 * sina_url with RESULT_OK and finishes the activity.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SinaLoginWebViewClient extends WebViewClient {

	private SinaLoginActivity activity;

	SinaLoginWebViewClient(SinaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view,
			String url) {
		super.onPageFinished(view, url);
		// The bar hides after each page load.
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view,
			String url, Bitmap favicon) {
		super.onPageStarted(view, url,
				favicon);
		// Any URL containing code matches, whether in the path or the query; for example, a URL
		// ending in ?code=abc.
		if (url != null && url.contains("code")) {
			Intent intent = activity.getIntent();
			intent.putExtra("sina_url", url);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
