/*
 * Shows one advert: the "id" extra is sent to GroupApi.getAdvert, and the reply arrives in
 * handleMessage, which puts the advert's title in the action bar and renders its HTML content in
 * the WebView. GuangGaoWebViewClient hides the progress bar once a page finishes, and the back
 * button closes the screen.
 */
package com.welnetix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Ad;

public class GuangGaoActivity extends Activity implements Callback, OnClickListener{
	private GroupApi api;
	private ImageView backButton;
	private WebView webView;
	private TextView titleText;
	/**
	 * Package-visible so GuangGaoWebViewClient can hide it when loading ends.
	 */
	ProgressBar loadingBar;
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.string.get_guanggao:
			Ad guanggao= (Ad) msg.obj;
			titleText.setText(guanggao.getTitle());
			// The content is HTML text, not a URL, and its charset is given in the MIME type.
			webView.loadData(guanggao.getContent(), "text/html; charset=UTF-8", null);
			break;
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		titleText = (TextView) findViewById(R.id.actionbar_title);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(this);
		loadingBar=(ProgressBar) findViewById(R.id.pb_loading);
		webView=(WebView) findViewById(R.id.wv_oauth_login);
		// JavaScript is enabled so that scripts inside the advert HTML run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new GuangGaoWebViewClient(this));
		api = new GroupApi();
		Handler handler = new Handler(this);
		String id = getIntent().getStringExtra("id");
		api.getAdvert(handler, id);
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
