/*
 * Searches for users or topics by a typed keyword and lists the results in one pull-to-refresh
 * list. The search type is the text of searchTypeView, picked from a popup built from tabNames.
 * The search button reads that text to choose which adapter to attach and which ApiClient call to
 * make, always for page "0" with type 16. In handleMessage, replies 69 and 72 carry user and topic
 * lists, 68 and 71 mean nothing was found, and 70 and 73 only remove the footer. Tapping a result
 * opens a profile or a topic, again chosen by the current type text.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.R;
import com.welnetix.adapter.FollowListAdapter;
import com.welnetix.adapter.TopicCountAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.Topic;
import com.welnetix.bean.User;

import java.util.ArrayList;

public class SearchActivity extends Activity implements Callback, OnClickListener, OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

	private ApiClient searchRequester;
	private Handler handler;

	/**
	 * userAdapter holds this same list, and it is only modified in place so the adapter stays
	 * bound to it.
	 */
	private ArrayList<User> users;
	private FollowListAdapter userAdapter;

	private ArrayList<Topic> topics;
	private TopicCountAdapter topicAdapter;

	private PullToRefreshListView resultList;

	private ListView resultListView;

	private View footerView;

	private ImageView backView;
	private TextView titleView;
	TextView searchTypeView;
	private EditText searchInput;
	private Button searchButton;
	private LinearLayout dropdownLayout;
	private ListView dropdownList;
	PopupWindow dropdownWindow;
	private String keyword;
	/**
	 * These exact strings are compared in onClick and onItemClick. Changing a label here means
	 * changing those checks as well.
	 */
	final String[] tabNames = { "好友", "话题" };

	@Override
	public final void onLastItemVisible() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// arg1 16 falls through, so the list is cleared and then the new page is appended; arg1 17
		// only appends. For example, 5 users with 16 leave exactly 5 rows, while 5 with 17 leave
		// the old rows plus 5. Any other arg1 changes nothing, but the footer is still removed.
		case 69:
			int pageType = msg.arg1;
			// This local variable shadows the field, hence this.users below.
			ArrayList<User> users = (ArrayList<User>) msg.obj;
			switch (pageType) {
			case 16:
				this.users.clear();
			case 17:
				this.users.addAll(users);
				userAdapter.notifyDataSetChanged();
			}

			resultListView.removeFooterView(footerView);
			break;

		// Clearing on no match stops the list from still showing the results of a previous
		// keyword.
		case 68:
			Toast.makeText(this, "没有找到结果", Toast.LENGTH_LONG).show();
			this.users.clear();
			userAdapter.notifyDataSetChanged();
			break;

		case 70:
			resultListView.removeFooterView(footerView);
			break;

		// Topics follow the same 16 and 17 rules as the user reply.
		case 72:
			pageType = msg.arg1;
			ArrayList<Topic> topics = (ArrayList<Topic>) msg.obj;
			switch (pageType) {
			case 16:
				this.topics.clear();
			case 17:
				this.topics.addAll(topics);
				topicAdapter.notifyDataSetChanged();
			}

			resultListView.removeFooterView(footerView);
			break;
		case 71:
			Toast.makeText(this, "没有找到结果", Toast.LENGTH_LONG).show();
			this.topics.clear();
			topicAdapter.notifyDataSetChanged();
			break;
		case 73:
			resultListView.removeFooterView(footerView);
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.tv_search_group:
			// A new popup and list are built on each tap.
			dropdownLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog, null);
			dropdownList = (ListView) dropdownLayout.findViewById(R.id.lv_dialog);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.text, R.id.tv_text, tabNames);
			dropdownList.setAdapter(adapter);
			dropdownWindow = new PopupWindow(this);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside closes the popup. Being focusable lets the popup take key presses such as
			// back.
			dropdownWindow.setBackgroundDrawable(new BitmapDrawable());
			dropdownWindow.setWidth(LayoutParams.WRAP_CONTENT);
			dropdownWindow.setHeight(LayoutParams.WRAP_CONTENT);
			dropdownWindow.setOutsideTouchable(true);
			dropdownWindow.setFocusable(true);
			dropdownWindow.setContentView(dropdownLayout);
			// Anchored directly below the type label, with no offset.
			dropdownWindow.showAsDropDown(searchTypeView, 0, 0);
			dropdownList.setOnItemClickListener(new SearchSuggestItemClickListener(this));
			break;
		case R.id.btn_search:
			keyword = searchInput.getText().toString();
			// Empty or null input shows a hint and sends no request.
			if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// The adapter is attached before the request, so the reply's notifyDataSetChanged
			// updates the visible list. A label that matches neither name sends nothing.
			if (searchTypeView.getText().equals("好友")) {
				resultList.setAdapter(userAdapter);
				searchRequester.searchUsers(handler, keyword, "0", 16);
			} else if (searchTypeView.getText().equals("话题")) {
				resultList.setAdapter(topicAdapter);
				searchRequester.searchRank(handler, keyword, "0", 16);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		topics = new ArrayList<Topic>();
		topicAdapter = new TopicCountAdapter(this, topics);
		users = new ArrayList<User>();
		userAdapter = new FollowListAdapter(users, this);
		handler = new Handler(this);
		searchRequester = new ApiClient(this);
		backView = (ImageView) findViewById(R.id.actionbar_back);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("搜索");
		searchTypeView = (TextView) findViewById(R.id.tv_search_group);
		searchInput = (EditText) findViewById(R.id.tv_search_input);
		searchButton = (Button) findViewById(R.id.btn_search);
		resultList = (PullToRefreshListView) findViewById(R.id.lv_search_results);
		// Footer removal in handleMessage goes through this inner ListView.
		resultListView = resultList.getRefreshableView();

		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		backView.setOnClickListener(this);
		searchTypeView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		resultList.setOnLastItemVisibleListener(this);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item's type is decided by the label, which matches the adapter the search button
		// attached for that label.
		if (searchTypeView.getText().equals("好友")) {
			User user = (User) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, ProfileActivity.class);
			// ProfileActivity receives the user's uid; TopicDetialActivity below receives the
			// topic's id and name.
			intent.putExtra("uid", user.getUid());
			startActivity(intent);
		} else if (searchTypeView.getText().equals("话题")) {
			Topic topic = (Topic) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, TopicDetialActivity.class);
			intent.putExtra("topicId", topic.getId());
			intent.putExtra("topicName", topic.getName());
			startActivity(intent);
		}
	}
}
