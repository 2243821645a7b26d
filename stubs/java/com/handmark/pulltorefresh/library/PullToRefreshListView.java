// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshListView (com.handmark.pulltorefresh.library),
// which no registry serves as a jar. It holds a ListView as its refreshable view (see PullToRefreshBase for
// the pull and refreshing state) and has the real names of the list members the app calls. An
// OnScrollListener on the ListView calls the OnLastItemVisibleListener when a scroll comes to rest with the
// list's last item in view, and passes every scroll event on to the listener given to setOnScrollListener.
// Like the real library's list extras, the ListView holds a loading frame as its first header and, from
// setAdapter on, another as its last footer, so the app's rows start at position 1 (its item listeners use
// position - 1).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private OnLastItemVisibleListener onLastItemVisibleListener;
	private AbsListView.OnScrollListener onScrollListener;
	private boolean lastItemVisible;
	private FrameLayout footerFrame;

	public PullToRefreshListView(Context context) {
		super(context);
		getRefreshableView().setOnScrollListener(scrollListener);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(scrollListener);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Like the real library: the layout's list attributes go to the ListView, which gets its own id.
		ListView listView = new InternalListView(context, attrs);
		listView.setId(android.R.id.list);
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= listView.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		if (footerFrame == null) {
			footerFrame = new FrameLayout(getContext());
			getRefreshableView().addFooterView(footerFrame, null, false);
		}
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	/** Shows the given view in place of the list while the list is empty. */
	public final void setEmptyView(View emptyView) {
		if (emptyView != null) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			getRefreshableViewWrapper().addView(emptyView);
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// As in the real library, the last or the second-to-last row (a footer) counts as the last item.
			lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			if (onScrollListener != null) {
				onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
				onLastItemVisibleListener.onLastItemVisible();
			}
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(view, scrollState);
			}
		}
	};

	/** As the real library's InternalListView: the footer frame also comes when the app sets the adapter on the ListView itself. */
	private final class InternalListView extends ListView {
		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			if (footerFrame == null) {
				footerFrame = new FrameLayout(getContext());
				addFooterView(footerFrame, null, false);
			}
			super.setAdapter(adapter);
		}
	}
}
