// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase (com.handmark.pulltorefresh.library),
// which no registry serves as a jar. It keeps the real names of the members and nested types the app uses:
// a vertical layout with a small header line above a frame that holds the refreshable view. A downward drag
// that starts while the view is at its top, or setRefreshing(), shows the header and calls the
// OnRefreshListener; onRefreshComplete() hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** How far (in dp) the view must be pulled down before releasing starts a refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private final TextView header;
	private final FrameLayout refreshableViewWrapper;
	private final T refreshableView;
	private final int touchSlop;
	private final int pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean tracking;
	private boolean pulling;
	private float initialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

		header = new TextView(context);
		header.setText("Loading...");
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		refreshableViewWrapper = new FrameLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/** Creates the view that the user pulls (the ListView of PullToRefreshListView). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very top, so that a downward drag means "refresh". */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	protected final FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing state and calls the refresh listener, as a pull past the threshold does. */
	public final void setRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setVisibility(VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = isReadyForPull();
			pulling = false;
			initialY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking && event.getY() - initialY > touchSlop && isReadyForPull()) {
				pulling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			pulling = false;
			break;
		}
		return pulling;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the press, e.g. over an empty list.
			tracking = isReadyForPull();
			pulling = false;
			initialY = event.getY();
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (tracking && event.getY() - initialY > touchSlop) {
				pulling = true;
			}
			return tracking;
		case MotionEvent.ACTION_UP:
			boolean release = pulling && event.getY() - initialY >= pullDistance;
			tracking = false;
			pulling = false;
			if (release) {
				setRefreshing();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			pulling = false;
			return true;
		}
		return false;
	}
}
