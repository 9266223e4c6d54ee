/*
 * Lists the subscription products held by the app-wide issue collection, one row per SKU, using
 * SubscribeAdapter. The action bar gets a custom layout whose background, button and title colours
 * come from the app-wide bundle.
 */
package com.zenvalin.magazine.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.adapters.SubscribeAdapter;

import java.util.List;

public class SubscribeActivity extends AppCompatActivity {
	private static final String TAG = "SubscribeActivity";

	@BindView(R.id.listView) ListView mListView;

	private IssueCollection issueCollection;

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// The action bar is null when the theme has none, and then no styling is applied.
		if(actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_bar);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			// set actionbar background
			actionBar.setBackgroundDrawable(new ColorDrawable(ApplicationManager.getInstance().getBundle().getApp_nav_background_color()));

			ToolbarHelper.colorizeActionbar(actionBar, ApplicationManager.getInstance().getBundle().getApp_nav_button_color(), this);

			// The title TextView lives in custom_action_bar, so it can only be found after
			// setCustomView has inflated it.
			TextView tv = (TextView) findViewById(R.id.action_bar_title);
			tv.setText(getString(R.string.TITLE_ACTIVITY_SUBSCRIPTIONS));
			tv.setTextColor(ApplicationManager.getInstance().getBundle().getApp_nav_title_color());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be set before setContentView, since views take their styling when they
		// are inflated.
		if(AppConfiguration.getDeviceType().equals("phone"))
			setTheme(R.style.AppTheme);

		setContentView(R.layout.activity_subscribe);
		ButterKnife.bind(this);
		setupActionBar();

		// The collection is the one SplashActivity loaded, so its subscription SKUs should already
		// be filled in.
		issueCollection = ApplicationManager.getInstance().getIssueCollection();

		List<SkuDetails> skus = issueCollection.getSubscriptionSkus();
		// With a null or empty SKU list, no adapter is set and the list stays empty.
		if(skus != null && skus.size() > 0) {
			SubscribeAdapter adapter = new SubscribeAdapter(this, getLayoutInflater(), skus);
			mListView.setAdapter(adapter);
		}
	}
}
