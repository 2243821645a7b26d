/*
 * Composes and posts a share with an image to Sina, QQ Weibo or Qzone, chosen by the "flags"
 * extra. onCreate picks the image URL, the local file path it maps to, and the default text. The
 * confirm click downloads the image through ShareImageDownloadHandler. Message 16 then posts the
 * text with the local file (Sina, QQ Weibo) or with the image URL (Qzone). Later result messages
 * dismiss the dialog, delete the local image, and either finish or post mention comments.
 */
package com.welnetix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.image.SmartImageView;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.api.ApiClient;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends Activity implements Handler.Callback, TextWatcher,
		View.OnClickListener {
	Handler handler;
	String imagePath;
	private ImageView backButton;
	private EditText contentInput;
	private ImageView confirmButton;
	private ProgressDialog progressDialog;
	private String shareTarget;
	private String webUrl;
	private ApiClient apiClient;
	private String content;
	private ArrayList<String> names;
	private String imageUrl;
	private SmartImageView feedImage;
	private GloabContext appContext;

	/**
	 * Only onTextChanged is used. These two callbacks are empty because TextWatcher requires them.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		// Messages 65, 66 and 57 delete the downloaded image at imagePath. Message 64 leaves the
		// file in place.
		case 65:
			progressDialog.dismiss();
			new File(imagePath).delete();
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 64:
			progressDialog.dismiss();
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 66:
			progressDialog.dismiss();
			new File(imagePath).delete();
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		// With names, one comment naming each entry is posted on the returned status, and the screen stays
		// open. Without names, it finishes.
		case 57:
			progressDialog.dismiss();
			new File(imagePath).delete();
			if (names != null) {
				String url = (String) message.obj;
				for (String name : names) {
					apiClient.postWeiboComment(url, "@" + name, handler);
				}
			} else {
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		// The handler does nothing if shareTarget matches none of the three values.
		case 16:
			progressDialog.show();
			if (shareTarget.equals("sina")) {
				apiClient.postWeiboStatus(content, new File(imagePath), handler);
			} else if (shareTarget.equals("qqweibo")) {
				apiClient.postQqStatus(content, new File(imagePath), handler);
			} else if (shareTarget.equals("qzone")) {
				apiClient.shareQq(content, imageUrl, handler);
			}
			break;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.iv_confirm_share:
			content = contentInput.getText().toString();
			// isEmpty here is String.isEmpty, added in API level 9, hence the NewApi suppression
			// on this method.
			if (content.isEmpty()) {
				Toast.makeText(this, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				AsyncHttpClient httpRequester = new AsyncHttpClient();
				// The two types passed to ShareImageDownloadHandler are the image content types it
				// is built with.
				String[] contentTypes = new String[2];
				contentTypes[0] = "image/png";
				contentTypes[1] = "image/jpeg";
				httpRequester.get(imageUrl, new ShareImageDownloadHandler(this,
						contentTypes));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sina_share);
		appContext = (GloabContext) getApplication();
		apiClient = new ApiClient(this);
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("web_url");
		// The default link is used only when no web_url extra was passed and a registration id
		// exists.
		if (webUrl == null && appContext.getRegistrationId() != null) {
			webUrl = "http://t.app.example";
		}
		imageUrl = intent.getStringExtra("image_url");
		if(imageUrl == null) {
			imageUrl = appContext.getInviteInfo().getImage();
		}
		// Until the update check has brought the share image, the app's share poster stands in.
		if(imageUrl == null) {
			imageUrl = "http://share.example/poster.jpg";
		}
		// The local file is named after the last path segment of imageUrl, under "sampleapp" on
		// external storage. For ".../img/pic.jpg" the path ends in "/sampleapp/pic.jpg".
		imagePath = Environment.getExternalStorageDirectory() + "/sampleapp/"
				+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		shareTarget = intent.getStringExtra("flags");
		names = intent.getStringArrayListExtra("names");
		handler = new Handler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在分享...");
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		confirmButton = (ImageView) findViewById(R.id.iv_confirm_share);
		contentInput = (EditText) findViewById(R.id.et_share_content);
		String shareContent = "看图片讲故事，和小伙伴一起锻炼语言思维能力！我在“故事盒”讲了个有趣的故事，快带你家宝贝儿来听听吧>>>";
		// The invite text, when present, replaces the built-in text, and the link is appended to
		// whichever is used.
		if (appContext.getInviteInfo() != null) {
			shareContent = appContext.getInviteInfo().getContent();
		}
		contentInput.setText(shareContent + webUrl);
		// Caps the text at 140 characters, so onTextChanged sees a length of at most 140 and warns
		// when the cap is reached.
		InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(
				140) };
		contentInput.setFilters(filters);
		feedImage = (SmartImageView) findViewById(R.id.iv_feed_image);
		feedImage.setImageUrl(imageUrl);
		backButton.setOnClickListener(this);
		contentInput.addTextChangedListener(this);
		confirmButton.setOnClickListener(this);

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 140) {
			Toast.makeText(this, "字数不能超过140个", Toast.LENGTH_SHORT).show();
		}
	}
}
