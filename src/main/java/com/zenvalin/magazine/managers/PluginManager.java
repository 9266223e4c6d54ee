/*
 * Sends each app hook out to a private copy of the plugin id list. Every public hook turns its
 * argument into a short subject string: the activity's simple class name, the issue's name or the
 * product id. report() then writes one info line per plugin id. Because the list is copied at
 * construction, later changes to the caller's list do not reach the hooks. With an empty list, no
 * hook logs anything.
 */
package com.zenvalin.magazine.managers;

import android.app.Activity;
import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.models.Issue;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the app's hooks on to the plugins named in Settings.plugins. The app holds no plugin
 * classes, so each hook is reported to the log once for every plugin id.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final List<String> plugins;

    public PluginManager(List<String> plugins) {
        // A copy, so the caller's list can change without affecting the hooks; a null list throws
        // here.
        this.plugins = new ArrayList<>(plugins);
    }

    public void onSplashActivityCreated(Activity activity) {
        report("onSplashActivityCreated", activity.getClass().getSimpleName());
    }

    public void onShelfActivityCreated(Activity activity) {
        report("onShelfActivityCreated", activity.getClass().getSimpleName());
    }

    public void onIssueActivityCreated(Activity activity) {
        report("onIssueActivityCreated", activity.getClass().getSimpleName());
    }

    public void onIssueReadClicked(Issue issue) {
        report("onIssueReadClicked", issue.getName());
    }

    public void onIssueDownloadClicked(Issue issue) {
        report("onIssueDownloadClicked", issue.getName());
    }

    public void onIssueArchiveClicked(Issue issue) {
        report("onIssueArchiveClicked", issue.getName());
    }

    public void onIssuePurchaseClicked(Issue issue) {
        report("onIssuePurchaseClicked", issue.getName());
    }

    public void onSubscribeClicked(SkuDetails details) {
        // A null details object is logged with the subject "null" instead of throwing.
        report("onSubscribeClicked", details == null ? null : details.productId);
    }

    private void report(String hook, String subject) {
        for (String plugin : plugins) {
            // For example, plugins ["a", "b"] and onIssueReadClicked for issue "X" give two lines:
            // "a onIssueReadClicked X" and "b onIssueReadClicked X".
            Log.i(TAG, plugin + " " + hook + " " + subject);
        }
    }
}
