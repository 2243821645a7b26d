/*
 * Shows the user's liked and commented feeds in a ViewPager under a TabPageIndicator. It has a
 * back button and a fixed title. MyTracePagerAdapter is built with this activity.
 */
package com.welnetix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.fragment.FeedListFragment;
import com.welnetix.fragment.LikedFeedsFragment;
import com.welnetix.ui.indicator.TabPageIndicator;

import java.util.ArrayList;

public class MyTraceActivity extends FragmentActivity {
	private ViewPager pager;
	/**
	 * Two page titles. Index 0 matches the LikedFeedsFragment and index 1 the FeedListFragment, in
	 * the order they are added to fragments.
	 */
	static final String[] tabTitles = new String[] { "我喜欢的", "我评论的" };
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrace);

		findViewById(R.id.actionbar_back).setOnClickListener(
				new MyTraceCloseClickListener(this));
		((TextView) findViewById(R.id.actionbar_title)).setText("我的足迹");
		pager = (ViewPager) findViewById(R.id.pager);
		MyTracePagerAdapter adapter = new MyTracePagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Added after the adapter and indicator are set up. The order must stay aligned with
		// tabTitles.
		fragments.add(LikedFeedsFragment.newInstance());
		fragments.add(FeedListFragment.newInstance());

	}
}
