/*
 * Covers the shelf screen under Robolectric. The tests check how the grid, header banners, toolbar
 * and drawer take the bundle's colours and layouts, and how refresh behaves online and offline.
 * They also check how the shelf and its cells join and leave the EventBus, and how intents, the
 * back key and the opt-in page lead to downloads and reloads. Each test opens the shelf through
 * Device.openShelf and reads the bundle from ApplicationManager's singleton. State is changed by
 * rewriting the cached bundle file while offline, by simulated touches and key presses, or by
 * calling a WebView client's callbacks directly.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.databinding.ActivityShelfBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellLargeBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellPreviewBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSimpleBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSmallBinding;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.views.ShelfHeaderView;
import com.zenvalin.magazine.views.viewpager.HeaderViewPager;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShelfActivityTest {

    @Test
    public void shelfShowsTheIssuesUnderTheBannersInTheBundlesColours() {
        ShelfActivity shelf = Device.openShelf();
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        RecyclerView grid = shelf.mRecyclerView;

        // The header item plus four issues, laid out in two columns on a phone.
        assertEquals(4 + 1, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        View header = grid.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(grid.findViewHolderForAdapterPosition(0) instanceof ShelfHeaderView);
        assertEquals(bundle.getApp_shelf_header_background_color(), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(View.VISIBLE, header.findViewById(R.id.indicator).getVisibility());
        HeaderViewPager pager = header.findViewById(R.id.shelfHeaderView);
        int banner = pager.getCurrentItem();
        // idleFor advances the main looper's clock by 3000 ms without waiting in real time, and
        // within that span the banner pager moves on by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(banner + 1, pager.getCurrentItem());

        // Position 1 is the first issue cell, the August issue, whose title and button take the
        // bundle's colours.
        IssueCellView cell = (IssueCellView) grid.findViewHolderForAdapterPosition(1);
        TextView title = cell.itemView.findViewById(R.id.titleLabel);
        assertEquals("August 2016", title.getText().toString());
        assertEquals(bundle.getApp_issue_title_color(), title.getCurrentTextColor());
        assertEquals(bundle.getApp_action_button_background_color(), ((ColorDrawable) cell.mActionButton.getBackground()).getColor());

        Toolbar toolbar = shelf.findViewById(R.id.toolbar);
        assertEquals(bundle.getApp_nav_background_color(), ((ColorDrawable) toolbar.getBackground()).getColor());
        // The toolbar title is found by its text, since the toolbar has no id for it.
        assertEquals(bundle.getApp_nav_title_color(), ((TextView) findView(toolbar, "Magazine")).getCurrentTextColor());
        assertSame(bundle, ((ActivityShelfBinding) DataBindingUtil.getBinding(shelf.findViewById(R.id.drawer_layout))).getBundle());
        GradientDrawable background = (GradientDrawable) shelf.findViewById(R.id.shelfBackgroundView).getBackground();
        // The shelf background is a gradient from the bundle's top colour to its bottom colour, in
        // that order.
        assertArrayEquals(new int[]{bundle.getApp_shelf_color_top(), bundle.getApp_shelf_color_bottom()}, background.getColors());
    }

    @Test
    public void phoneShelfTakesThePreviewAndLargeCellsInOneColumn() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        Bundle bundle = ApplicationManager.getInstance().getBundle();

        // This download yields a bundle whose first cell uses the preview binding, shown in one
        // column with the button colour the test expects from that bundle.
        bundle.downloadBundle("12345");
        ViewDataBinding cell = awaitCell(shelf, ViewIssueCellPreviewBinding.class);
        assertEquals(1, columns(shelf));
        assertEquals(0xFF6A1B9A, ((ColorDrawable) ((ViewIssueCellPreviewBinding) cell).actionButton.getBackground()).getColor());

        // small cells are for tablets: a phone shows them large
        goOffline();
        // With the network gone, the cached bundle file is rewritten with "simple" replaced by
        // "small". The next downloadBundle is then expected to show cells of that kind.
        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json").replace("\"simple\"", "\"small\""));
        bundle.downloadBundle();
        awaitCell(shelf, ViewIssueCellLargeBinding.class);
        assertEquals(1, columns(shelf));
        // the app's own bundle has no banners: no indicator
        View header = shelf.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.INVISIBLE, header.findViewById(R.id.indicator).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShelfHasThreeSimpleOrTwoSmallColumns() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        GridLayoutManager grid = (GridLayoutManager) shelf.mRecyclerView.getLayoutManager();
        // On a tablet the first issue uses the simple binding in three columns.
        assertTrue(DataBindingUtil.getBinding(shelf.mRecyclerView.findViewHolderForAdapterPosition(1).itemView) instanceof ViewIssueCellSimpleBinding);
        assertEquals(3, grid.getSpanCount());
        // the banners and the first issue take whole rows
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(1));
        // From position 2 on, each issue takes one column.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));

        Bundle bundle = ApplicationManager.getInstance().getBundle();
        goOffline();
        // The same cached-file swap as on the phone; on a tablet, small cells make two columns.
        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json").replace("\"simple\"", "\"small\""));
        bundle.downloadBundle();
        awaitCell(shelf, ViewIssueCellSmallBinding.class);
        assertEquals(2, columns(shelf));
    }

    @Test
    public void pullOrMenuRefreshReloadsBundleAndIssuesAndStopsTheSpinner() {
        ShelfActivity shelf = Device.openShelf();
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        SwipeRefreshLayout spinner = shelf.findViewById(R.id.swipeRefreshLayout);

        // The token before the refresh; a different token afterwards proves the bundle was fetched
        // again.
        String token = bundle.getAccess_token();
        pullDown(spinner);
        assertTrue(spinner.isRefreshing());
        Device.await(() -> spinner.isRefreshing() ? null : true);
        // the backend hands out a new token with each bundle
        assertNotEquals(token, bundle.getAccess_token());

        token = bundle.getAccess_token();
        // The menu item is found by its visible text in the toolbar and clicked.
        clickView(shelf.findViewById(R.id.toolbar), "Refresh");
        assertTrue(spinner.isRefreshing());
        Device.await(() -> spinner.isRefreshing() ? null : true);
        assertNotEquals(token, bundle.getAccess_token());
        // The refresh keeps the grid at the header plus four issues.
        assertEquals(4 + 1, shelf.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void cellsARefreshReplacedAndAClosedShelfLeaveTheEventBus() {
        ShelfActivity shelf = Device.openShelf();
        // The cell for issue-2016-05 is captured before the refresh, which replaces the grid's
        // cells.
        IssueCellView replaced = Device.cell(shelf, "issue-2016-05");
        clickView(shelf.findViewById(R.id.toolbar), "Refresh");
        Device.await(() -> shelf.swipeRefreshLayout.isRefreshing() ? null : true);
        assertFalse(EventBus.getDefault().isRegistered(replaced));
        // a category choice rebinds the cells, which hear their issues' events again
        ShelfDrawerTest.clickDrawerItem(shelf, "Travel");
        // After the category choice, the first issue's new holder must be registered on the bus.
        assertTrue(EventBus.getDefault().isRegistered(shelf.mRecyclerView.findViewHolderForAdapterPosition(1)));

        // A second shelf that exists only to be destroyed. Its first cell and header label are
        // captured beforehand, so they can be checked after destroy.
        ActivityController<ShelfActivity> closed = Robolectric.buildActivity(ShelfActivity.class).setup();
        Device.idle();
        IssueCellView cell = (IssueCellView) closed.get().mRecyclerView.findViewHolderForAdapterPosition(1);
        TextView name = closed.get().mNavigationView.getHeaderView(0).findViewById(R.id.account_name);
        closed.destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
        assertFalse(EventBus.getDefault().isRegistered(cell));
        // nor does its drawer header follow the reader's session any more
        name.setText("closed");
        // Had the destroyed header still been listening, this event would have overwritten the
        // label; the text stays "closed".
        EventBus.getDefault().post(new UserSessionChangedEvent());
        Device.idle();
        assertEquals("closed", name.getText().toString());
    }

    @Test
    public void refreshOfflineAsksForAConnectionAndNoStopsTheSpinner() {
        ShelfActivity shelf = Device.openShelf();
        SwipeRefreshLayout spinner = shelf.findViewById(R.id.swipeRefreshLayout);
        // goOffline is called after the shelf opened, so only the refresh sees the missing
        // network.
        goOffline();

        clickView(shelf.findViewById(R.id.toolbar), "Refresh");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(shelf.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE), shadowOf(dialog).getTitle().toString());
        // The spinner keeps turning while the dialog is up; only the negative button stops it and
        // dismisses the dialog.
        assertTrue(spinner.isRefreshing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertFalse(spinner.isRefreshing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsShowThePreferencesUnderTheBundlesActionBar() {
        ShelfActivity shelf = Device.openShelf();
        // Clears earlier starts, such as the first-run tutorial, so the intent read below is the
        // settings screen's.
        shadowOf(shelf).clearNextStartedActivities();
        ((Toolbar) shelf.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);

        Intent intent = shadowOf(shelf).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Device.idle();
        // The colour check shared with ShelfDrawerTest compares the action bar with the current
        // bundle.
        ShelfDrawerTest.assertActionBarColours(settings, ApplicationManager.getInstance().getBundle());
        assertEquals(settings.getString(R.string.TITLE_ACTIVITY_SETTINGS), ((TextView) settings.findViewById(R.id.action_bar_title)).getText().toString());
        // the tutorial was shown at this first start: its switch is off, and a tap turns it on
        ListView preferences = settings.findViewById(android.R.id.list);
        assertTrue(findView(preferences, settings.getString(R.string.PREF_FIRST_TIME_RUN_TITLE)) != null);
        // Item 0 is the first-run switch; a tap sets PREF_FIRST_TIME_RUN to true.
        shadowOf(preferences).performItemClick(0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(AppConfiguration.PREF_FIRST_TIME_RUN, false));
    }

    @Test
    public void firstStartOpensTheTutorialBookAndTheNextStartDoesNot() {
        ShelfActivity shelf = Device.openShelf();

        // The first thing a first start launches is the tutorial, built here as an issue reader
        // with three pages and the usage index page loaded.
        Intent tutorial = shadowOf(shelf).getNextStartedActivity();
        IssueActivity reader = Robolectric.buildActivity(IssueActivity.class, tutorial).setup().get();
        Device.idle();
        assertEquals(3, reader.getViewPager().getAdapter().getCount());
        assertEquals("file:///android_asset/abaker_usage/index.html", shadowOf(reader.mWebviewIndex).getLastLoadedUrl());

        // The first start turned the first-run preference off, so this second shelf starts no
        // tutorial.
        ShelfActivity again = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void linksStartAnIssuesDownloadOrOpenSubscribe() {
        ShelfActivity shelf = Device.openShelf();
        Issue issue = ApplicationManager.getInstance().getIssueCollection().getIssueByName("issue-2016-05");

        // With FLAG_ACTIVITY_CLEAR_TOP added, the START_DOWNLOAD extra starts no download, as the
        // assertion after setup shows.
        Intent other = new Intent(shelf, ShelfActivity.class).putExtra("START_DOWNLOAD", issue.getName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Robolectric.buildActivity(ShelfActivity.class, other).setup();
        assertFalse(issue.isDownloading() || issue.isDownloaded());

        Intent download = new Intent(shelf, ShelfActivity.class).putExtra("START_DOWNLOAD", issue.getName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Robolectric.buildActivity(ShelfActivity.class, download).setup();
        // With FLAG_ACTIVITY_NEW_TASK alone it does start. The await accepts downloaded or
        // extracted, since extraction may already have followed the download.
        Device.await(() -> issue.isDownloaded() || issue.isExtracted() ? true : null);

        Intent subscribe = new Intent(Intent.ACTION_VIEW, Uri.parse("magazine://subscribe"));
        ShelfActivity linked = Robolectric.buildActivity(ShelfActivity.class, subscribe).setup().get();
        // The subscribe link makes the shelf start SubscribeActivity.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringADownloadAsksAndYesCancelsIt() {
        ShelfActivity shelf = Device.openShelf();
        Issue issue = ApplicationManager.getInstance().getIssueCollection().getIssueByName("issue-2016-05");
        // the download waits in the queue, as it would on a slow network
        ApplicationManager.getInstance().getJobManager().stop();
        // Scrolling first lays out position 4, since findViewHolderForAdapterPosition returns null
        // for an item that is not laid out.
        shelf.mRecyclerView.scrollToPosition(4);
        Device.idle();
        ((IssueCellView) shelf.mRecyclerView.findViewHolderForAdapterPosition(4)).mActionButton.performClick();
        // The issue counts as downloading even though the stopped job manager holds its job in the
        // queue.
        assertTrue(issue.isDownloading());

        // Back while a download runs asks with SHELF_CLOSE; the negative button keeps both the
        // shelf and the download.
        pressBack(shelf);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(shelf.getString(R.string.SHELF_CLOSE), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertFalse(shelf.isFinishing());
        assertTrue(issue.isDownloading());

        // The second back with the positive button finishes the shelf and cancels the download.
        pressBack(shelf);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(shelf.isFinishing());
        assertFalse(issue.isDownloading());
        // Starts the job manager again, undoing the stop above.
        ApplicationManager.getInstance().getJobManager().start();
    }

    @Test
    public void optinPageUnlocksTheIssueAndTheShelfReloads() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        shadowOf(shelf).clearNextStartedActivities();
        IssueCellView cell = (IssueCellView) shelf.mRecyclerView.findViewHolderForAdapterPosition(1);
        // The first issue unlocks by opt-in, and its button shows the unlock text.
        assertEquals("optin", cell.getIssue().getUnlockType());
        assertEquals(shelf.getString(R.string.ACTION_UNLOCK_TEXT), cell.mActionButton.getText().toString());
        cell.mActionButton.performClick();

        // The request intent is kept so that the opt-in screen's result can later be paired with
        // it in receiveResult.
        Intent request = shadowOf(shelf).peekNextStartedActivityForResult().intent;
        InfoActivity optin = Robolectric.buildActivity(InfoActivity.class, request).setup().get();
        assertEquals(optin.getString(R.string.TITLE_ACTIVITY_OPTIN), ((TextView) optin.findViewById(R.id.action_bar_title)).getText().toString());
        WebView page = optin.findViewById(R.id.infoWebView);
        assertEquals("file:///android_asset/optin.html", shadowOf(page).getLastLoadedUrl());
        // onPageFinished is called by hand; jockeyEvent then yields the page's init event, whose
        // user_id ties the opt-in to this app.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/optin.html");
        String userId = ShelfDrawerTest.jockeyEvent(page, "init").getString("user_id");

        // what the page's form does: post the reader's opt-in, then go to the reload link
        postOptin(userId, "Ann Reader", "ann@example.com");
        // Loading the reload link is handled by the client and finishes the opt-in screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "magazine://reload_shelf");
        assertTrue(optin.isFinishing());
        shadowOf(shelf).receiveResult(request, shadowOf(optin).getResultCode(), shadowOf(optin).getResultIntent());

        // The shelf confirms the unlock with a toast and reloads; after the reload the first
        // issue's button reads FREE_TEXT.
        assertEquals(shelf.getString(R.string.INFO_PURCHASES_UNLOCKED), ShadowToast.getTextOfLatestToast());
        SwipeRefreshLayout spinner = shelf.findViewById(R.id.swipeRefreshLayout);
        assertTrue(spinner.isRefreshing());
        Device.await(() -> spinner.isRefreshing() ? null : true);
        IssueCellView unlocked = (IssueCellView) shelf.mRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals(shelf.getString(R.string.FREE_TEXT), unlocked.mActionButton.getText().toString());
    }

    /**
     * Posts the opt-in as JSON to the backend's /optin path; only a 200 status is checked, and the
     * body is not read.
     */
    private static void postOptin(String userId, String name, String email) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(Backend.start().baseUrl() + "/optin").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        JSONObject body = new JSONObject().put("user_id", userId).put("name", name).put("email", email);
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    /**
     * A full press needs both the down and the up event; idling then lets the dialog the press
     * opens be shown.
     */
    private static void pressBack(ShelfActivity shelf) {
        shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.idle();
    }

    /** A finger pulling the shelf down from its top. */
    private static void pullDown(SwipeRefreshLayout view) {
        // A finger goes down at y 10, moves in 20-pixel steps to 600, which makes 30 moves one
        // millisecond apart per pixel, and lifts at 700 ms, always at x 100.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // The layout tells its listener when the spinner's View animation ends, which Robolectric
        // does not report to the view: the test tells the listener instead.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view, "mListener")).onRefresh();
    }

    /** Clicks the view below root that shows this text. */
    static void clickView(View root, String text) {
        // Fails with the missing text when nothing matches, then clicks and idles the main looper.
        View view = findView(root, text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        Device.idle();
    }

    /**
     * Depth-first search in child order. It returns the first TextView, subclasses such as buttons
     * included, whose text equals the given text exactly, or null when none does.
     */
    private static View findView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main thread until the first issue cell is bound by a binding of the given class. */
    private static ViewDataBinding awaitCell(ShelfActivity shelf, Class<? extends ViewDataBinding> type) {
        // The holder is null until position 1 is laid out, and the binding may still be of the old
        // kind; await keeps polling until both match.
        return Device.await(() -> {
            RecyclerView.ViewHolder cell = shelf.mRecyclerView.findViewHolderForAdapterPosition(1);
            ViewDataBinding binding = cell == null ? null : DataBindingUtil.getBinding(cell.itemView);
            return type.isInstance(binding) ? binding : null;
        });
    }

    private static int columns(ShelfActivity shelf) {
        // Columns are the grid layout manager's span count.
        return ((GridLayoutManager) shelf.mRecyclerView.getLayoutManager()).getSpanCount();
    }

    private static void goOffline() {
        // A null active network makes the app's connectivity checks see no connection, for the
        // rest of the test.
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationManager.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
