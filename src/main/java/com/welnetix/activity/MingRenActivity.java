/*
 * Shows two user lists in a ViewPager under a TabPageIndicator, with a back button and a fixed
 * title. MingRenPagerAdapter is built with this activity. fragments receives a DaUserListFragment
 * and a MingUserListFragment after the adapter is set.
 */
package com.welnetix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.R;
import com.welnetix.fragment.DaUserListFragment;
import com.welnetix.fragment.MingUserListFragment;
import com.welnetix.ui.indicator.TabPageIndicator;

import java.util.ArrayList;

public class MingRenActivity extends FragmentActivity{
	private ImageView backButton;
	private TextView  titleView;
	private ViewPager pager;
	/**
	 * One title per page. The order matches the entries added to fragments: index 0 is the
	 * DaUserListFragment and index 1 is the MingUserListFragment.
	 */
	static final String[] tabTitles = new String[] { "热播达人", "名师名家" };
 
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrace);
		backButton = (ImageView) findViewById(R.id.actionbar_back);
		backButton.setOnClickListener(new MingRenFinishClickListener(this));
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText("名师·达人");
		pager = (ViewPager) findViewById(R.id.pager);
		MingRenPagerAdapter adapter = new MingRenPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	
		// Filled last, after setAdapter and setViewPager. The order here must stay aligned with
		// tabTitles.
		fragments.add(DaUserListFragment.newInstance());
		fragments.add(MingUserListFragment.newInstance());

	}
}
