package com.zenvalin.magazine.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.anjlab.android.iab.v3.SkuDetails;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.events.ArchiveIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueErrorEvent;
import com.zenvalin.magazine.utils.events.DownloadIssueProgressEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueCompleteEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueErrorEvent;
import com.zenvalin.magazine.utils.events.ExtractIssueProgressEvent;
import com.zenvalin.magazine.utils.events.IssueDataUpdatedEvent;
import com.zenvalin.magazine.utils.jobs.ArchiveIssueJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.adapters.IssueAdapter;

import java.util.List;

/**
 *  Displays issue data information such as screenshot and name,
 *  as well as issue actions and menu buttons.
 *  Issue cells are always embedded within a RecyclerView.
 *
 */

public class IssueCellView extends RecyclerView.ViewHolder {

    /**
     * TAG is not read anywhere in this class.
     */
    private static final String TAG = IssueCellView.class.getSimpleName();

    @BindView(R.id.actionButton) public Button mActionButton;
    @BindView(R.id.cirleLoadingView) CircleLoadingView mCirleLoadingView;
    @BindView(R.id.archiveButton) Button mArchiveButton;
    @BindView(R.id.fileSizeLabel) TextView mFileSizeLabel;
    @BindView(R.id.infoLabel) TextView mInfoLabel;
    @BindView(R.id.issueCover) ImageView mIssueCover;
    @BindView(R.id.loadingLabel) TextView mLoadingLabel;
    @BindView(R.id.titleLabel) TextView mTitleLabel;
    @BindView(R.id.subscribeButton) Button mSubscribeButton;
    @BindString(R.string.EXTRACTING_TEXT) String sIssueExtracting;
    @BindString(R.string.DOWNLOADING_TEXT) String sIssueDownloading;
    @BindString(R.string.ARCHIVE_ALERT_TITLE) String sConfirmation;
    @BindString(R.string.ARCHIVE_ALERT_MESSAGE) String sConfirmationDelete;
    @BindString(R.string.TITLE_OK) String sYes;
    @BindString(R.string.TITLE_CANCEL) String sNo;
    @BindString(R.string.ERROR_DOWNLOAD_TASK_IO) String sErrorDownload;
    @BindString(R.string.ACTION_DOWNLOADED_TEXT) String sDownloaded;
    @BindString(R.string.SUBSCRIBE_BUTTON_TEXT) String sSubscribe;
    @BindString(R.string.OPENING_TEXT) String sOpening;
    @BindString(R.string.ACTION_UNLOCK_TEXT) String sUnlock;
    @BindString(R.string.FREE_TEXT) String sGet;


    private boolean readable = false;
    private Issue issue;

    private String loadingLabel;

    private boolean isSubscribed;
    private boolean isOptinRegistered;
    private boolean isOptinValidated;

    private Context context;
    private ShelfActivity shelfActivity;
    private View view;
    private int viewType;


    final private IssueCollection issueCollection;

    /**
     * Reads ShelfActivity.instance here, so a shelf activity must already exist when a cell is
     * created.
     */
    public IssueCellView(View itemView, int viewType, IssueCollection issueCollection) {
        super(itemView);
        // Binding has to come before initialize(), which reads mSubscribeButton.
        ButterKnife.bind(this, itemView);

        this.context = itemView.getContext();
        this.shelfActivity = ShelfActivity.instance;
        this.view = itemView;
        this.viewType = viewType;
        this.issueCollection = issueCollection;

        // initialize() depends on context, viewType and issueCollection, so it runs only after
        // they are assigned.
        initialize();

        // EventBus register throws if the subscriber is already registered, so the check keeps a
        // second registration from failing.
        if (!EventBus.getDefault().isRegistered(IssueCellView.this)) {
            EventBus.getDefault().register(IssueCellView.this);
        }
    }

