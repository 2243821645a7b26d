/*
 * Lists the user's QQ followings so that several can be ticked and sent on to ShareActivity under
 * the flag "qqweibo". ApiClient.loadQqFollowings receives qqUsers together with the list view,
 * adapter and footer. This class starts the first load at offset "0" and requests another page
 * each time the last row becomes visible. On confirm it collects the nicknames of the users whose
 * isAt flag is set.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.AtSomeoneQQAdapter;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.QQUser;

import java.util.ArrayList;
import java.util.LinkedList;

public class InviteQQFriendActivity extends Activity implements
		OnClickListener, OnLastItemVisibleListener {

	private ApiClient apiClient;
	private PullToRefreshListView refreshListView;
	private LinkedList<QQUser> qqUsers;
	private AtSomeoneQQAdapter adapter;
	private ListView listView;
	private View footerView;
	private ImageView confirmButton;
	private ImageView backButton;
	private ArrayList<String> selectedNames;
	private GloabContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_some_select);
		selectedNames = new ArrayList<String>();
		appContext = (GloabContext) getApplication();
		apiClient = new ApiClient(this);
		qqUsers = new LinkedList<QQUser>();
		adapter = new AtSomeoneQQAdapter(qqUsers, this);

		confirmButton = (ImageView) findViewById(R.id.iv_confirm_select);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_at_someone);
		listView = refreshListView.getRefreshableView();
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnLastItemVisibleListener(this);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		apiClient.loadQqFollowings("0", qqUsers, listView, adapter, footerView);

	}

	@Override
	public final void onLastItemVisible() {
		// The offset is the adapter's current row count as a string, so with 40 rows loaded it
		// sends "40". No end-of-data flag is kept here, so every time the last row shows, a
		// request is sent.
		apiClient.loadQqFollowings(adapter.getCount() + "", qqUsers, listView,
				adapter, footerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			this.finish();
			break;
		case R.id.iv_confirm_select:
			// Cleared first so that repeated presses of confirm do not add the same names twice.
			selectedNames.clear();
			for(QQUser user:qqUsers){
				if(user.isAt()){
					selectedNames.add(user.getNickname());
				}
			}
			
			// At least one ticked user is required; the toast asks for a selection and nothing is
			// started.
			if (selectedNames.isEmpty()) {
				Toast.makeText(this, "请至少选择一个用户", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("flags", "qqweibo");
				intent.putStringArrayListExtra("names", selectedNames);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
