/*
 * Hosts the settings screen. It styles the support action bar with a custom title view and the
 * navigation colors from the shared Bundle, then places a SettingsFragment in the content area.
 * The fragment is a framework Fragment, so the framework fragment manager is used rather than the
 * support one.
 */
package com.zenvalin.magazine.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.SettingsFragment;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        //Replace fragment content
        Fragment frag = new SettingsFragment();
        android.app.FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction fTran = fragMgr.beginTransaction();
        // No content view is set, so the fragment fills the window's content container directly.
        fTran.replace(android.R.id.content, frag);
        fTran.commit();
    }

    private void setupActionBar() {
        // Set actionBar color and title
        ActionBar actionBar = getSupportActionBar();

        // When there is no action bar, for example under a no-action-bar theme, all styling is
        // skipped.
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_bar);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(ApplicationManager.getInstance().getBundle().getApp_nav_background_color()));
            ToolbarHelper.colorizeActionbar(actionBar, ApplicationManager.getInstance().getBundle().getApp_nav_button_color(), this);
            // The title view comes from the custom layout set above, so it can only be found after
            // setCustomView.
            TextView navigationTitle = (TextView) findViewById(R.id.action_bar_title);
            navigationTitle.setText(getString(R.string.TITLE_ACTIVITY_SETTINGS));
            navigationTitle.setTextColor(ApplicationManager.getInstance().getBundle().getApp_nav_title_color());
        }
    }

}
