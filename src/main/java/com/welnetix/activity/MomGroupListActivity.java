/*
 * Lists the user's groups. GroupApi.getGroups fetches them asynchronously and posts the result to
 * handleMessage with what set to R.string.get_groups. arg1 0 replaces the list, and any other
 * value shows an empty view with an add button. Creating a group prepends it, a request-1 OK
 * result removes a group by id, and a non-OK result with code 1 updates a group's logo, intro and
 * name in place. Every change mutates the list shared with GroupAdapter and then notifies it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welnetix.R;
import com.welnetix.adapter.GroupAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;

import java.util.Collection;
import java.util.LinkedList;

public class MomGroupListActivity extends Activity implements
		View.OnClickListener, Handler.Callback {
	private Handler handler;
	private GroupApi groupService;
	private PullToRefreshListView listView;
	private Button searchButton;
	private EditText searchInput;
	private ImageView addButton;
	private ImageView emptyAddButton;
	private View emptyView;

	/**
	 * This is the same list instance GroupAdapter was given. Mutate it and call
	 * notifyDataSetChanged; never replace it.
	 */
	LinkedList<Group> groups;
	private GroupAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mom_group);
		groupService = new GroupApi();
		// Handler(this) is created in onCreate on the main thread, so handleMessage runs there too
		// and can touch views.
		handler = new Handler(this);
		groups = new LinkedList<Group>();
		adapter = new GroupAdapter(groups, this);

		findViewById(R.id.actionbar_back).setOnClickListener(
				new MomGroupListCloseClickListener(this));
		((TextView) findViewById(R.id.actionbar_title)).setText("我的妈妈圈");

		listView = (PullToRefreshListView) findViewById(R.id.list);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchInput = (EditText) findViewById(R.id.tv_search_input);
		listView.setAdapter(adapter);
		addButton = (ImageView) findViewById(R.id.actionbar_add_group);
		emptyView = View.inflate(this, R.layout.layout_mom_group_empty, null);
		emptyAddButton = (ImageView) emptyView.findViewById(R.id.iv_add_group);
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		emptyAddButton.setOnClickListener(this);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		// The fetch is asynchronous. The list stays empty until the handler receives
		// R.string.get_groups.
		groupService.getGroups(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_add_group:
		case R.id.iv_add_group:
			Intent intent = new Intent(this, CreateMomGroupActivity.class);
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_search:
			String key = searchInput.getText().toString();
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentSearch = new Intent(this,
					SearchMomGroupListActivity.class);
			intentSearch.putExtra("key", key);
			startActivityForResult(intentSearch, 3);

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				Group group = (Group) data.getSerializableExtra("group");
				groups.addFirst(group);
				adapter.notifyDataSetChanged();
			}
			

			else if (requestCode == 1) {
				Group group = (Group) data.getSerializableExtra("group");
				// Removes every entry with the group's id. The i-- makes the loop re-check the
				// index a removal shifted into. For ids [a,b,b], removing b at i=1 gives [a,b],
				// then i returns to 1 and removes again, leaving [a].
				for (int i = 0; i < groups.size(); i++)
				{
					if (groups.get(i).getId().equals(group.getId())) 
					{
						groups.remove(i);
						i--;
					}
						}
				adapter.notifyDataSetChanged();
			}

		} else {
				// Result code 1 arrives as a non-OK result from any request. Matching entries are
				// edited in place rather than replaced.
				if (resultCode == 1) {
				Group group = (Group) data.getSerializableExtra("group");
				for (int i = 0; i < groups.size(); i++) {
					if (groups.get(i).getId().equals(group.getId())) {
						groups.get(i).setLogo(group.getLogo());
						groups.get(i).setIntro(group.getIntro());
						groups.get(i).setName(group.getName());
					}
				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case R.string.get_groups:
			if (msg.arg1 == 0) {
				groups.clear();
				// msg.obj is cast unchecked and is expected to be a collection of Group.
				groups.addAll((Collection<? extends Group>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				// On failure the current list is kept. The empty view appears only while the list
				// has no rows.
				listView.setEmptyView(emptyView);
			}
			break;

		default:
			break;
		}
		return false;
	}

}
