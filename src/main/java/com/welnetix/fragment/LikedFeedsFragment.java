/*
 * Shows a pull-to-refresh list of Feed items that grows by pages. onCreate starts the first load,
 * pulling down reloads from the start, and reaching the last row asks for the page after the last
 * shown feed id. handleMessage reads the tag given to fetchLoveFeeds back from arg2 to choose
 * between replacing and appending on the feeds list handed to the adapter. A footer view shows
 * while a page loads and is removed by any reply. A failed load-more sets noMoreData, which stops
 * further paging.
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
import com.welnetix.R;
import com.welnetix.adapter.StoryLikeAdapter;
import com.welnetix.activity.FeedDetialActivity;
import com.welnetix.api.FeedApiClient;
import com.welnetix.bean.Feed;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The "我喜欢的" page of MyTraceActivity: the feeds the login user loves, paged by feed id as in
 * FeedListFragment, shown with StoryLikeAdapter and loaded by FeedApiClient.fetchLoveFeeds.
 */
public final class LikedFeedsFragment extends Fragment implements Handler.Callback, AdapterView.OnItemClickListener, OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private FeedApiClient feedApiClient;
    private PullToRefreshListView pullToRefreshListView;
    private Handler handler;
    private ArrayList<Feed> feeds;
    private StoryLikeAdapter feedAdapter;
    private ListView listView;
    private View footerView;
    private boolean noMoreData;

    public static LikedFeedsFragment newInstance() {
        return new LikedFeedsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feeds = new ArrayList<Feed>();
        feedApiClient = new FeedApiClient();
        // Handler(this) delivers replies to handleMessage on the thread running onCreate, the main
        // thread, so views can be changed there.
        handler = new Handler(this);
        feedAdapter = new StoryLikeAdapter(feeds, getActivity());
        // The first page is requested here, once per fragment instance, with cursor "0" and tag
        // 16.
        feedApiClient.fetchLoveFeeds("0", handler, 16);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_lists, container, false);
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lists);
        listView = pullToRefreshListView.getRefreshableView();
        footerView = View.inflate(getActivity(), R.layout.layout_listview_footer, null);
        // The footer is added before setAdapter, as older ListView versions require, and stays
        // until the first reply removes it.
        listView.addFooterView(footerView);
        pullToRefreshListView.setAdapter(feedAdapter);
        pullToRefreshListView.setOnLastItemVisibleListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LinkedList<Feed> feedList = null;

        // arg1: 0 success, 1 failure; arg2: 16 first load, 17 load more, 18 refresh
        switch (msg.arg1) {

        case 0:
            // Any successful reply drops the loading footer. Removing a footer that is not
            // attached does nothing.
            listView.removeFooterView(footerView);
            // The reply must carry a LinkedList of Feed in obj, or this cast throws.
            feedList = (LinkedList<Feed>) msg.obj;

            switch (msg.arg2) {
            case 16:
                // Tag 16 clears and then falls through into 17's append. So a first load replaces
                // the rows, while a later page is added to the end.
                feeds.clear();
            case 17:
                feeds.addAll(feedList);
                feedAdapter.notifyDataSetChanged();
                break;
            case 18:
                pullToRefreshListView.onRefreshComplete();
                feeds.clear();
                feeds.addAll(feedList);
                feedAdapter.notifyDataSetChanged();
                break;
            }
            break;
        case 1:
            if (msg.arg2 == 18) {
                pullToRefreshListView.onRefreshComplete();
            } else if (msg.arg2 == 17) {
                // Only a failed load-more ends paging. Nothing in this class clears the flag, so
                // onLastItemVisible stops requesting for the rest of the fragment's life.
                noMoreData = true;
            }
            listView.removeFooterView(footerView);
            break;
        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Feed feed = (Feed) parent.getItemAtPosition(position);
        // The loading footer row yields null and is ignored.
        if (feed == null)
            return;
        Intent intent = new Intent(getActivity(), FeedDetialActivity.class);
        Bundle bundle = new Bundle();
        // The whole Feed travels as a Serializable extra under "feed".
        bundle.putSerializable("feed", feed);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh asks for the first page again with cursor "0" and tag 18. The current rows
        // stay until the reply replaces them.
        feedApiClient.fetchLoveFeeds("0", handler, 18);
    }

    @Override
    public void onLastItemVisible() {
        if (!noMoreData) {
            // This reads the row two before getCount, which counts header and footer rows too, and
            // uses its feed id as the next cursor. A row with no Feed behind it gives null, and no
            // request is made.
            Feed feed = (Feed) listView.getItemAtPosition(listView.getCount() - 2);
            if (feed != null) {
                listView.addFooterView(footerView);
                feedApiClient.fetchLoveFeeds(feed.getFeedid(), handler, 17);
            }
        }
    }
}
