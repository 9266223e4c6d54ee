package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zenvalin.magazine.R;

/**
 * The app's preference screen, built from res/xml/preferences.xml. Hosted by SettingsActivity.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
