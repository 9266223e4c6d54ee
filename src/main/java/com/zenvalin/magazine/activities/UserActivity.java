/*
 * Profile and Purchases screens shown as two swipeable tabs. A ViewPager holds the fragments from
 * the inner adapter, and the TabLayout takes its tab labels from that adapter. A static field
 * keeps the latest live instance for other code to reach.
 */
package com.zenvalin.magazine.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.ProfileFragment;
import com.zenvalin.magazine.fragments.PurchasesFragment;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

public class UserActivity extends AppCompatActivity {
	private static final String TAG = "UserActivity";

	/**
	 * Holds the most recently created instance. It is set in onCreate and cleared when that
	 * instance is destroyed.
	 */
	public static UserActivity instance = null;

	@BindString(R.string.PROFILE_TITLE) String sProfile;
	@BindString(R.string.PURCHASES_TITLE) String sPurchases;

	@BindView(R.id.container) ViewPager mViewPager;
	@BindView(R.id.tabs) TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme must be set before setContentView inflates the layout.
		if(AppConfiguration.getDeviceType().equals("phone"))
			setTheme(R.style.AppTheme_NoActionBar);

		setContentView(R.layout.activity_user);
		ButterKnife.bind(this);

		UserActivity.instance = this;

		// create the adapter for our tabs
		SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Tab labels come from getPageTitle, so the adapter has to be set on the pager first.
		tabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	protected void onDestroy() {
		// The comparison stops an older instance being destroyed late from clearing the reference
		// to a newer one.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch(position) {
				case 0:
					fragment = ProfileFragment.newInstance(position);
					break;
				case 1:
					fragment = PurchasesFragment.newInstance(position);
					break;
				default:
					fragment = ProfileFragment.newInstance(position);
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch(position) {
				case 0:
					title = sProfile;
					break;
				case 1:
					title = sPurchases;
					break;
			}

			return title;
		}
	}
}
