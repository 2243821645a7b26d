/*
 * Draws a horizontal row of dots, one for each page of the attached ViewPager, with the current
 * page's dot white and the rest grey. setViewPager registers this view as the pager's page-change
 * listener and asks for a redraw. Each page selection redraws again. onDraw reads the page count
 * and current item straight from the pager, so nothing is drawn until a pager that has an adapter
 * is attached.
 */
package com.welnetix.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots under a ViewPager: one dot a page, the dot of the shown page filled in another
 * colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Stays null until setViewPager is called, and onDraw checks for that before using it.
	 */
	private ViewPager pager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This view becomes the pager's page-change listener, so selections reach onPageSelected;
		// the indicator keeps no current-page state of its own.
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The adapter is checked as well as the pager, because the pager may be attached before it
		// has an adapter.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		// The dot diameter is half the view's height, and centres are three radii apart, leaving a
		// gap of one radius between dots; for example, height 40 gives radius 10 and spacing 30,
		// and with 5 pages in width 200 the first centre is at (200 - 120) / 2 = 40 and the last
		// at 160.
		float radius = getHeight() / 4f;
		float spacing = radius * 3;
		float x = (getWidth() - spacing * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + spacing * i, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only the selected page affects the drawing, so a redraw on selection is enough.
		invalidate();
	}

	/**
	 * Scroll progress is ignored, so the fill jumps to the new dot at selection rather than
	 * sliding across.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
