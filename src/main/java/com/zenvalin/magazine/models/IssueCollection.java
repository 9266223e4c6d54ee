package com.zenvalin.magazine.models;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.utils.events.IssueDataUpdatedEvent;
import com.zenvalin.magazine.utils.events.RestorePurchasesErrorEvent;
import com.zenvalin.magazine.utils.jobs.LoadIssueCollectionJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The issues of the shelf, and the reader's subscription and opt-in state.
 * <p/>
 * load() downloads the issue list from Settings.newsStandManifestUrl into the cache directory
 * ("issues.json"; offline, the list downloaded last is read from there). The list is a JSON
 * array of issue objects, in shelf order:
 * <pre>
 * [
 *   {
 *     "name": "issue-2016-05",
 *     "title": "May 2016",
 *     "info": "The spring issue",
 *     "date": "2016-05-01",
 *     "cover": "http://host/covers/issue-2016-05.jpg",
 *     "url": "http://host/issues/issue-2016-05.zip",
 *     "product_id": "com.example.issue_2016_05",
 *     "unlock_type": "free",
 *     "categories": ["Travel", "Food"],
 *     "screenshots": ["http://host/shots/1.jpg", "http://host/shots/2.jpg"]
 *   }
 * ]
 * </pre>
 * <ul>
 * <li>"name": required and unique; names the issue's archive and directory</li>
 * <li>"title", "info", "date": texts shown on the shelf and in the preview</li>
 * <li>"cover", "screenshots": image URLs</li>
 * <li>"url": the issue's zip archive, whose root holds book.json (format at Book), index.html
 * and the pages</li>
 * <li>"product_id": Google Play product id of a paid issue; "" or absent when it is not sold</li>
 * <li>"unlock_type": "free" (default), "subscribe" (needs a subscription) or "optin" (needs a
 * validated opt-in)</li>
 * <li>"categories": category names for the shelf's category menu</li>
 * </ul>
 * Only "name" is required; absent strings are "" and absent arrays empty.
 * <p/>
 * When online, load() also asks Settings.purchasesUrl + AppConfiguration.getUserId() (HTTP GET)
 * for the reader's state, answered with a JSON object whose keys all default to false:
 * <pre>
 * { "subscribed": true, "optin_registered": true, "optin_validated": false }
 * </pre>
 * A failed state request leaves the state as it was. The reader also counts as subscribed while
 * Google Play reports one of the bundle's "app_subscriptions" (an array of subscription product
 * ids) as owned.
 * <p/>
 * Issues are kept across loads by name, so cells and running jobs keep referring to the same
 * Issue objects. Everything here is read and changed on the main thread.
 */
public class IssueCollection {

    /**
     * First entry of getCategories(); selecting it shows every issue.
     */
    public static final String ALL_CATEGORIES = "All";

    private static final String PATH_ISSUES = "issues.json";

    private List<Issue> issues = new ArrayList<>();
    private List<String> categories;
    private List<SkuDetails> subscriptionSkus;
    private InAppManager inAppManager;

    private boolean isSubscribedOnServer;
    private boolean isSubscribedInStore;
    private boolean isOptinRegistered;
    private boolean isOptinValidated;

    /**
     * Loads the issue list in the background. IssueCollectionLoadedEvent is posted (on the main
     * thread) once the issues are in place, IssueCollectionErrorEvent when no list could be had.
     */
    public void load() {
        ApplicationManager.getInstance().getJobManager().addJobInBackground(new LoadIssueCollectionJob(this));
    }

