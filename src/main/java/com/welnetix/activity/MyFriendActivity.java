/*
 * Shows the user's following and follower lists in a ViewPager under a TabPageIndicator. It reuses
 * the activity_mytrace layout with its own title. MyFriendPagerAdapter is built with this
 * activity, and the back button gets a MyFriendCloseClickListener.
 */
package com.welnetix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.fragment.FollowerListFragment;
import com.welnetix.fragment.FollowingListFragment;
import com.welnetix.ui.indicator.TabPageIndicator;

import java.util.ArrayList;

public class MyFriendActivity extends FragmentActivity {
	private ViewPager pager;
	/**
	 * Two page titles. Their order matches the order of the entries added to fragments.
	 */
	static final String[] tabTitles = new String[] { "关注", "粉丝" };

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrace);

		findViewById(R.id.actionbar_back).setOnClickListener(
				new MyFriendCloseClickListener(this));

		((TextView) findViewById(R.id.actionbar_title)).setText("关注·粉丝");
		pager = (ViewPager) findViewById(R.id.pager);
		MyFriendPagerAdapter adapter = new MyFriendPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Fragments are added after the pager and indicator are set up, one per entry in
		// tabTitles: 关注 shows the following, 粉丝 the followers.
		fragments.add(FollowingListFragment.newInstance());
		fragments.add(FollowerListFragment.newInstance());

	}
}
