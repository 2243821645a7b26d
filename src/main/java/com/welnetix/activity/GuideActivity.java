/*
 * Shows a three-page guide in a ViewPager with a circle indicator, and the start button on the
 * third page hands off to SkipToSplashListener.
 */
package com.welnetix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.welnetix.R;
import com.welnetix.ui.indicator.CirclePageIndicator;

import java.util.ArrayList;

public class GuideActivity extends Activity {
	/**
	 * Filled with the three inflated pages before GuidePagerAdapter is set; it is package-visible,
	 * so code holding the activity can read it.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pager = (ViewPager) findViewById(R.id.pager);
		View pager1 = View.inflate(this, R.layout.pager1, null);
		View pager2 = View.inflate(this, R.layout.pager2, null);
		View pager3 = View.inflate(this, R.layout.pager3, null);
		startButton = (Button) pager3.findViewById(R.id.btn_start);
		startButton.setOnClickListener(new SkipToSplashListener(this));
		pages.add(pager1);
		pages.add(pager2);
		pages.add(pager3);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pager.setAdapter(new GuidePagerAdapter(this));
		// Bound only after the pager has its adapter, so the indicator sees all three pages.
		indicator.setViewPager(pager);
	}

}
