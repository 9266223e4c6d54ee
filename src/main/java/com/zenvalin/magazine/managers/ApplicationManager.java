/*
 * Holds the app's shared objects for the whole process. onCreate publishes the instance to a
 * static field, then builds Settings, the job manager, the bundle and issue collection, the
 * licence and plugin managers and the rating setup, in that order. Other code reaches them through
 * getInstance() and the getters, and only onCreate assigns them. Before onCreate has run,
 * getInstance() returns null, and a Settings failure stops start-up.
 */
package com.zenvalin.magazine.managers;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.path.android.jobqueue.JobManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Settings;

import hotchemi.android.rate.AppRate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Application. It builds the shared models and managers once, at start, and hands them
 * out through getInstance().
 */
public class ApplicationManager extends Application {

    /**
     * Assigned only in onCreate, so it stays null until the system has created the Application.
     */
    private static ApplicationManager instance;

    private Settings settings;
    private Bundle bundle;
    private IssueCollection issueCollection;
    private JobManager jobManager;
    private LicenceManager licenceManager;
    private PluginManager pluginManager;

    public static ApplicationManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the models are built, so getInstance() already returns this object while they
        // are being constructed.
        instance = this;

        // Settings come first: the managers below read their keys and urls from it.
        try {
            settings = new Settings();
        } catch (JSONException e) {
            // Start-up fails outright instead of running without settings, because the licence,
            // plugin and rating steps below read its fields.
            throw new IllegalStateException("settings.json is missing a required key", e);
        }
        jobManager = new JobManager(this);
        bundle = new Bundle();
        issueCollection = new IssueCollection();
        licenceManager = new LicenceManager(this, settings.googlePlayLicenseKey);
        pluginManager = new PluginManager(settings.plugins);
        configureRating(settings.ratingOptions);
    }

    /**
     * Sets the rating library's conditions from Settings' rating_options; ShelfActivity only asks
     * it to show the dialog when they are met.
     */
    private void configureRating(JSONObject options) {
        // Missing keys fall back to the defaults given here: 10 install days, 10 launches, a
        // remind interval of 1 and a visible never button.
        AppRate.with(this)
                .setInstallDays(options.optInt("install_days", 10))
                .setLaunchTimes(options.optInt("launch_times", 10))
                .setRemindInterval(options.optInt("remind_interval", 1))
                .setShowNeverButton(options.optBoolean("show_never_button", true))
                .monitor();
    }

    public Settings getSettings() {
        return settings;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public IssueCollection getIssueCollection() {
        return issueCollection;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public LicenceManager getLicenceManager() {
        return licenceManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no network at all, so it counts as disconnected, just like a
        // network that exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
