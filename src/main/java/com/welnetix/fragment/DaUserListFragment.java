/*
 * Shows a paged, pull-to-refresh list of users from the "da" category, loaded through ApiClient.
 * onCreate builds the list and adapter and asks for the first page in mode 16. Replies arrive
 * through the Handler at handleMessage, which replaces or extends the shared users list by mode
 * and notifies the adapter. Pulling down asks again in mode 18, and reaching the last row asks in
 * mode 17 until noMoreData is set. A tapped user opens ProfileActivity, and onActivityResult
 * merges the returned friendship state back into the list.
 */
package com.welnetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welnetix.GloabContext;
import com.welnetix.R;
import com.welnetix.adapter.FollowListAdapter;
import com.welnetix.activity.ProfileActivity;
import com.welnetix.api.ApiClient;
import com.welnetix.bean.User;

import java.util.LinkedList;
import java.util.List;

public final class DaUserListFragment extends Fragment implements Handler.Callback, AdapterView.OnItemClickListener, OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private GloabContext globalContext;
    private PullToRefreshListView pullToRefreshListView;
    private ApiClient apiClient;
    private Handler handler;
    /**
     * Backing list shared with userAdapter; every change to it is followed by notifyDataSetChanged
     * so the rows match.
     */
    private List<User> users;
    private ListView listView;
    private FollowListAdapter userAdapter;
    private View footerView;
    /**
     * Set from the size of each page and by the end-of-loading message; while it is true,
     * onLastItemVisible sends no request.
     */
    private boolean noMoreData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalContext = GloabContext.getInstance();
        users = new LinkedList<User>();
        apiClient = new ApiClient(getActivity());
        // Handler(this) binds to the looper of the thread running onCreate, so ApiClient replies
        // reach handleMessage on that thread.
        handler = new Handler(this);
        userAdapter = new FollowListAdapter(users, getActivity());
        apiClient.loadCategoryUsers("da", 16, handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_lists, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lists);
        listView = pullToRefreshListView.getRefreshableView();
        footerView = View.inflate(getActivity(), R.layout.layout_listview_footer, null);
        // The footer shows until the first reply removes it. onLastItemVisible adds it back for each further
        // page.
        listView.addFooterView(footerView);
        pullToRefreshListView.setAdapter(userAdapter);
        pullToRefreshListView.setOnLastItemVisibleListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static DaUserListFragment newInstance() {
        return new DaUserListFragment();
    }

    @Override
    public boolean handleMessage(Message msg) {
        LinkedList<User> userList = null;

        // 40 delivers a page of users, 41 ends loading; arg1 is 16 (first load), 17 (load more) or 18 (refresh)
        switch (msg.what) {

        case 40:
            listView.removeFooterView(footerView);
            userList = (LinkedList<User>) msg.obj;
            // A page shorter than 20 is the last one. For example, 13 users stop paging, while
            // exactly 20 allow another request, also after a refresh (mode 18) that follows a short page.
            noMoreData = userList.size() < 20;

            switch (msg.arg1) {
            // Case 16 has no break, so a first load clears the list and then runs the append of
            // case 17.
            case 16:
                users.clear();
            case 17:
                users.addAll(userList);
                userAdapter.notifyDataSetChanged();
                break;
            // A refresh also replaces the whole list, and then calls onRefreshComplete to hide the
            // pull-down indicator.
            case 18:
                users.clear();
                users.addAll(userList);
                userAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
                break;
            }
            break;
        case 41:
            listView.removeFooterView(footerView);
            noMoreData = true;
            break;
        }

        // Returning false lets the Handler fall back to its default handleMessage, which does
        // nothing here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked. Any returned Intent is read for a "user"
        // extra, which is matched against each listed user with User.equals.
        if (data != null) {
            User rUser = (User) data.getSerializableExtra("user");
            for (User user : users) {
                if (user.equals(rUser)) {
                    // Only the friendship state is copied, and the adapter is refreshed only when
                    // that state changed; every matching entry is updated.
                    if (rUser.getFriendshipState() != user.getFriendshipState()) {
                        user.setFriendshipState(rUser.getFriendshipState());
                        userAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = (User) parent.getItemAtPosition(position);
        // The loading footer row yields null and is ignored.
        if (user == null)
            return;
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("uid", user.getUid());
        // Request code 1; the "user" that ProfileActivity returns reaches onActivityResult above.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        apiClient.loadCategoryUsers("da", 18, handler);
    }

    @Override
    public void onLastItemVisible() {
        if (!noMoreData) {
            // getCount() includes added footer rows, so this reads the row two from the end. When
            // that row reads null, as a footer row does, no footer is added and nothing is
            // requested.
            User user = (User) listView.getItemAtPosition(listView.getCount() - 2);
            if (user != null) {
                listView.addFooterView(footerView);
                // Load more repeats the first-load call with mode 17; no cursor from the list is
                // passed, only the category.
                apiClient.loadCategoryUsers("da", 17, handler);
            }
        }
    }
}
