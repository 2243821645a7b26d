/*
 * WebView client for the QQ login page. It hides the activity's loading bar whenever a page
 * finishes. When a page starts whose URL carries an #access_token= fragment, it returns that full
 * URL to the caller under the extra qq_url with RESULT_OK and finishes the activity.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class QQLoginWebViewClient extends WebViewClient {

	private QQLoginActivity activity;

	QQLoginWebViewClient(QQLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view,
			String url) {
		super.onPageFinished(view, url);
		// The bar hides after every finished page.
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view,
			String url, Bitmap favicon) {
		super.onPageStarted(view, url,
				favicon);
		// The URL is captured as soon as loading begins, before that page finishes.
		if (url != null && url.contains("#access_token=")) {
			// Reusing the launching intent carries any extras it already held into the result.
			Intent intent = activity.getIntent();
			intent.putExtra("qq_url", url);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