    /**
     * Takes in the result of a load; called by LoadIssueCollectionJob on the main thread.
     *
     * @param loadedIssues        the issues of the new list, in order
     * @param subscriptionSkus    SKU details of the bundle's subscriptions, null when unknown
     * @param isSubscribedInStore whether Google Play reports an owned subscription
     * @param readerState         the purchases API's answer, null when there was none
     */
    public void update(List<Issue> loadedIssues, List<SkuDetails> subscriptionSkus, boolean isSubscribedInStore, JSONObject readerState) {
        Map<String, Issue> issuesByName = new HashMap<>();
        for (Issue issue : issues) {
            issuesByName.put(issue.getName(), issue);
        }

        List<Issue> newIssues = new ArrayList<>();
        List<Issue> updatedIssues = new ArrayList<>();
        List<String> newCategories = new ArrayList<>();
        for (Issue loadedIssue : loadedIssues) {
            Issue issue = issuesByName.get(loadedIssue.getName());
            if (issue != null) {
                issue.update(loadedIssue);
                updatedIssues.add(issue);
            } else {
                issue = loadedIssue;
            }
            newIssues.add(issue);
            for (String category : issue.getCategories()) {
                if (!newCategories.contains(category)) {
                    newCategories.add(category);
                }
            }
        }
        issues = newIssues;
        if (newCategories.isEmpty()) {
            categories = null;
        } else {
            newCategories.add(0, ALL_CATEGORIES);
            categories = newCategories;
        }

        this.subscriptionSkus = subscriptionSkus;
        this.isSubscribedInStore = isSubscribedInStore;
        if (readerState != null) {
            isSubscribedOnServer = readerState.optBoolean("subscribed");
            isOptinRegistered = readerState.optBoolean("optin_registered");
            isOptinValidated = readerState.optBoolean("optin_validated");
        }

        for (Issue issue : updatedIssues) {
            EventBus.getDefault().post(new IssueDataUpdatedEvent(issue));
        }
    }

    /**
     * The file the issue list is downloaded to.
     */
    public File getCachedFile() {
        return new File(AppConfiguration.getCacheDirectory(), PATH_ISSUES);
    }

    // issues

    /**
     * @return all issues, in shelf order
     */
    public List<Issue> getIssues() {
        return new ArrayList<>(issues);
    }

    /**
     * @return the issues of a category, in shelf order; all issues for null or ALL_CATEGORIES
     */
    public List<Issue> getIssues(String category) {
        if (category == null || category.equals(ALL_CATEGORIES)) {
            return getIssues();
        }
        List<Issue> categoryIssues = new ArrayList<>();
        for (Issue issue : issues) {
            if (issue.getCategories().contains(category)) {
                categoryIssues.add(issue);
            }
        }
        return categoryIssues;
    }

    /**
     * @return ALL_CATEGORIES followed by the issues' categories in order of first use, or null
     * when no issue has a category
     */
    public List<String> getCategories() {
        return categories;
    }

    /**
     * @return the issue with this name, or null
     */
    public Issue getIssueByName(String name) {
        for (Issue issue : issues) {
            if (issue.getName().equals(name)) {
                return issue;
            }
        }
        return null;
    }

    public List<Issue> getDownloadingIssues() {
        List<Issue> downloadingIssues = new ArrayList<>();
        for (Issue issue : issues) {
            if (issue.isDownloading()) {
                downloadingIssues.add(issue);
            }
        }
        return downloadingIssues;
    }

    public void cancelDownloadingIssues(List<Issue> downloadingIssues) {
        for (Issue issue : downloadingIssues) {
            issue.cancelDownloadIssueJob();
        }
    }

    /**
     * @return true when at least one issue is sold through Google Play
     */
    public boolean isHasPriceIssues() {
        for (Issue issue : issues) {
            if (issue.hasPrice()) {
                return true;
            }
        }
        return false;
    }

    // reader state

    /**
     * @return SKU details of the bundle's subscriptions, null when the bundle has none or Google
     * Play gave none
     */
    public List<SkuDetails> getSubscriptionSkus() {
        return subscriptionSkus;
    }

    public boolean getIsSubscribed() {
        return isSubscribedOnServer || isSubscribedInStore;
    }

    public boolean getIsOptinRegistered() {
        return isOptinRegistered;
    }

    public boolean getIsOptinValidated() {
        return isOptinValidated;
    }

    // in-app billing

    public InAppManager getInAppManager() {
        return inAppManager;
    }

    public void setInAppManager(InAppManager inAppManager) {
        this.inAppManager = inAppManager;
    }

    /**
     * Reloads the owned products from Google Play and then the issues, which ends in
     * IssueCollectionLoadedEvent; posts RestorePurchasesErrorEvent when Google Play fails.
     */
    public void restorePurchases() {
        if (inAppManager != null && inAppManager.restorePurchases()) {
            load();
        } else {
            EventBus.getDefault().post(new RestorePurchasesErrorEvent(new Exception("Unable to restore purchases from Google Play.")));
        }
    }
}
