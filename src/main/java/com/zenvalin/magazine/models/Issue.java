package com.zenvalin.magazine.models;

import com.anjlab.android.iab.v3.SkuDetails;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.utils.jobs.DownloadIssueJob;
import com.zenvalin.magazine.utils.jobs.ExtractIssueJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One issue of the shelf, read from an object of the issue list (the format is described at
 * IssueCollection). Its archive is downloaded to the cache directory as "NAME.zip" and
 * extracted into AppConfiguration.getMagazinesDirectory()/NAME; the state methods follow
 * those files and the issue's running jobs.
 */
public class Issue {

    public static final String UNLOCK_TYPE_FREE = "free";
    public static final String UNLOCK_TYPE_SUBSCRIBE = "subscribe";
    public static final String UNLOCK_TYPE_OPTIN = "optin";

    private final IssueCollection issueCollection;

    private String name;
    private String title;
    private String info;
    private String date;
    private String cover;
    private String url;
    private String productId;
    private String unlockType;
    private List<String> categories;
    private List<String> screenShots;
    private SkuDetails sku;

    private DownloadIssueJob downloadIssueJob;
    private ExtractIssueJob extractIssueJob;

    /**
     * @throws JSONException when the object has no "name"
     */
    public Issue(IssueCollection issueCollection, JSONObject json) throws JSONException {
        this.issueCollection = issueCollection;
        name = json.getString("name");
        title = json.optString("title");
        info = json.optString("info");
        date = json.optString("date");
        cover = json.optString("cover");
        url = json.optString("url");
        productId = json.optString("product_id");
        unlockType = json.optString("unlock_type", UNLOCK_TYPE_FREE);
        categories = getStrings(json.optJSONArray("categories"));
        screenShots = getStrings(json.optJSONArray("screenshots"));
    }

    private static List<String> getStrings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                strings.add(array.getString(i));
            }
        }
        return strings;
    }

    /**
     * Takes the metadata and SKU of a newer copy of this issue, keeping this instance (which the
     * cells and running jobs refer to).
     */
    void update(Issue newer) {
        title = newer.title;
        info = newer.info;
        date = newer.date;
        cover = newer.cover;
        url = newer.url;
        productId = newer.productId;
        unlockType = newer.unlockType;
        categories = newer.categories;
        screenShots = newer.screenShots;
        sku = newer.sku;
    }

    // metadata

    public List<String> getCategories() {
        return categories;
    }

    public String getCover() {
        return cover;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    /**
     * The issue's unique name, also the name of its directory and archive.
     */
    public String getName() {
        return name;
    }

    /**
     * Google Play product id of a paid issue, "" for an issue that is not sold.
     */
    public String getProductId() {
        return productId;
    }

    public List<String> getScreenShots() {
        return screenShots;
    }

    public String getTitle() {
        return title;
    }

    /**
     * "free", "subscribe" (needs a subscription) or "optin" (needs a validated opt-in).
     */
    public String getUnlockType() {
        return unlockType;
    }

    /**
     * URL of the issue's zip archive.
     */
    public String getUrl() {
        return url;
    }

    // price

    /**
     * SKU details of the issue's product, fetched with the issue list. When they were not
     * available then, they are asked of the InAppManager again.
     *
     * @return the details, or null for an issue that is not sold or while Google Play has none
     */
    public SkuDetails getSku() {
        if (sku == null && hasPrice()) {
            InAppManager inAppManager = issueCollection.getInAppManager();
            if (inAppManager != null) {
                sku = inAppManager.getPurchaseSkuDetails(productId);
            }
        }
        return sku;
    }

    public void setSku(SkuDetails sku) {
        this.sku = sku;
    }

    /**
     * @return the localised price text of the SKU, or null when there is none
     */
    public String getPrice() {
        SkuDetails details = getSku();
        return details == null ? null : details.priceText;
    }

    /**
     * @return true for an issue sold through Google Play (one with a product id)
     */
    public boolean hasPrice() {
        return productId.length() > 0;
    }

    /**
     * @return true when a paid issue has no price to show, because its SKU details are unknown
     */
    public boolean hasInvalidPrice() {
        String price = getPrice();
        return price == null || price.length() == 0;
    }

    /**
     * @return true when the issue's product is owned, as Google Play reports it
     */
    public boolean isPurchased() {
        InAppManager inAppManager = issueCollection.getInAppManager();
        return hasPrice() && inAppManager != null && inAppManager.isPurchased(productId);
    }

    // files

    /**
     * The downloaded zip archive, present from the end of the download until it is extracted.
     */
    public File getArchiveFile() {
        return new File(AppConfiguration.getCacheDirectory(), name + ".zip");
    }

    /**
     * The directory the archive is extracted into, holding book.json and the pages.
     */
    public File getDirectory() {
        return new File(AppConfiguration.getMagazinesDirectory(), name);
    }

    // state

    public boolean isDownloading() {
        return downloadIssueJob != null && !downloadIssueJob.isCompleted();
    }

    /**
     * @return true while the complete archive is on disk (the download writes it only at its end)
     */
    public boolean isDownloaded() {
        return getArchiveFile().isFile();
    }

    public boolean isExtracting() {
        return extractIssueJob != null && !extractIssueJob.isCompleted();
    }

    /**
     * @return true when the issue's directory exists (the extraction creates it only at its end)
     */
    public boolean isExtracted() {
        return getDirectory().isDirectory();
    }

    // jobs

    /**
     * Starts downloading the archive, unless a download is running already.
     */
    public void startDownloadIssueJob() {
        if (isDownloading()) {
            return;
        }
        downloadIssueJob = new DownloadIssueJob(this);
        ApplicationManager.getInstance().getJobManager().addJobInBackground(downloadIssueJob);
    }

    /**
     * Stops a running download; no event is posted for it.
     */
    public void cancelDownloadIssueJob() {
        if (downloadIssueJob != null) {
            downloadIssueJob.cancel();
        }
    }

    /**
     * Starts extracting the downloaded archive, unless an extraction is running already.
     */
    public void startExtractIssueJob() {
        if (isExtracting()) {
            return;
        }
        extractIssueJob = new ExtractIssueJob(this);
        ApplicationManager.getInstance().getJobManager().addJobInBackground(extractIssueJob);
    }
}
