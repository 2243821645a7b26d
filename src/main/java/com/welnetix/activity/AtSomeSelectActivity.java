/*
 * Lets the user pick users to notify from a paged list, keeping earlier picks from the "users"
 * extra marked. onCreate reads the login user's uid, builds the adapter over the shared users list
 * and asks ApiClient for the first page with cursor "0". Replies come through the Handler to
 * handleMessage, which marks users already in selectedUsers, appends the page and drops the
 * footer. Confirm rebuilds selectedUsers from flagged users and returns it unless it holds more
 * than 8.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.AtUserListAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

import java.util.ArrayList;
import java.util.LinkedList;

public class AtSomeSelectActivity extends Activity implements Handler.Callback,
		View.OnClickListener, OnLastItemVisibleListener {

	private ImageView backButton;
	private LinkedList<User> users;
	private AtUserListAdapter userAdapter;
	private ApiClient userApi;
	private GloabContext appContext;
	private User currentUser;
	private Handler handler;
	private ImageView confirmButton;
	private PullToRefreshListView pullListView;
	private View footerView;
	private String uid;
	private boolean loadedAll;
	/**
	 * The list from the intent is shared with the adapter, then cleared and refilled in place on
	 * confirm.
	 */
	private ArrayList<User> selectedUsers;
	private ListView listView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_some_select);

		selectedUsers = (ArrayList<User>) getIntent().getSerializableExtra(
				"users");
		appContext = (GloabContext) getApplication();
		currentUser = appContext.getLoginUser();
		uid = currentUser.getUid();
		userApi = new ApiClient(this);

		users = new LinkedList<User>();
		userAdapter = new AtUserListAdapter(users, this, selectedUsers);

		handler = new Handler(this);

		pullListView = (PullToRefreshListView) findViewById(R.id.lv_at_someone);
		listView = pullListView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		pullListView.setAdapter(userAdapter);
		pullListView.setOnLastItemVisibleListener(this);

		backButton = (ImageView) findViewById(R.id.actionbar_back);

		confirmButton = (ImageView) findViewById(R.id.iv_confirm_select);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		userApi.getUsers(uid, "0", 16, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.iv_confirm_select:
			// Only users already loaded into the list can end up in the result.
			selectedUsers.clear();
			for (User user : users) {
				if (user.isAt()) {
					selectedUsers.add(user);
				}
			}
			// For example, with 9 flagged users the toast shows and the screen stays open, yet
			// selectedUsers already holds all 9.
			if (selectedUsers.size() > 8) {
				Toast.makeText(this, "通知的人不能超过8个", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("users", selectedUsers);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// A reply with what 50 carries a page of users in obj.
		case 50:
			listView.removeFooterView(footerView);
			@SuppressWarnings("unchecked")
			LinkedList<User> nextPageAtUsers = (LinkedList<User>) msg.obj;
			// A page shorter than 20 is taken as the last, which stops onLastItemVisible.
			if (nextPageAtUsers.size() < 20) {
				loadedAll = true;
			}
			// 标记之前已选中的用户
			for (User newUser : nextPageAtUsers) {
				// Matching by uid rather than by object, because each page brings new User
				// objects.
				for (User selectedUser : selectedUsers) {
					if (selectedUser.getUid().equals(
							newUser.getUid())) {
						newUser.setAt(true);
					}
				}
			}
			users.addAll(nextPageAtUsers);
			userAdapter.notifyDataSetChanged();
			break;
		case 51:
			// A reply with what 51 adds no rows and ends paging.
			listView.removeFooterView(footerView);
			loadedAll = true;
			break;
		}
		// Returning false also lets the Handler run its own handleMessage.
		return false;
	}

	/** 列表滑到底部时加载下一页 */
	@Override
	public final void onLastItemVisible() {
		if (!loadedAll) {
			// The row two from the end (the last user, above the list's footer) supplies the uid used
			// as the next-page cursor. A null stops paging.
			User lastUser = (User) listView.getItemAtPosition(listView
					.getCount() - 2);
			if (lastUser != null) {
				// The footer is shown while loading, and either reply removes it.
				listView.addFooterView(footerView);
				userApi.getUsers(uid, lastUser.getUid(),
						17, handler);
			}
		}
	}
}