    /**
     * Asks user to confirm the 'delete' action before
     * removing the issue. Fires a delete job if confirmed.
     */
    private void archiveIssue() {
        // The cancel button has no listener and only dismisses. On confirm the job runs in the
        // background, and the cell changes only when ArchiveIssueCompleteEvent arrives.
        new AlertDialog.Builder(context)
                .setTitle(sConfirmation)
                .setMessage(sConfirmationDelete)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(sNo, null)
                .setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Start job
                        ArchiveIssueJob job = new ArchiveIssueJob(issue);
                        ApplicationManager.getInstance().getJobManager().addJobInBackground(job);

                        // Notify Plugin Manager for Issue Archive
                        ApplicationManager.getInstance().getPluginManager().onIssueArchiveClicked(issue);
                    }
                }).show();
    }

    /**
     * Opens issue in reader.
     */
    private void readIssue() {
        shelfActivity.readIssue(issue);
    }

    /**
     * Triggers one of paying, subscribing or simple download methods.
     * Presents connection dialog if no Internet access.
     */
    public void actionButtonPressed() {

        // The order is subscription gate, then price, then opt-in, then read, else download.
        // updateView() picks the button label in the same order, so the label matches the action.
        // The subscription and opt-in flags are the ones updateView() last read from the
        // collection.
        if (issue.getUnlockType().equals("subscribe") && !isSubscribed) {
            shelfActivity.openSubscribeActivity();

        } else if (issue.hasPrice() && !issue.isPurchased()) {
            // Get Sku details
            SkuDetails skuDetails = issue.getSku();
            // The purchase flow is keyed by the SKU's productId.
            ShelfActivity.instance.purchase(skuDetails.productId);

            // Notify Plugin Manager for Purchase
            ApplicationManager.getInstance().getPluginManager().onIssuePurchaseClicked(issue);

        } else if (issue.getUnlockType().equals("optin") && !isOptinValidated) {
            shelfActivity.openOptinDialog();

        } else if (readable && !issue.isDownloading()) {
            // Read issue
            readIssue();

        } else {
            // Download issue
            downloadIssue();
        }
    }

    /**
     * Click binding and programmatic callers share the same decision logic.
     */
    @OnClick(R.id.actionButton)
    public void actionButtonPressed(View view) {
        actionButtonPressed();
    }

    /**
     * Triggers issue archive when 'delete' button is pressed.
     * @param view Button view.
     */
    @OnClick(R.id.archiveButton)
    public void archiveButtonPressed(View view) {
        archiveIssue();
    }

    /**
     * Launches issue download job and updates view's content & layout.
     * Presents connection dialog if no Internet access.
     */
    public void downloadIssue() {
        // Without a connection no job is started and the cell is not refreshed.
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            // Start download job
            issue.startDownloadIssueJob();

            // Notify Plugin Manager for Issue Download
            ApplicationManager.getInstance().getPluginManager().onIssueDownloadClicked(issue);

            // Refresh content & layout
            updateView();
        } else {
            shelfActivity.openConnectionDialog();
        }
    }

    /**
     * Launches issue extract job and updates view's content & layout.
     */
    public void extractZip() {
        // Extraction starts only once the download has finished.
        if (issue.isDownloaded()) {
            issue.startExtractIssueJob();
            updateView();
        } else {
            // The error goes out through the bus, so it reaches this cell's own handler. That
            // handler shows sErrorDownload, not the Throwable's message.
            EventBus.getDefault().post(new DownloadIssueErrorEvent(issue, new Throwable("sErrorDownload")));
        }
    }

    public Issue getIssue() {
        return issue;
    }

    /**
     * Initializes cell layout size based
     * on global constants & screen size.
     */
    public void initialize() {

        // Change size of view.
        double issueCellMargin = shelfActivity.getIssueCellMargin();
        // Static layout setting; it must be non-null because equals() is called on it.
        String issueCellType = IssueAdapter.issueCellType;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen width in dp, e.g. 1080 px at density 3.0 gives 360 dp.
        double widthDp = displayMetrics.widthPixels/displayMetrics.density;
        // Header cell (viewType 1) only toggles the subscribe button and is never resized. Null
        // SKUs hide it, an empty list leaves visibility unchanged, and a non-empty list shows it.
        if (viewType == IssueAdapter.VIEW_TYPE_FIRST_ISSUE) {
            List<SkuDetails> skus = issueCollection.getSubscriptionSkus();
            if (null == skus) {
                if (null != mSubscribeButton) mSubscribeButton.setVisibility(View.GONE);
            } else if (skus.size() > 0) {
                if (null != mSubscribeButton) mSubscribeButton.setVisibility(View.VISIBLE);
            }
            return ;
        } else if (viewType == IssueAdapter.VIEW_TYPE_ISSUE) {
            // Only "simple" cells of viewType 2 are resized; every other case keeps the layout's
            // own size.
            if (issueCellType.equals("simple")) {
                double issueCellWidth;
                double issueCellHeight;
                if (AppConfiguration.getDeviceType().equals("phone")) {
                    // Phone example: 360 dp / 2 = 180 dp, ×3.0 = 540 px, minus 3 × margin 10 = 510
                    // px. The height is 1.7 × 510 = 867 px.
                    issueCellWidth  = (widthDp/2);
                    issueCellWidth *= displayMetrics.density;
                    issueCellWidth -= (issueCellMargin * 3);
                    issueCellHeight = 1.7 * issueCellWidth;
                } else {
                    // Tablet example: (800 dp − 4 × 10) / 3 ≈ 253.3. With density 2.0 the height
                    // is 253.3 × 2 × 1.7 ≈ 861 px.
                    issueCellWidth = ((widthDp - (issueCellMargin * 4)) / 3);
                    issueCellHeight = issueCellWidth * displayMetrics.density * 1.7;
                }

                // Only the height is applied, and the int cast truncates it. The width stays
                // WRAP_CONTENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Change cover size on screen before displayed
                params.height = (int)issueCellHeight;
                view.setLayoutParams(params);
                return;
            }
        }
    }

    /**
     * Opens issue preview when issue
     * cover is pressed.
     *
     * @param view Cover image view.
     */
    @OnClick(R.id.issueCover)
    public void issueCoverPressed(View view) {
        // The holder itself is passed along with the issue.
        shelfActivity.openPreviewActivity(this, issue);
    }

    /**
     * Event is broadcasted by EventBus once an issue archive
     * is completed. It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(ArchiveIssueCompleteEvent event) {
        // Matching is by reference, so only the same Issue instance counts, not an equal copy.
        if (event.getIssue() == issue) {
            readable = false;
            updateView();
        }
    }

    /**
     * Event is broadcasted by EventBus once an issue download
     * is completed. It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(DownloadIssueCompleteEvent event) {
        if (event.getIssue() == issue) {
            // A finished download leads straight into extraction.
            extractZip();
        }
    }

    /**
     * Event is broadcasted by EventBus once an issue download
     * has an attached error. It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(DownloadIssueErrorEvent event) {
        if (event.getIssue() == issue) {
            // mLoadingLabel exists only in some layouts.
            if (null != mLoadingLabel ) {
                mLoadingLabel.setText(sErrorDownload);
            }
            Toast.makeText(context, sErrorDownload, Toast.LENGTH_LONG).show();
            updateView();
        }
    }

    /**
     * Event is broadcasted by EventBus whenever an issue download
     * makes progress.
     * It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(DownloadIssueProgressEvent event) {
        if (event.getIssue() == issue) {
            if (null != mLoadingLabel ) {
                mLoadingLabel.setText(sIssueDownloading);
            }
            updateView();

            // Change progression dial
            mCirleLoadingView.setPercent(event.getProgress());
            // Bytes are turned into MB by integer division by 1048576 (2^20). For example 5767168
            // bytes at 42% shows "42% (5 MB)", and anything under 1 MB shows 0.
            mFileSizeLabel.setText(event.getProgress() + "% (" + String.valueOf(event.getBytesSoFar() / 1048576L) + " MB)");
        }
    }

    /**
     * Event is broadcasted by EventBus once an issue extract
     * is completed. It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(ExtractIssueCompleteEvent event) {
        if (event.getIssue() == issue) {
            // updateView() sets readable again from the issue's state. If the issue does not
            // report itself as extracted, this true is overwritten with false.
            readable = true;
            updateView();
        }
    }

    /**
     * Event is broadcasted by EventBus once an issue extract
     * has an attached error. It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(ExtractIssueErrorEvent event) {
        if (event.getIssue() == issue) {
            // updateView() sets readable again from the issue's state.
            readable = false;
            // Show toast
            Toast.makeText(context, "Could not extract this issue.", Toast.LENGTH_LONG).show();
            updateView();
        }
    }

    /**
     * Extraction progress changes only the label and dial, without a full updateView().
     */
    public void onEventMainThread(ExtractIssueProgressEvent event) {
        if (event.getIssue() == issue) {
            if (null != mLoadingLabel ) {
                mLoadingLabel.setText(sIssueExtracting);
            }
            mCirleLoadingView.setPercent(event.getProgress());
            // Percent only; no byte count is shown during extraction.
            mFileSizeLabel.setText(String.valueOf(event.getProgress())+"%");
        }
    }

    /**
     * Event is broadcasted by EventBus once issue metadata are updated.
     * It is only treated if this cell's issue was the one.
     *
     * @param event Event that contains any data.
     */
    public void onEventMainThread(IssueDataUpdatedEvent event) {
        if (event.getIssue() == issue) {
            updateView();
        }
    }

    /**
     * Sets cell's issue data, then loads
     * cover image (using Glide).
     *
     * @param newIssue New issue to link to the cell.
     */
    public void setIssue(Issue newIssue) {
        // setIssue must run before updateView() or any click, since they call methods on issue.
        // Until then event handlers match only events whose issue is null.
        this.issue = newIssue;

        Glide
                .with(context)
                .load(issue.getCover())
                .asBitmap()
                .into(new BitmapImageViewTarget(mIssueCover) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // The loaded cover also goes to the loading dial once the bitmap is ready.
                        mCirleLoadingView.setImageBitmap(resource);
                    }
                });
    }

    @OnClick(R.id.subscribeButton)
    @Optional
    public void subscribeButtonPressed(View view) {
        shelfActivity.openSubscribeActivity();
    }

    /**
     * Refreshes cell content & layout
     * according to issue metadata.
     */
    public void updateView() {
        // Four exclusive states in order: extracted, extracting, downloading, not available. Each
        // one sets the buttons, the dial, loadingLabel and readable.
        mTitleLabel.setText(issue.getTitle());
        if (null != mInfoLabel ) mInfoLabel.setText(issue.getInfo());

        // TODO: Update subscription status more smartly
        this.isSubscribed = ApplicationManager.getInstance().getIssueCollection().getIsSubscribed();
        this.isOptinRegistered = ApplicationManager.getInstance().getIssueCollection().getIsOptinRegistered();
        this.isOptinValidated = ApplicationManager.getInstance().getIssueCollection().getIsOptinValidated();

        if (issue.isExtracted()) {
            // Show issue is available
            mActionButton.setVisibility(View.VISIBLE);
            mActionButton.setText(sDownloaded);
            mArchiveButton.setVisibility(View.VISIBLE);
            mCirleLoadingView.setVisibility(View.GONE);
            mFileSizeLabel.setText(null);
            this.loadingLabel = null;
            readable = true;

            // In the "simple" cell type the action button stays visible only for viewType 1.
            if (ShelfActivity.ISSUE_CELL_TYPE.equals("simple")) {
                if (viewType == IssueAdapter.VIEW_TYPE_FIRST_ISSUE) {
                    mActionButton.setVisibility(View.VISIBLE);
                } else {
                    mActionButton.setVisibility(View.GONE);
                }
            }

        } else if (issue.isExtracting()) {
            // Extracting...
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.VISIBLE);
            this.loadingLabel = (sIssueExtracting);
            readable = false;

        } else if (issue.isDownloading()) {
            // Download in progress...
            mActionButton.setVisibility(View.GONE);
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.VISIBLE);
            this.loadingLabel = (sIssueDownloading);
            readable = false;

        } else {
            // Issue is not available
            mArchiveButton.setVisibility(View.GONE);
            mCirleLoadingView.setVisibility(View.GONE);

            // Same precedence as actionButtonPressed(), so the label describes what a tap will do.
            if (issue.getUnlockType().equals("subscribe") && !isSubscribed) {
                mActionButton.setText(sSubscribe);

            } else if (issue.hasPrice() && !issue.isPurchased()) {
                // Verify abnormal price

                if (issue.hasInvalidPrice()) {
                    // With an invalid price sOpening is shown instead of the price text.
                    mActionButton.setText(sOpening);
                } else {
                    mActionButton.setText(issue.getPrice());
                }
            } else if (issue.getUnlockType().equals("optin") && !isOptinValidated) {
                mActionButton.setText(sUnlock);

            } else {
                mActionButton.setText(sGet);
            }


            mActionButton.setVisibility(View.VISIBLE);
            this.loadingLabel = null;
            mFileSizeLabel.setText(null);
            readable = false;
        }

        // A null loadingLabel clears the label text.
        if (null != mLoadingLabel) mLoadingLabel.setText(loadingLabel);
    }

}
