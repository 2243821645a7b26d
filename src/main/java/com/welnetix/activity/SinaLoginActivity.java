/*
 * Shows the Sina Weibo OAuth2 authorize page in a WebView so the user can log in. The address
 * carries the client id, the redirect address, mobile display, forced login and a list of
 * permission scopes. SinaLoginWebViewClient, built with this activity, gets the page navigation
 * events. SetttingActivity starts this screen for a result and reads a "sina_url" extra from the
 * intent it gets back.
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

public class SinaLoginActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private WebView webView;
	/**
	 * Activity的actionbar返回按钮
	 */
	private ImageView backButton;
	ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		titleText = (TextView) findViewById(R.id.actionbar_title);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		titleText.setText("新浪微博帐号登陆");
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		webView = (WebView) findViewById(R.id.wv_oauth_login);
		// The query parameters are appended in order after the authorize endpoint. The first uses
		// "?" and the rest use "&".
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://open.weibo.cn/oauth2/authorize");
		urlBuilder.append("?client_id=" + "YOUR_WEIBO_APP_KEY");
		urlBuilder.append("&redirect_uri=" + "http://app.example/");
		urlBuilder.append("&display=mobile");
		// forcelogin=true asks the authorize page for a fresh login rather than reusing an
		// existing web session.
		urlBuilder.append("&forcelogin=true");
		// Scopes are joined by commas with no spaces into one scope parameter.
		urlBuilder.append("&scope=email,"
				+ "direct_messages_write,"
				+ "direct_messages_read,"
				+ "friendships_groups_read,"
				+ "friendships_groups_write,"
				+ "statuses_to_me_read,"
				+ "follow_app_official_microblog");
		WebSettings s = webView.getSettings();
		// JavaScript is turned on for the login page loaded in this WebView.
		s.setJavaScriptEnabled(true);
		webView.setWebViewClient(new SinaLoginWebViewClient(this));
		webView.loadUrl(urlBuilder.toString());
	}
}
