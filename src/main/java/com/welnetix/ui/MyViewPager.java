/*
 * ViewPager that claims every touch, blocks its parent from intercepting, and reports a press
 * released exactly where it began to a TapListener; other gestures page normally.
 */
package com.welnetix.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	private PointF downPoint = new PointF();
	private PointF currentPoint = new PointF();
	private TapListener listener;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public final void setListener(TapListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true for all events keeps touches away from child pages, so callers learn of
		// taps only through the listener.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Refreshed on every event so that at ACTION_UP it holds the release point; any drift from
		// downPoint, even a fractional one, makes the gesture a drag.
		currentPoint.x = event.getX();
		currentPoint.y = event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// released where it was pressed: treat as a tap
			if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y) {
				if (listener != null) {
					listener.onTap();
				}
				return true;
			}
		
		}

		
		return super.onTouchEvent(event);
	}
}
