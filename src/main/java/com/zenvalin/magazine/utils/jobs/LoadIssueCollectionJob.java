/*
 * Builds an issue collection's list of issues on a job-queue worker thread, ending with an update
 * applied on the main thread. onRun downloads the manifest into the collection's cache file when
 * connected and parses every JSON object in it into an Issue. It then asks the collection's
 * InAppManager for SKU details and subscription ownership, and fetches the reader state only when
 * online. The collection update and IssueCollectionLoadedEvent are posted together to the main
 * thread. Any throwable posts IssueCollectionErrorEvent instead, and the job is not retried;
 * downloadManager is the one piece of state that onRun shares with onCancel.
 */
package com.zenvalin.magazine.utils.jobs;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.DownloadManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.network.NetworkManager;
import com.zenvalin.magazine.utils.events.IssueCollectionErrorEvent;
import com.zenvalin.magazine.utils.events.IssueCollectionLoadedEvent;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the issue list for an IssueCollection (formats at IssueCollection): downloads it when
 * online, reads it from the cache, fetches the SKU details and the reader's state, and hands the
 * result to the collection on the main thread.
 */
public class LoadIssueCollectionJob extends Job {
    private static final String TAG = "LoadIssueCollectionJob";
    private final IssueCollection issueCollection;
    private DownloadManager downloadManager;

    /** Construct new issue collection load job */
    public LoadIssueCollectionJob(IssueCollection issueCollection) {
        // Priority 0 and not persisted, so a queued load is dropped with the process; jobs sharing
        // the "application" group run one after another.
        super(new Params(0)
            .setPersistent(false).groupBy("application"));
        this.issueCollection = issueCollection;
    }

    @Override public void onAdded() {

    }

    @Override public void onRun() throws Exception {
        Settings settings = ApplicationManager.getInstance().getSettings();
        boolean online = ApplicationManager.getInstance().isNetworkConnected();
        File issuesFile = issueCollection.getCachedFile();

        // Offline, the list downloaded last is read; without one, reading it throws.
        if (online) {
            Log.d(TAG, "DOWNLOADING ISSUES: " + settings.newsStandManifestUrl);
            // Kept in a field rather than a local so that onCancel can stop this transfer.
            downloadManager = new DownloadManager(settings.newsStandManifestUrl);
            downloadManager.download(issuesFile);
        }
        // The whole file must be one JSON array; malformed text throws JSONException, which ends
        // the job through shouldReRunOnThrowable.
        JSONArray issuesJSON = new JSONArray(FileHelper.getStringFromFile(issuesFile));

        final List<Issue> issues = new ArrayList<>();
        ArrayList<String> productIds = new ArrayList<>();
        for (int i = 0; i < issuesJSON.length(); i++) {
            // Every element must be an object, or getJSONObject throws and no issue from this run
            // reaches the collection.
            Issue issue = new Issue(issueCollection, issuesJSON.getJSONObject(i));
            issues.add(issue);
            // Only priced issues take part in the SKU lookup, so free issues never get a SKU set.
            if (issue.hasPrice()) {
                productIds.add(issue.getProductId());
            }
        }

        // Google Play: prices of the paid issues, the subscriptions and whether one is owned
        List<SkuDetails> subscriptionSkus = null;
        // Stays false when there is no InAppManager or the bundle lists no subscriptions.
        boolean isSubscribedInStore = false;
        InAppManager inAppManager = issueCollection.getInAppManager();
        if (inAppManager != null) {
            if (!productIds.isEmpty()) {
                List<SkuDetails> skus = inAppManager.getPurchasesSkuDetails(productIds);
                if (skus != null) {
                    for (SkuDetails sku : skus) {
                        // Each SKU is given to every issue with the same product id; priced issues
                        // whose id the store did not return keep no SKU.
                        for (Issue issue : issues) {
                            if (issue.getProductId().equals(sku.productId)) {
                                issue.setSku(sku);
                            }
                        }
                    }
                }
            }

            ArrayList<String> subscriptionIds = new ArrayList<>();
            JSONArray subscriptionsJSON = ApplicationManager.getInstance().getBundle().getApp_subscriptions();
            for (int i = 0; i < subscriptionsJSON.length(); i++) {
                subscriptionIds.add(subscriptionsJSON.getString(i));
            }
            if (!subscriptionIds.isEmpty()) {
                subscriptionSkus = inAppManager.getSubscriptionsSkuDetails(subscriptionIds);
                for (String subscriptionId : subscriptionIds) {
                    // There is no break, so every id is checked, but ownership of any single
                    // subscription is enough to set the flag.
                    if (inAppManager.getBillingProcessor().isSubscribed(subscriptionId)) {
                        isSubscribedInStore = true;
                    }
                }
            }
        }

        // Final copies are needed because the anonymous Runnable below can only capture
        // effectively final locals.
        final List<SkuDetails> loadedSubscriptionSkus = subscriptionSkus;
        final boolean loadedIsSubscribedInStore = isSubscribedInStore;
        // The URL is purchasesUrl with the installation id appended directly. Offline it is null,
        // the same value the collection receives when the request fails.
        final JSONObject readerState = online ? getReaderState(settings.purchasesUrl + AppConfiguration.getUserId()) : null;

        // The collection is read by the views, so it changes on the main thread only.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                // The collection is updated before the event is posted, so subscribers that read
                // it on the event already see the new issues.
                issueCollection.update(issues, loadedSubscriptionSkus, loadedIsSubscribedInStore, readerState);
                EventBus.getDefault().post(new IssueCollectionLoadedEvent());
            }
        });
    }

    /**
     * @return the purchases API's answer, or null when the request or its JSON failed
     */
    private JSONObject getReaderState(String url) {
        NetworkManager networkManager = new NetworkManager(url);
        // A failed request skips parsing and falls through to return null.
        if (networkManager.get()) {
            try {
                return new JSONObject(networkManager.getResponseText());
            } catch (JSONException e) {
                Log.e(TAG, "Invalid reader state: " + e);
            }
        }
        return null;
    }

    @Override protected void onCancel() {
        // the manager only exists once the job has started running
        if (downloadManager != null) {
            downloadManager.cancel();
        }
    }

    @Override protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // String.valueOf turns a throwable without a message into the text "null" instead of
        // passing null to the log.
        Log.e(TAG, String.valueOf(throwable.getLocalizedMessage()));
        EventBus.getDefault().post(new IssueCollectionErrorEvent(throwable));
        // Returning false means the job is not retried; the error event is the only report of the
        // failure.
        return false;
    }
}
