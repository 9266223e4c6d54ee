/*
 * Runs the magazine shelf screen: it loads the shared bundle and issue collection, shows the
 * issues in a grid, and routes drawer, toolbar, purchase and result actions to other activities. A
 * refresh goes from onRefresh to bundle.downloadBundle, then through the bundle listener
 * onBundleDownloaded to issueCollection.load, and comes back as an IssueCollectionLoadedEvent that
 * presentIssues answers by rebuilding the toolbar, drawer, background and grid. Reading an issue
 * fades in an overlay, queues a ParseBookJsonJob and opens IssueActivity when the parse event
 * arrives. Background jobs report back through EventBus onEventMainThread handlers, so the
 * activity registers in onCreate and unregisters in onDestroy.
 */
package com.zenvalin.magazine.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.path.android.jobqueue.JobManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zenvalin.magazine.BuildConfig;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.databinding.ActivityShelfBinding;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.utils.events.DownloadIssueErrorEvent;
import com.zenvalin.magazine.utils.events.IssueCollectionLoadedEvent;
import com.zenvalin.magazine.utils.events.ParseBookJsonCompleteEvent;
import com.zenvalin.magazine.utils.events.ParseBookJsonErrorEvent;
import com.zenvalin.magazine.utils.events.RestorePurchasesErrorEvent;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.jobs.ParseBookJsonJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.views.ShelfHeaderNavigationView;
import com.zenvalin.magazine.views.adapters.IssueAdapter;
import com.zenvalin.magazine.views.recycler.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Main activity for Magazine App, which is responsible for showing the shelf of issues
 * and menu items.
 */
