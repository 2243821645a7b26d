/*
 * Shows the groups of category cid, titled with category_name, loading more pages as the list end
 * is reached through GroupApi.getCategoryGroup. The id of the last loaded group is the cursor, and
 * "0" asks for the first page. Replies arrive as R.string.get_categroy_group with arg1 0 for a
 * page and 1 for failure. A RESULT_OK result for request code 0 removes the returned group from
 * the list. Back and item clicks go to separate listener classes that are given this activity.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.welnetix.R;
import com.welnetix.adapter.GroupAdapter;
import com.welnetix.api.GroupApi;
import com.welnetix.bean.Group;

import java.util.LinkedList;

public class GroupCategroyActivity extends Activity implements Handler.Callback, OnLastItemVisibleListener{
	private String cid , categoryName;
	
	
	LinkedList<Group> groups;
	
	private GroupAdapter adapter;
	
	private Handler handler;
	
	private View footerView;
	
	private PullToRefreshListView pullToRefresh;
	private GroupApi groupApi;
	
	private ListView listView;
	
	/**
	 * Set by a short page or a failed reply; nothing clears it, so paging stops for the rest of
	 * this screen.
	 */
	private boolean noMoreData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_category);
		categoryName = getIntent().getStringExtra("category_name");
		cid = getIntent().getStringExtra("cid");
		groupApi = new GroupApi();
		handler = new Handler(this);
		groups = new LinkedList<Group>();
		adapter = new GroupAdapter(groups, this);
		
		findViewById(R.id.actionbar_back).setOnClickListener(new GroupCategoryBackListener(this));
		((TextView)findViewById(R.id.actionbar_title)).setText(categoryName);
		
		pullToRefresh = (PullToRefreshListView)findViewById(R.id.list);
		listView = pullToRefresh.getRefreshableView();
		
		footerView = View.inflate(this, R.layout.layout_listview_footer, null);
		listView.addFooterView(footerView);
		pullToRefresh.setAdapter(adapter);
		
		pullToRefresh.setOnItemClickListener(new GroupCategoryItemClickListener(this));
		pullToRefresh.setOnLastItemVisibleListener(this);
		
		// "0" as the cursor asks for the first page.
		groupApi.getCategoryGroup(handler, cid, "0");
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case R.string.get_categroy_group:
		{
			if(msg.arg1 == 0){
				listView.removeFooterView(footerView);
				LinkedList<Group> list = (LinkedList<Group>)msg.obj;
				// Every successful response appends its page; a page of fewer than 20 rows stops
				// further requests.
				if(list.size() < 20){
					noMoreData = true;
				}
				groups.addAll(list);
				adapter.notifyDataSetChanged();
			}else if(msg.arg1 == 1){
				listView.removeFooterView(footerView);
				noMoreData = true;
			}
		}
		break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// With RESULT_OK and request code 0, a "group" extra must be present; every row with
			// the same id is removed.
			if(requestCode == 0){
				Group group = (Group)data.getSerializableExtra("group");
				for(int i = 0; i < groups.size(); i++){
					if(groups.get(i).getId().equals(group.getId())){
						groups.remove(i);
						// Steps back after a removal so the row that moved into index i is also
						// checked; for example, matches at 2 and 3 are both removed.
						--i;
					}
				}
				
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public final void onLastItemVisible() {
		if(!noMoreData){
			// The id of the item two rows from the end is sent as the cursor for the next page.
			Group item = (Group)listView.getItemAtPosition(listView.getCount() - 2);
			if(item != null){
				listView.addFooterView(footerView);
				groupApi.getCategoryGroup(handler, cid, item.getId());
			}
		}
	}
}
