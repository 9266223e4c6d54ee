/*
 * Exercises reading an issue. Tests copy the sample issue's files to where an issue is extracted,
 * then reach IssueActivity either through the shelf (cover, preview, action button) or directly
 * with book JSON in the intent. They check the start page, the URLs the pooled web views load, the
 * index toggled by double taps, and how a page's WebViewClient routes links to the pager, a sound,
 * the modal, the browser or an in-place load. They also check what happens when the book cannot be
 * parsed. Robolectric records loads and started intents instead of performing them, so assertions
 * read those records.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.WebViewFragmentPagerAdapter;
import com.zenvalin.webview.ZenvalinWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Reading an issue from the shelf: IssueActivity, its pages, index and links.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueActivityTest {

    private static final String FREE_ISSUE = "issue-2016-05";
    /**
     * Three-page book JSON left without its closing brace, so callers append either the brace or
     * further keys and then the brace.
     */
    private static final String PAGES = "{\"contents\": [\"page1.html\", \"page2.html\", \"page3.html\"]";

    @Test
    public void readOpensTheBookOnItsStartPageAndPagesThroughPooledWebViews() throws Exception {
        File directory = Device.extractSampleIssue(FREE_ISSUE);
        ShelfActivity shelf = Device.openShelf();

        // The intent read returns is kept, because the issue's result is handed back to the shelf
        // against it at the end.
        Intent read = read(shelf);
        assertEquals(IssueActivity.class.getName(), read.getComponent().getClassName());
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, read).setup().get();
        Device.idle();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, issue.getRequestedOrientation());
        assertEquals(3, issue.getViewPager().getAdapter().getCount());
        assertEquals(0, issue.getViewPager().getCurrentItem());
        assertEquals(pageUrl(directory, "page1.html"), loaded(issue, 0));
        issue.getViewPager().setCurrentItem(1);
        Device.idle();
        assertEquals(pageUrl(directory, "page2.html"), loaded(issue, 1));
        // The shown page's web view is one of the activity's pooled views.
        assertTrue(issue.webViewList.contains(page(issue, 1)));

        ZenvalinWebView index = issue.findViewById(R.id.webview_index);
        // After paging to index 1, the index view's last load is script text naming page 1; the
        // URL doubles as the failure message so a mismatch prints what was loaded.
        assertTrue(shadowOf(index).getLastLoadedUrl(), shadowOf(index).getLastLoadedUrl().contains("if(i == 1)"));
        // A double tap shows the hidden index, and a second double tap hides it again.
        doubleTap(issue);
        assertEquals(View.VISIBLE, index.getVisibility());
        doubleTap(issue);
        assertEquals(View.GONE, index.getVisibility());

        issue.onBackPressed();
        assertTrue(issue.isFinishing());
        // The issue's result is handed back by hand; two seconds of idling let the shelf's overlay
        // fade fully to zero alpha.
        shadowOf(shelf).receiveResult(read, shadowOf(issue).getResultCode(), shadowOf(issue).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, shelf.mIssueBackground.getAlpha(), 0f);
        assertFalse(shelf.isFinishing());
    }

    @Test
    public void linksMoveThePagerPlayTheSoundAndOpenTheModalOrTheBrowser() throws Exception {
        File directory = Device.extractSampleIssue(FREE_ISSUE);
        ShelfActivity shelf = Device.openShelf();
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, read(shelf)).setup().get();
        Device.idle();
        ZenvalinWebView page = page(issue, 0);
        WebViewClient client = shadowOf(page).getWebViewClient();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String sound = pageUrl(directory, "sound.mp3");
        // Registering a 1000 ms duration and no preparation delay lets the shadow player prepare
        // and play the local sound file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // true means the app handled the link itself; a plain web link opens ModalActivity with
        // that same URL.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/"));
        Intent modal = shadowOf(issue).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());
        ModalActivity modalActivity = Robolectric.buildActivity(ModalActivity.class, modal).setup().get();
        assertEquals("http://example.com/", shadowOf((ZenvalinWebView) modalActivity.findViewById(R.id.modalWebView)).getLastLoadedUrl());
        // With the referrer set to external, the link goes to the browser through ACTION_VIEW and
        // keeps the full URL.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/?referrer=external"));
        Intent browser = shadowOf(issue).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/?referrer=external", browser.getDataString());

        // Two taps on the sound 300 ms apart create one player, which is still started and has
        // advanced by the idled time.
        assertTrue(client.shouldOverrideUrlLoading(page, sound));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(client.shouldOverrideUrlLoading(page, sound));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(players.get(0).getCurrentPositionRaw() >= 300);

        // A link to another page of the book moves the pager to it and stops the sound that was
        // playing.
        assertTrue(client.shouldOverrideUrlLoading(page, pageUrl(directory, "page2.html")));
        Device.idle();
        assertEquals(1, issue.getViewPager().getCurrentItem());
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
    }

    @Test
    public void linksToOtherLocalFilesLoadInPlaceAndTheModalGetsTheLinkWithoutReferrer() throws Exception {
        Device.install();
        File directory = Device.extractSampleIssue(FREE_ISSUE);
        IssueActivity issue = open(PAGES + "}");
        ZenvalinWebView page = page(issue, 0);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // An existing local file that is not a page loads in place, since false lets the web view
        // load it; a missing one is handled without moving the pager or starting anything.
        assertFalse(client.shouldOverrideUrlLoading(page, pageUrl(directory, "index.html")));
        assertTrue(client.shouldOverrideUrlLoading(page, pageUrl(directory, "missing.html")));
        assertEquals(0, issue.getViewPager().getCurrentItem());
        assertNull(shadowOf(issue).getNextStartedActivity());
        // Only the referrer parameter is removed from the modal's URL, and the others keep their
        // order.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/?a=1&referrer=magazine&b=2"));
        assertEquals("http://example.com/?a=1&b=2", shadowOf(issue).getNextStartedActivity().getStringExtra(IssueActivity.MODAL_URL));
        // encoded values stay encoded
        assertTrue(client.shouldOverrideUrlLoading(page, "http://example.com/?q=a%26b%3Dc&referrer=magazine"));
        assertEquals("http://example.com/?q=a%26b%3Dc", shadowOf(issue).getNextStartedActivity().getStringExtra(IssueActivity.MODAL_URL));
    }

    @Test
    public void bookThatCannotBeParsedShowsOpeningFailedAndOpensNothing() throws Exception {
        // A book.json without a contents list is what makes opening this issue fail.
        Device.writeFile(new File(Device.extractSampleIssue(FREE_ISSUE), "book.json"), "{\"orientation\": \"portrait\"}");
        ShelfActivity shelf = Device.openShelf();

        // read from the cell's own button, so that no activity result fades the overlay out
        shadowOf(shelf).clearNextStartedActivities();
        Device.cell(shelf, FREE_ISSUE).mActionButton.performClick();
        // One second covers the shelf's fade before it tries to open the issue; the failure toast
        // is then awaited, since it arrives later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String failed = shelf.getString(R.string.ISSUE_OPENING_FAILED_MESSAGE);
        Device.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        assertNull(shadowOf(shelf).getNextStartedActivity());
        // After the failure the overlay fades out and turns invisible, and back still finishes the
        // shelf, so the shelf is not left blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, shelf.mIssueBackground.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, shelf.mIssueBackground.getVisibility());
        shelf.onBackPressed();
        assertTrue(shelf.isFinishing());
    }

    @Test
    public void startAtPageZeroOrLessCountsBackFromTheLastPage() {
        Device.install();
        // With three pages, 0 gives index 2 and -1 gives index 1, so a start n of 0 or less lands
        // on count - 1 + n.
        assertEquals(2, open(PAGES + ", \"start_at_page\": 0}").getViewPager().getCurrentItem());
        assertEquals(1, open(PAGES + ", \"start_at_page\": -1}").getViewPager().getCurrentItem());
    }

    /** Opens the free issue's pages as the given book, as the shelf does. */
    private static IssueActivity open(String book) {
        // The issue name selects the extracted folder that page files resolve in, while the book
        // is passed directly as JSON.
        Intent intent = new Intent().putExtra("com.zenvalin.magazine.ISSUE_NAME", FREE_ISSUE)
                .putExtra("com.zenvalin.magazine.BOOK_JSON_KEY", book);
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
        Device.idle();
        return issue;
    }

    /**
     * Reads the issue from the shelf of simple cells, where a downloaded issue is read from its
     * preview: the cover, then the preview's action button. Returns the intent the shelf starts.
     */
    private static Intent read(ShelfActivity shelf) {
        readFromShelf(shelf);
        // the shelf fades before it opens the issue
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polls because the start follows the fade on a later turn of the main thread.
        return Device.await(() -> shadowOf(shelf).getNextStartedActivity());
    }

    private static void readFromShelf(ShelfActivity shelf) {
        shadowOf(shelf).clearNextStartedActivities();
        Device.cell(shelf, FREE_ISSUE).itemView.findViewById(R.id.issueCover).performClick();
        Intent previewIntent = shadowOf(shelf).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        // The preview's action button sets its result; passing that result to the shelf by hand
        // lets the shelf go on to open the issue.
        preview.findViewById(R.id.button_action).performClick();
        shadowOf(shelf).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    private static ZenvalinWebView page(IssueActivity issue, int index) {
        // Each pager page is a fragment that the adapter keeps; the tests inspect the web view of
        // the fragment at index.
        return ((WebViewFragmentPagerAdapter) issue.getViewPager().getAdapter()).getFragment(index).getWebView();
    }

    private static String loaded(IssueActivity issue, int index) {
        return shadowOf(page(issue, index)).getLastLoadedUrl();
    }

    private static String pageUrl(File directory, String file) {
        // Builds the local file URL in the same form the app loads, so that string comparisons
        // with the recorded URLs match exactly.
        return "file://" + directory.getAbsolutePath() + "/" + file;
    }

    private static void doubleTap(IssueActivity issue) {
        long time = SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each a down and an up 50 ms later at the same point, form one
        // double tap; the second of idling afterwards lets the posted gesture and visibility work
        // run.
        for (long tap : new long[] {time, time + 100}) {
            issue.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 100, 100, 0));
            issue.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
