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
import com.zenvalin.magazine.fragments.SignInFragment;
import com.zenvalin.magazine.fragments.SignUpFragment;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

/**
 * AccountActivity contains the Login/Signup forms.
 */
public class AccountActivity extends AppCompatActivity {
    private static final String TAG = "AccountActivity";

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide fragments for each of the
     * sections. We use a {@link FragmentPagerAdapter} derivative, which will keep every loaded
     * fragment in memory. If this becomes too memory intensive, it may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindString(R.string.SIGNIN_TITLE)
    String sLogin;
    @BindString(R.string.SIGNUP_TITLE)
    String sSignup;

    public static AccountActivity instance;


    /**
     * The activity opens on the sign-in tab unless the intent sets "isSignup" to true, which
     * selects the sign-up tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme only takes effect if it is set before super.onCreate and setContentView
        // inflate the layout. Only phones get the theme without an action bar.
        if (AppConfiguration.getDeviceType().equals("phone")) {
            this.setTheme(R.style.AppTheme_NoActionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        // The static reference is cleared again when this activity is destroyed.
        instance = this;

        // check to see which tab the user has clicked on (sign in or sign up fragment)
        int screen = 0;
        boolean isSignup = getIntent().getBooleanExtra("isSignup", false);
        if (isSignup) {
            screen = 1;
        }
        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // The start tab is chosen before setupWithViewPager, so the tab layout opens with that tab
        // selected.
        mViewPager.setCurrentItem(screen);

        // add the view pager to the tab layout
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    // pager adapter providing the sign in and sign up pages
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Any position other than 1 falls back to the sign-in page, although getCount limits
            // positions to 0 and 1.
            switch (position) {
                case 0:
                    fragment = SignInFragment.newInstance(position);
                    break;
                case 1:
                    fragment = SignUpFragment.newInstance(position);
                    break;
                default:
                    fragment = SignInFragment.newInstance(position);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        /**
         * Titles come from the bound string resources. Positions outside 0 and 1 get a null title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = sLogin;
                    break;
                case 1:
                    title = sSignup;
                    break;
            }
            return title;
        }
    }
}