public class ShelfActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        InAppManager.InAppPurchaseListener,
        Bundle.onBundleUpdatedListener,
        ShelfHeaderNavigationView.HeaderNavigationViewListener {
    //region Private variables

    private static final String TAG = "ShelfActivity";
    /**
     * Set to the newest shelf in onCreate and never cleared here, so other classes can reach the
     * shelf statically.
     */
    public static ShelfActivity instance;
    /**
     * Holds the cell that opened PreviewActivity, so that its action button can be pressed when
     * the preview returns RESULT_OK.
     */
    public static IssueCellView selectedIssueCellView;

    /**
     * Both pages open in InfoActivity under the same request code, and the "type" extra tells them
     * apart.
     */
    private final String ASSETS_URL_INFO = "file:///android_asset/info.html";
    private final String ASSETS_URL_OPTIN = "file:///android_asset/optin.html";
    /**
     * Issue name given to the tutorial Book that showAppUsage builds the first time the app runs.
     */
    private final String PATH_TUTORIAL_DIRECTORY = "abaker_usage";

    // Event Request Codes
    static final int PIN_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Request codes keep results apart in onActivityResult; each value differs from the others and
     * from STANDALONE_MAGAZINE_ACTIVITY_FINISH.
     */
    static final int PREVIEW_ACTIVITY_REQUEST_CODE = 3;
    static final int SEND_EMAIL_ACTIVITY_REQUEST_CODE = 4;
    static final int SHELF_CHECKOUT_REQUEST_CODE = 0xcafe;
    static final int INFO_ACTIVITY_REQUEST_CODE = 0xface;
    /**
     * Used as the request code when IssueActivity is launched, and checked as a result code in
     * onActivityResult, where it finishes the shelf.
     */
    public static final int STANDALONE_MAGAZINE_ACTIVITY_FINISH = 1;

    /**
     * Values that the bundle's app_issue_cell_type is compared with; getIssueCellType maps any
     * other non-null value to "simple".
     */
    public static final String ISSUE_CELL_TYPE_SIMPLE = "simple";
    public static final String ISSUE_CELL_TYPE_LARGE = "large";
    public static final String ISSUE_CELL_TYPE_SMALL = "small";
    public static final String ISSUE_CELL_TYPE_PREVIEW = "preview";


    // GUI
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view) NavigationView mNavigationView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(android.R.id.content) View mContent;
    @BindView(R.id.shelfBackgroundView) RelativeLayout mShelfBackgroundView;
    @BindView(R.id.shelfBackgroundImage) ImageView mShelfBackgroundImage;

    /**
     * Public, so code outside the shelf can reach the grid; onDestroy removes its adapter.
     */
    @BindView(R.id.recyler_view)
    public RecyclerView mRecyclerView;
    /**
     * Replaced with a new adapter each time initializeRecyclerView runs, which happens on every
     * presentIssues.
     */
    private IssueAdapter issueAdapter;
    /**
     * Kept so the previous decoration can be removed before a new one is added; without that, the
     * spacing would grow with every refresh.
     */
    private SpaceItemDecoration spaceItemDecoration;
    /**
     * Controller for the drawer header; it reports its button presses through the didPressed
     * callbacks and is unregistered from EventBus in onDestroy.
     */
    private ShelfHeaderNavigationView headerNavigationView;

    /**
     * Overlay that readIssue fades in and hideIssueBackground fades out; onBackPressed lets the
     * user leave only while its alpha is 0.
     */
    @BindView(R.id.issue_background)
    TextView mIssueBackground;
    private Toolbar mToolbar;

    // String Resources
    @BindString(R.string.TITLE_OK) String sYes;
    @BindString(R.string.TITLE_CANCEL) String sNo;
    @BindString(R.string.TITLE_CLOSE) String sClose;
    @BindString(R.string.SHELF_CLOSE) String sClosing;
    @BindString(R.string.ISSUE_PURCHASE_FAILED_TITLE) String sErrorPurchase;
    @BindString(R.string.ERROR_DOWNLOAD_TASK_IO) String sErrorDownload;
    @BindString(R.string.ISSUE_PURCHASE_SUCCESSFUL_MESSAGE) String sPurchaseComplete;
    @BindString(R.string.RESTORE_ISSUE_SUCCESS) String sRestoreIssueSuccess;
    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE) String sNoConnectionTitle;
    @BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE) String sNoConnection;
    @BindString(R.string.INFO_PURCHASES_UNLOCKED) String sInfoPurchaseUnlocked;

    // Model
    private IssueCollection issueCollection;
    /**
     * Shared bundle from ApplicationManager, whose colors, images, cell type and subscriptions
     * drive the whole shelf appearance.
     */
    private Bundle bundle;
    private Settings settings;
    private InAppManager inAppManager;
    /**
     * True only between choosing restore in the drawer and the next presentIssues or restore error.
     */
    private boolean isRestoringIssue = false;

    // Job Manager
    JobManager jobManager;

    /**
     * Static and overwritten by initializeRecyclerView; gridViewGetColumns and the span lookup
     * read the current value each time they run.
     */
    public static String ISSUE_CELL_TYPE = "simple";

    //endregion

    //region Lifecycle

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Published before anything else, so code that reads ShelfActivity.instance while this
        // method runs already sees this activity.
        instance = this;
        ActivityShelfBinding binding;

        // Create in-app manager
        inAppManager = new InAppManager(this);
        // The listener is set before purchases can start, so that onProductPurchased can refresh
        // the shelf.
        inAppManager.setInAppPurchaseListener(this);

        // Check if in-app billing is available
        if (!inAppManager.isAvailable()) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        // Load the default preferences
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // Show app usage instructions
        if (AppConfiguration.getPrefFirstTimeRun()) {
            Log.d(this.getClass().getName(), "First time app running, launching tutorial.");
            showAppUsage();
        }

        // Get the job manager
        jobManager = ApplicationManager.getInstance().getJobManager();
        // Register to use the EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because register would reject a second registration of the same subscriber.
            EventBus.getDefault().register(this);
        }

        // Bind UI and get info
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shelf);
        // Views must be bound before initializeBundle, because it calls updateView, which reads
        // the toolbar, drawer, background and recycler view.
        ButterKnife.bind(this);
        settings = ApplicationManager.getInstance().getSettings();
        issueCollection = ApplicationManager.getInstance().getIssueCollection();
        // The collection receives the billing manager before any load, so that prices and
        // purchases can use it.
        issueCollection.setInAppManager(inAppManager);
        // Sets this activity as the bundle listener and draws the shelf once from whatever bundle
        // data is already held.
        initializeBundle();
        // The data binding needs the bundle, so this must come after initializeBundle has assigned
        // it.
        binding.setBundle(this.bundle);
        setupSwipeLayout();
        setupHeaderNav();

        mNavigationView.setNavigationItemSelectedListener(this);
        // Load the content
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        // Fades the whole content in over two seconds.
        fadeIn.setDuration(2000);
        mContent.startAnimation(fadeIn);

        // Runs after the views are bound because unzipPendingPackages checks mRecyclerView first.
        unzipPendingPackages();
        ApplicationManager.getInstance().getPluginManager().onShelfActivityCreated(this);

        Intent intent = getIntent();
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, not merely contain it; the
        // START_DOWNLOAD extra then names the issue to download, and an unknown name does nothing.
        if (intent.getFlags() ==  Intent.FLAG_ACTIVITY_NEW_TASK) {
            String startDownload = intent.getStringExtra("START_DOWNLOAD");
            downloadIssue(startDownload);
        }

        // A launch URI whose host is "subscribe" goes straight to the subscription screen.
        Uri data = intent.getData();
        if (data != null && data.getHost().equals("subscribe")) {
            openSubscribeActivity();
        }
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void unzipPendingPackages() {
        // Check if packages are pending unzipping
        if (mRecyclerView != null) {
            // Every issue is checked, since the RecyclerView has no cells yet in onCreate; the
            // cells show the extraction when they are bound.
            for (Issue issue : issueCollection.getIssues()) {
                // Picks a finished download whose extraction has neither completed nor is running,
                // and starts the extraction again.
                if (issue.isDownloaded() && !issue.isDownloading() && !issue.isExtracted() && !issue.isExtracting()) {
                    // Issue has an extract zip event pending
                    Log.d(this.getClass().toString(), "Continue extract of "+ issue.getName());
                    issue.startExtractIssueJob();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shelf, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True marks the item as handled; only unknown items fall through to the superclass
        // result.
        boolean result = true;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.action_refresh:
                // The spinner is shown by hand because calling onRefresh directly does not start
                // it, unlike a swipe.
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every returning activity fades the read overlay out, which is how the shelf comes back
        // after an issue is closed.
        hideIssueBackground();
        // Billing results are consumed by the in-app manager first; a true return skips every
        // other branch.
        if (inAppManager.handleActivityResult(requestCode, resultCode, data)) {
        } else if (requestCode == SHELF_CHECKOUT_REQUEST_CODE) {
            // A checkout that did not end with RESULT_OK shows the purchase failure toast, but the
            // shelf is refreshed in either case.
            if (resultCode != RESULT_OK) {
                Toast.makeText(getApplicationContext(), sErrorPurchase, Toast.LENGTH_SHORT).show();
            }
            // Update the purchases
            onRefresh();
        } else if (requestCode == INFO_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                // InfoActivity signals a shelf reload through an "action" extra equal to
                // "reload_shelf"; any other action or none does nothing.
                String action = data.getExtras().getString("action");
                if (action != null && action.equals("reload_shelf")) {
                    // Reload the shelf
                    Toast.makeText(getApplicationContext(), sInfoPurchaseUnlocked, Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        } else if (requestCode == PIN_ACTIVITY_REQUEST_CODE) {
            // The listener is set again (PinActivity took it), so the reload after a PIN entry
            // and later refreshes report back to this activity.
            bundle.setBundleUpdatedListener(this);
            // RESULT_OK means a PIN was accepted; the collection is reloaded directly through
            // onBundleDownloaded, without downloading the bundle again.
            if (resultCode == RESULT_OK){
                Log.i("ShelfActivity", "On Preview Mode");
                swipeRefreshLayout.setRefreshing(true);
                onBundleDownloaded();
            }
        } else if (requestCode == PREVIEW_ACTIVITY_REQUEST_CODE) {
            // Confirming in the preview acts as if the user had pressed that cell's own purchase
            // or download button.
            if (resultCode == RESULT_OK) {
                // Trigger the action button of the selected issue cell
                selectedIssueCellView.actionButtonPressed();
            }
        } else if(resultCode == STANDALONE_MAGAZINE_ACTIVITY_FINISH) {
            // This branch tests the result code, not the request code, so any result equal to 1
            // that the branches above did not take closes the shelf.
            finish();
        } else if (requestCode == SEND_EMAIL_ACTIVITY_REQUEST_CODE) {
            // Opening email
            Log.i("ShelfActivity", "Send email result = " + resultCode);
        }
    }

    /**
     * On back pressed, check if there is a download running.
     * If so, ask the user if they want to cancel it.
     */
    @Override
    public void onBackPressed() {
        // When downloads are running, the user must confirm; "yes" cancels exactly the downloads
        // listed now, then leaves.
        final List<Issue> downloadingIssues = issueCollection.getDownloadingIssues();
        if (downloadingIssues.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(sClose)
                    .setMessage(sClosing)
                    .setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            issueCollection.cancelDownloadingIssues(downloadingIssues);
                            ShelfActivity.super.onBackPressed();
                        }
                    }).setNegativeButton(sNo, null).show();
        } else if(mIssueBackground.getAlpha() == 0f) {
            // Reached only when nothing is downloading and the overlay is fully hidden; while it
            // is showing or fading, back is ignored.
            super.onBackPressed();
        }
    }

    /**
     * On destroy, release the in-app helper
     */
    @Override
    public void onDestroy() {
        inAppManager.release();
        // the shelf and its drawer header leave the event bus, and so do the cells, which the
        // adapter lets go of when they are recycled
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(headerNavigationView);
        mRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    //endregion

    //region Activity Methods

    /**
     * View an issue book by passing it to the IssueActivity
     */
    public void viewIssue(Book book) {
        // Open the activity
        Intent intent = new Intent(this, IssueActivity.class);
        // The Book goes to IssueActivity as JSON text; if toJSON fails, a toast is shown and the
        // activity is not started.
        try {
            intent.putExtra("com.zenvalin.magazine.BOOK_JSON_KEY", book.toJSON().toString());
            intent.putExtra("com.zenvalin.magazine.ISSUE_NAME", book.getMagazineName());
            // Uses the finish code as the request code so that IssueActivity can close the shelf
            // through onActivityResult.
            startActivityForResult(intent, STANDALONE_MAGAZINE_ACTIVITY_FINISH);
        } catch (JSONException e) {
            String message = getResources().getString(R.string.ISSUE_OPENING_FAILED_MESSAGE);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Open a link in a modal activity using HTML5 websites
     */
    public void openLinkInModal(final String url) {
        Intent intent = new Intent(this, ModalActivity.class);
        intent.putExtra("com.zenvalin.magazine.MODAL_URL", url);
        // Passes the shelf's requested orientation so the modal can keep it.
        intent.putExtra("com.zenvalin.magazine.ORIENTATION", getRequestedOrientation());
        startActivity(intent);
    }

    public void openSubscribeActivity() {
        startActivity(new Intent(this, SubscribeActivity.class));
    }

    /**
     * isSignup chooses between sign-up and log-in in AccountActivity; the header's right button
     * passes true and the left button false.
     */
    public void openAccountActivity(boolean isSignup) {
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra("isSignup", isSignup);
        startActivity(intent);
    }

    /**
     * Final step of a refresh: it shows the restore success toast once if a restore was pending,
     * stops the spinner and rebuilds the shelf views.
     */
    public void presentIssues() {
        if (isRestoringIssue) {
            Toast.makeText(this, sRestoreIssueSuccess, Toast.LENGTH_LONG).show();
            isRestoringIssue = false;
        }
        swipeRefreshLayout.setRefreshing(false);
        updateView();

        // updateView has already set a new adapter, so this refreshes the issues shown by that
        // adapter.
        if (issueAdapter != null) issueAdapter.updateIssues();

    }

    //endregion

    //region OnRefreshListener

    @Override
    public void onRefresh() {
        // Check for new content
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            // Starts the bundle download; the result arrives at onBundleDownloaded or
            // onBundleDownloadFailed.
            bundle.downloadBundle();
        } else {
            openConnectionDialog();
        }
    }

    private void rateUs() {
        AppRate.with(this).showRateDialog(this);
    }

    public void restorePurchases() {
        // Offline, the error is posted as an event instead of shown directly, so it goes through
        // the same handler as other restore failures, which clears the spinner and the restore
        // flag.
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            issueCollection.restorePurchases();
        } else {
            EventBus.getDefault().post(new RestorePurchasesErrorEvent(new Exception(ApplicationManager.getInstance().getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE))));
        }
    }

    //endregion

    //region Option Helper Methods

    /**
     * Open the info activity from the Options menu
     */
    public void openInfoActivity() {
        // Open the info activity
        Intent intent = new Intent(this, InfoActivity.class);
        // The "type" extra is "about" here and "optin" in openOptinDialog; both return under
        // INFO_ACTIVITY_REQUEST_CODE.
        intent.putExtra("com.zenvalin.magazine.MODAL_URL", ASSETS_URL_INFO);
        intent.putExtra("type", "about");
        startActivityForResult(intent, INFO_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Prompt the user to enter an authentication pin for a preview of the content.
     */
    public void openPinActivity() {
        // Open the new PinActivity
        startActivityForResult(new Intent(this, PinActivity.class), PIN_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Ask the user to enter in their name and email address
     */
    public boolean openOptinDialog() {
        // Open the info activity
        Intent intent = new Intent(this, InfoActivity.class);
        // Always returns true after starting the activity.
        intent.putExtra("com.zenvalin.magazine.MODAL_URL", ASSETS_URL_OPTIN);
        intent.putExtra("type", "optin");
        startActivityForResult(intent, INFO_ACTIVITY_REQUEST_CODE);
        return true;
    }

    /**
     * Open the preview activity, ensuring the user can either purchase
     * or download the preview
     */
    public void openPreviewActivity(IssueCellView anIssueCellView, Issue anIssue) {
        // Saved statically so the cell can still be reached in onActivityResult once
        // PreviewActivity returns.
        selectedIssueCellView = anIssueCellView;
        Intent intent = new Intent(this, PreviewActivity.class);
        // The preview shows the same label as the cell's action button, such as a price or a
        // download label.
        intent.putExtra("actionButtonTitle", anIssueCellView.mActionButton.getText().toString());
        startActivityForResult(intent, PREVIEW_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Open the user activity
     */
    public void openUserActivity() {
        startActivity(new Intent(this, UserActivity.class));
    }

    /**
     * Open the connection dialogue to ask the user to set up
     * their wireless networking settings.  User clicks Yes button to open the settings.
     */
    public void openConnectionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(sNoConnectionTitle)
                .setMessage(sNoConnection)
                .setPositiveButton(sYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system Wi-Fi settings; the spinner keeps running until a later
                        // refresh stops it.
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                }).setNegativeButton(sNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining stops the spinner that the refresh started, since no download will
                // follow.
                swipeRefreshLayout.setRefreshing(false);
                dialog.cancel();
            }
        }).show();
    }

    //endregion

    //region Shelf View Methods

    /**
     * Set up the swipe to refresh layout
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void setupSwipeLayout() {
        // The swipe gesture calls onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Rebuilds every part of the shelf that depends on bundle data; runs both at startup and after
     * each load.
     */
    private void updateView() {
        setupToolbar();
        updateNavigationView();
        loadBackground();
        initializeRecyclerView();
    }

    private int gridViewGetColumns() {
        // Starts from 2 and is overwritten: "simple" gives 2 on phones and 3 on other devices,
        // "small" gives 2, and "large" or "preview" gives 1.
        int columns = 2;
        if (ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SIMPLE)) {
            columns = ((AppConfiguration.getDeviceType().equals("phone")) ? 2 : 3);
        } else if (ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SMALL)) {
            columns = 2;
        } else {
            columns = 1;
        }
        return columns;
    }
    /**
     * Margin in pixels, from 16 dp scaled by density, or 8 dp on phones; at density 2.0 a phone
     * gets 16 px and a tablet 32 px.
     */
    public double getIssueCellMargin() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        double margin = (double) displayMetrics.density * 16;
        if (AppConfiguration.getDeviceType().equals("phone")) {
            margin = (double) displayMetrics.density * 8;
        }
        return margin;
    }

    private void setupHeaderNav() {
        // Wraps the first header view of the drawer and receives its button presses through this
        // activity.
        View view = mNavigationView.getHeaderView(0);
        headerNavigationView = new ShelfHeaderNavigationView(mNavigationView.getContext(), view);
        headerNavigationView.setListener(this);
    }
    @Override
    public void didPressedLeftButton() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // With a signed-in reader the left button opens the user screen; otherwise it opens the
        // log-in form.
        if (Reader.isUserSession()) {
            openUserActivity();
        } else {
            openAccountActivity(false);
        }
    }

    @Override
    public void didPressedRightButton() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // With a signed-in reader the right button logs out; otherwise it opens the sign-up form.
        if (Reader.isUserSession()) {
            Reader.logoutUser(this);
        } else {
            openAccountActivity(true);
        }
    }
    @Override
    public void didPressedCloseMenuButton() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    private void updateNavigationView() {
        // Get menu items in navigation view
        Menu menu = mNavigationView.getMenu();
        // The menu is cleared and inflated again, so repeated updates don't add the categories
        // twice.
        menu.clear();
        mNavigationView.inflateMenu(R.menu.menu_activity_shelf_drawer);
        // Check for categories
        List<String> categories = issueCollection.getCategories();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                // Each category becomes an item in the categories group with id 0, which
                // onNavigationItemSelected treats as a category by its title.
                menu.add(R.id.menu_categories, 0, 0, categories.get(i));
            }
            // Exclusive checking lets only one category be checked at a time.
            menu.setGroupCheckable(R.id.menu_categories, true, true);
            // Checks the first item of the categories group and stops there, so that the first
            // category starts selected.
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getGroupId() == R.id.menu_categories)  menu.getItem(i).setChecked(true);
                if (menu.getItem(i).getGroupId() == R.id.menu_categories) break;
            }
        }

        JSONArray subscribeArray = bundle.getApp_subscriptions();
        Menu navMenu = mNavigationView.getMenu();
        // The item at index 1 is shown only when the bundle lists at least one subscription.
        if (subscribeArray.length() > 0) {
            navMenu.getItem(1).setVisible(true);
        } else {
            navMenu.getItem(1).setVisible(false);
        }

        // The item at index 2 is shown only when the collection has priced issues.
        if (issueCollection.isHasPriceIssues()) {
            navMenu.getItem(2).setVisible(true);
        } else{
            navMenu.getItem(2).setVisible(false);
        }
    }

    @SuppressWarnings("deprecation")
    private void setupToolbar() {
        // A new drawer toggle is made on every rebuild; syncState makes the toolbar icon match the
        // drawer's current open or closed state.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(bundle.getApp_nav_background_color());
        mToolbar.setTitleTextColor(bundle.getApp_nav_title_color());
        mToolbar.setTitle(settings.appName);
        setSupportActionBar(mToolbar);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.NAVIGATION_DRAWER_OPEN, R.string.NAVIGATION_DRAWER_CLOSE);
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        ToolbarHelper.colorizeToolbar(mToolbar, bundle.getApp_nav_button_color(), this);
    }

    /**
     * Loads the shelf background, drawing the custom app_shelf_image
     * of the bundle when one is set.
     */
    @SuppressLint("NewApi")
    private void loadBackground() {
        String imageRepeat;
        // The bundle's gradient is always set on the container; the image, when present, is drawn
        // in front of it.
        mShelfBackgroundView.setBackground(bundle.getGradientDrawable());

        String shelfImage = bundle.getApp_shelf_image();
        // A null or empty image name clears both the image and its background, so an image from an
        // earlier bundle does not remain.
        if (shelfImage != null && shelfImage.length() > 0) {
            final String bgUrl = "http://cdn.magazine.example/" + bundle.getApp_shelf_image();
            imageRepeat = bundle.getApp_shelf_image_repeat();
            Log.i(TAG, "imageRepeat = " + imageRepeat);
            Glide
                    .with(this)
                    .load(bgUrl)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(mShelfBackgroundImage) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            // With "repeat", the bitmap is tiled as a background and the scaled
                            // image is removed; any other mode keeps Glide's scaled image.
                            if (imageRepeat.equals("repeat")) {
                                BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), resource);
                                bgDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                // the tiles fill the view's background, which a scaled image would not
                                mShelfBackgroundImage.setImageDrawable(null);
                                mShelfBackgroundImage.setBackground(bgDrawable);
                            }
                        }
                    });
        } else {
            mShelfBackgroundImage.setImageDrawable(null);
            mShelfBackgroundImage.setBackground(null);
        }
    }

    /**
     * Initializes reading a bundle upon starting the magazine,
     *     or refreshing the issue list.
     * Note that *this* activity must be the object listening whether
     *     the bundle has been updated.
     */
    private void initializeBundle() {
        // This activity must be the bundle listener, because onBundleDownloaded and
        // onBundleDownloadFailed drive the refresh flow.
        bundle = ApplicationManager.getInstance().getBundle();
        bundle.setBundleUpdatedListener(this);
        updateView();
    }


    /**
     * 1) Set the app_issue_cell_type from the bundle
     * 2) Use the correct number of columns depending on  ISSUE_CELL_TYPE and DeviceType
     *    (2 for phones/simple, 3 for other devices/simple, 2 for small)
     *    (1 for all other shelves)
     * 3) Figure out the right margins for the issue cells (8 for phones, 16 for tablets)
     */
    private void initializeRecyclerView() {
        // Initialize recycler view for issues
        ISSUE_CELL_TYPE = getIssueCellType();
        // Columns follow the cell type resolved on the line above, so the two must stay in this
        // order.
        int columns = gridViewGetColumns();
        // An older decoration is removed before the new one is added; the new one takes the
        // current margin and column count.
        if (spaceItemDecoration != null) {
            mRecyclerView.removeItemDecoration(spaceItemDecoration);
            spaceItemDecoration = new SpaceItemDecoration((int) getIssueCellMargin(), columns);
        } else {
            spaceItemDecoration = new SpaceItemDecoration((int) getIssueCellMargin(), columns);
        }
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        mRecyclerView.setHasFixedSize(true);
        // A new grid manager and adapter on each call let a new cell type or column count take
        // effect.
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
        mRecyclerView.setLayoutManager(layoutManager);
        // Setup adapter
        issueAdapter = new IssueAdapter(issueCollection, ISSUE_CELL_TYPE);
        mRecyclerView.setAdapter(issueAdapter);

        final int col = columns;
        // On a 3-column "simple" shelf, positions 0 and 1 span 3 and every later issue spans 1,
        // giving two full-width rows followed by rows of three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position){
                // initialize the row width to the column count
                int rowWidth = col;

                // simple and small shelves let the first two positions span the whole row,
                // all other cells take a single column
                if (!ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SIMPLE) &&
                        !ISSUE_CELL_TYPE.equals(ISSUE_CELL_TYPE_SMALL)) {
                    rowWidth = col;
                } else {
                    // Only simple and small shelves get this two-row header; large and preview
                    // shelves span the full row at every position.
                    if (position == 0 || position == 1) {
                        rowWidth = col;
                    } else {
                        rowWidth = 1;
                    }
                }
                // return the width
                return rowWidth;
            }
        });
    }

    /**
     * Turns the bundle value into one of the four cell type constants, defaulting to "large" when
     * the bundle gives none.
     */
    private String getIssueCellType() {
        String cellType;
        String appIssueCellType = bundle.getApp_issue_cell_type();
        if (appIssueCellType != null) {
            // Phones don't show small cells: "small" becomes "large", which then gives a single
            // column.
            if (AppConfiguration.getDeviceType().equals("phone")) {
                if (appIssueCellType.equals(ISSUE_CELL_TYPE_SMALL)) {
                    appIssueCellType = ISSUE_CELL_TYPE_LARGE;
                }
            }
            // Unknown values fall back to "simple"; for example "grid" becomes "simple", which
            // gives 2 or 3 columns.
            cellType = (appIssueCellType.equals(ISSUE_CELL_TYPE_PREVIEW)) ? ISSUE_CELL_TYPE_PREVIEW :
             ((appIssueCellType.equals(ISSUE_CELL_TYPE_LARGE)) ? ISSUE_CELL_TYPE_LARGE :
              (appIssueCellType.equals(ISSUE_CELL_TYPE_SMALL)) ? ISSUE_CELL_TYPE_SMALL :
               ISSUE_CELL_TYPE_SIMPLE);
        } else {
            cellType = ISSUE_CELL_TYPE_LARGE;
        }
        return cellType;
    }
    public void hideIssueBackground() {
        // Fades from the current alpha, so calling this while the overlay is already hidden just
        // ends at 0 again.
        AnimatorSet hideIssueAnimator = new AnimatorSet();
        mIssueBackground.setVisibility(View.VISIBLE);
        ObjectAnimator hideIssueBackground = ObjectAnimator.ofFloat(mIssueBackground, "alpha",
                mIssueBackground.getAlpha(), 0f);
        hideIssueAnimator.setDuration(1000);
        hideIssueAnimator.playTogether(hideIssueBackground);
        hideIssueAnimator.start();
        hideIssueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is forced to exactly 0 at the end because onBackPressed checks for that
                // value before allowing exit.
                mIssueBackground.setAlpha(0f);
                mIssueBackground.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    //endregion

    //region IssueCellAdapter

    /**
     * Purchase a product
     */
    public void purchase(String productId) {
        Log.i("ShelfActivity", "ShelfActivity purchase called");
        if (!inAppManager.isInitialized()) {
            showToast("Billing not initialized.");
            return;
        }
        inAppManager.purchase(productId);
    }

    /**
     * Open the subscribe dialog
     *
     */
    public void subscribe(String productId) {
        if (!inAppManager.isInitialized()) {
            showToast("Billing not initialized.");
            return;
        }
        inAppManager.subscribe(productId);
        ApplicationManager.getInstance().getPluginManager().onSubscribeClicked(inAppManager.getSubscriptionSkuDetails(productId));
    }

    public void downloadIssue(String productId) {
        Issue anIssue = issueCollection.getIssueByName(productId);
        if(anIssue != null) {
            anIssue.startDownloadIssueJob();
        }
    }

    /**
     * The overlay fades in over 500 ms before parsing starts; success opens the issue through
     * ParseBookJsonCompleteEvent, and failure fades it out again.
     */
    public void readIssue(Issue issue) {
        AnimatorSet readIssueAnimator = new AnimatorSet();
        mIssueBackground.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 first, so the animation always runs from fully hidden to fully
        // shown.
        mIssueBackground.setAlpha(0f);
        ObjectAnimator readIssueBackground = ObjectAnimator.ofFloat(mIssueBackground, "alpha",
                mIssueBackground.getAlpha(), 1f);
        readIssueAnimator.setDuration(500);
        readIssueAnimator.playTogether(readIssueBackground);
        readIssueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Parsing runs on the job queue; its result comes back as an event handled below.
                ParseBookJsonJob parseBookJsonJob = new ParseBookJsonJob(issue);
                ApplicationManager.getInstance().getJobManager().addJobInBackground(parseBookJsonJob);

                // Plugin call for issues being clicked
                ApplicationManager.getInstance().getPluginManager().onIssueReadClicked(issue);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        readIssueAnimator.start();
    }

    /**
     * Presents the issues once the issue collection has been loaded.
     * @param e IssueCollectionLoadedEvent
     */
    public void onEventMainThread(IssueCollectionLoadedEvent e) {
        // Collections loaded by refreshes, PIN previews or restores all end here.
        presentIssues();
    }

    /**
     * Catches a successful parsing of a book's json.
     * @param e ParseBookJsonCompleteEvent
     */
    public void onEventMainThread(ParseBookJsonCompleteEvent e) {
        // Hands the parsed Book to viewIssue; the overlay stays visible until the issue returns
        // through onActivityResult.
        viewIssue(e.getBook());
    }

    /**
     * Catches a failure in parsing a book's json.
     * @param e ParseBookJsonErrorEvent
     */
    public void onEventMainThread(ParseBookJsonErrorEvent e) {
        // The overlay is hidden again here, because no activity will return to hide it.
        String message = getResources().getString(R.string.ISSUE_OPENING_FAILED_MESSAGE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        hideIssueBackground();
    }

    /**
     * Catches a failure in downloading an Issue.
     * @param e DownloadIssueErrorEvent
     */
    public void onEventMainThread(DownloadIssueErrorEvent e) {
        // The shelf is reloaded so cells show their state after the failed download, then the
        // error toast is shown.
        onRefresh();
        Toast.makeText(getApplicationContext(), sErrorDownload, Toast.LENGTH_SHORT).show();
    }

    /**
     * Catches a failure in restoring purchases.
     * Hides the swipe to refresh
     * Posts a toast notification of the exception message
     * @param e RestorePurchasesErrorEvent
     */
    public void onEventMainThread(RestorePurchasesErrorEvent e) {
        // Clears the pending restore so that a later load does not show the restore success toast.
        isRestoringIssue = false;
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, e.getThrowable().getMessage(),Toast.LENGTH_LONG).show();
    }

    //endregion

    //region InAppManager.InAppPurchaseListener
    @Override
    public void onBillingError() {

    }

    @Override
    public void onProductPurchased() {
        // The refresh reloads the bundle and collection so the new purchase appears in the cells.
        Toast.makeText(getApplicationContext(), sPurchaseComplete, Toast.LENGTH_SHORT).show();
        onRefresh();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Log.i("ShelfActivity", "onNavigationItemSelected, item = " + item.getTitle());

        // Fixed drawer items open their screens; any other id falls through to the category
        // branch.
        if (id == R.id.nav_about) {
            openInfoActivity();
        } else if (id == R.id.nav_subscribe) {
            openSubscribeActivity();
        } else if (id == R.id.nav_contact) {
            sendEmail();
        } else if (id == R.id.nav_restore) {
            // The flag makes presentIssues show the restore success toast once the restored
            // collection loads.
            isRestoringIssue = true;
            swipeRefreshLayout.setRefreshing(true);
            restorePurchases();
        } else if (id == R.id.nav_rate) {
            rateUs();
        } else {
            // User selected a category
            Log.i("Categories changed", "selected category = " + item.getTitle());
            // The item title is used as the category name to filter the adapter.
            String category = item.getTitle().toString();
            issueAdapter.setCategory(category);
        }

        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void sendEmail() {
        // The bundle's reply-to address is the only recipient.
        String[] recipients = {bundle.getEmail_reply_to()};
        String message;
        StringBuilder builder = new StringBuilder();

        String name;
        // The name line appears only for a signed-in reader, so the body begins either with "Name
        // : …" or with "App ID : …".
        if (Reader.isUserSession()) {
            name = "Name : " + Reader.getUser().fullname + "\n";
            builder.append(name);
        }

        String appID = "App ID : " + bundle.getApp_id() + "\n";
        String appVersion = "Version : " + BuildConfig.VERSION_NAME + "\n";
        String deviceType = "Device : " + AppConfiguration.getDeviceType() + "\n";
        String question = "Question : ";
        String toEmail = "mailto:";

        // The body ends with "Question : " so the user types the question after it; the device
        // line reads, for example, "Device : phone".
        message = builder.append(appID)
                .append(appVersion)
                .append(deviceType)
                .append(question)
                .toString();

        // ACTION_SENDTO with a "mailto:" URI limits the choices to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(toEmail));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Question from app");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            // If no activity can handle the chooser, a failure toast is shown instead.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.MAILTO_TITLE)), SEND_EMAIL_ACTIVITY_REQUEST_CODE);
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(ShelfActivity.this, getResources().getString(R.string.MAILTO_FAILURE_MESSAGE), Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    //region Bundle.onBundleUpdatedListener
    @Override
    public void onBundleDownloaded() {
        // Load the issue collection
        Log.i(TAG, "Bundle fetch finished");
        // Loading the collection ends in an IssueCollectionLoadedEvent, which presentIssues
        // handles.
        issueCollection.load();
    }

    @Override
    public void onBundlePropertiesUpdated() {
        Log.i(TAG, "Bundle update properties finished");
    }

    @Override
    public void onBundleDownloadFailed() {
        Log.e(TAG, "Bundle download failed");
        // Stops the spinner and reports the error; the shelf keeps what it was already showing.
        swipeRefreshLayout.setRefreshing(false);
        showToast(sErrorDownload);
    }
    //endregion

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a three-page portrait Book in the tutorial directory and opens it in IssueActivity
     * instead of a downloaded issue.
     */
    public void showAppUsage() {
        Book usageBook = new Book();
        usageBook.setIssueName(PATH_TUTORIAL_DIRECTORY);
        List<String> htmls = new ArrayList<>();
        String[] pages = {"download.html", "read.html", "archive.html"};
        for (String page : pages) {
            htmls.add(page.trim());
        }
        usageBook.setContents(htmls);
        usageBook.setOrientation("portrait");

        // Open the activity
        Intent intent = new Intent(this, IssueActivity.class);
        try {
            intent.putExtra("com.zenvalin.magazine.BOOK_JSON_KEY", usageBook.toJSON().toString());
            intent.putExtra("com.zenvalin.magazine.ISSUE_NAME", usageBook.getMagazineName());
            // These extras ask IssueActivity to return to the shelf and to run in tutorial mode.
            intent.putExtra("com.zenvalin.magazine.ISSUE_RETURN_TO_SHELF", true);
            intent.putExtra("com.zenvalin.magazine.ISSUE_ENABLE_TUTORIAL", true);
            // Uses the same finish request code as viewIssue; a JSON failure is only logged, so
            // the shelf stays open with no tutorial.
            startActivityForResult(intent, STANDALONE_MAGAZINE_ACTIVITY_FINISH);
        } catch (JSONException e) {
            // Log it to track down the errors
            Log.e(this.getClass().getName(), getResources().getString(R.string.ISSUE_OPENING_FAILED_MESSAGE), e);
        }
    }
}
