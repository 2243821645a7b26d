/*
 * Lets the user search for other users by keyword. The click handler sends the keyword through
 * ApiClient.searchUsers and names this activity's Handler as the reply target, so results come
 * back to handleMessage on the main thread. Message 69 copies the returned list into users and
 * opens UserResultActivity with the list and the keyword. Message 68 shows a no-results toast.
 * onCreate must run before any click, because it creates the handler, the client and the list that
 * the other methods use.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welnetix.R;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

import java.util.ArrayList;

public class SearchUserActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	private ImageView backIcon;
	private EditText searchInput;
	private Button searchButton;
	private Handler handler;
	private ApiClient apiClient;
	/**
	 * Reused across searches; handleMessage clears it before copying, so results from an earlier
	 * search never mix with new ones.
	 */
	private ArrayList<User> users;
	/**
	 * Set at click time and read later when the reply arrives, so the result screen gets the
	 * keyword of the most recent search.
	 */
	private String keyword;

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 69:
			Intent intent = new Intent(this, UserResultActivity.class);
			users.clear();
			users.addAll((ArrayList<User>) message.obj);
			intent.putExtra("users", users);
			intent.putExtra("key", keyword);
			startActivity(intent);
			break;
		case 68:
			Toast.makeText(this, "没有找到结果", Toast.LENGTH_LONG).show();
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
		// defines.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.btn_search:
			keyword = searchInput.getText().toString();
			// isEmpty is true only for null or zero length, so a keyword made only of spaces is
			// still sent.
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				apiClient.searchUsers(handler, keyword, "0", 16);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);
		handler = new Handler(this);
		apiClient = new ApiClient(this);
		users = new ArrayList<User>();
		backIcon = (ImageView) findViewById(R.id.actionbar_back);
		searchInput = (EditText) findViewById(R.id.et_search_input);
		searchButton = (Button) findViewById(R.id.btn_search);
		backIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

}
