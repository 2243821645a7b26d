/*
 * Shows QQ's mobile OAuth authorization page in a WebView so the user can sign in with a QQ
 * account. Page navigation is watched by QQLoginWebViewClient, which is given this activity, and
 * the back button closes the screen.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.R;

public class QQLoginActivity extends Activity implements View.OnClickListener {

	ProgressBar loadingBar;
	private ImageView backButton;
	private TextView titleText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		titleText = (TextView) findViewById(R.id.actionbar_title);
		titleText.setText("QQ帐号登陆");
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);

		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		webView = (WebView) findViewById(R.id.wv_oauth_login);
		StringBuilder url = new StringBuilder("https://openmobile.qq.com/oauth2.0/m_authorize");
		url.append("?client_id=").append("YOUR_QQ_APP_ID");
		url.append("&redirect_uri=").append("http://open.z.qq.com/moc2/success.jsp");
		url.append("&display=mobile");
		// response_type=token asks for the access token to come back in the redirect URL's
		// fragment rather than as a code.
		url.append("&response_type=token");
		url.append("&scope=add_share,add_t,get_info,get_user_info,get_simple_userinfo,get_idollist");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Set before loadUrl so the client sees the very first page load.
		webView.setWebViewClient(new QQLoginWebViewClient(this));
		webView.loadUrl(url.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		}
	}
}
