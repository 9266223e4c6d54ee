/*
 * Drives the shelf through purchase, subscription and restore, end to end. Each test opens the
 * shelf via Device, then acts on cells, the banner or the drawer and checks what the app shows.
 * Leaving the buy flow never pays, so a purchase counts only after a test records it on
 * Device.billing and then runs restore. Started activities and their results are passed between
 * activities by hand, because Robolectric records them but does not deliver them on its own.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.views.IssueCellView;

import billing.PlayBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Purchase, subscription and restore, against the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String JUNE = "com.samplepublisher.magazine.issue_2016_06";
    private static final String MONTHLY = "com.samplepublisher.magazine.subscription_monthly";

    /**
     * Each call consumes one recorded start, so calls must follow the order in which the app
     * started activities.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Play's buy flow that the shelf started: the user leaves it without paying. */
    private static void leavePlayUnpaid(ShelfActivity shelf) {
        // Building the flow's activity from the shelf's intent lets the billing service set the
        // result that the shelf then receives.
        Intent flow = nextStarted(shelf, PlayBillingService.PurchaseActivity.class);
        Activity play = Robolectric.buildActivity(PlayBillingService.PurchaseActivity.class, flow).setup().get();
        // The shelf launched the flow through an intent sender, so its request code is read from
        // there and handed back with the flow's result, as on returning from it.
        int requestCode = shadowOf(shelf).getLastIntentSenderRequest().requestCode;
        shadowOf(shelf).callOnActivityResult(requestCode, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        Device.idle();
    }

    /** Chooses restore in the drawer and waits for the spinner to stop. */
    private static void restore(ShelfActivity shelf) {
        shelf.mNavigationView.getMenu().performIdentifierAction(R.id.nav_restore, 0);
        // await stops on the first non-null value, so the lambda returns null while refreshing;
        // the spinner stopping marks the end of restore, whether it succeeded or failed.
        Device.await(() -> shelf.swipeRefreshLayout.isRefreshing() ? null : true);
    }

    @Test
    public void pricedIssueStaysLockedUnpaidAndIsOwnedOnceARecordedPurchaseIsRestored() {
        ShelfActivity shelf = Device.openShelf();
        // Drops the starts recorded while opening, so that nextStarted later sees only what the
        // test's clicks start.
        shadowOf(shelf).clearNextStartedActivities();
        // Adapter position 0 is the banner header, so position 3 is the third issue cell; this
        // unowned priced issue shows its price on the button.
        IssueCellView june = Device.shelfCell(shelf, 3);
        assertEquals("€2.99", june.mActionButton.getText().toString());

        june.mActionButton.performClick();
        Device.idle();
        leavePlayUnpaid(shelf);
        assertFalse(june.getIssue().isPurchased());
        assertEquals("€2.99", june.mActionButton.getText().toString());

        // Recording alone changes nothing in the app; only the restore that follows reads the
        // purchase and marks the issue owned.
        Device.billing.recordPurchase(JUNE);
        restore(shelf);
        assertEquals(shelf.getString(R.string.RESTORE_ISSUE_SUCCESS), ShadowToast.getTextOfLatestToast());
        // The holder is fetched again after restore, so the assertions read the cell as it is
        // bound now.
        june = Device.shelfCell(shelf, 3);
        assertTrue(june.getIssue().isPurchased());
        assertEquals(shelf.getString(R.string.FREE_TEXT), june.mActionButton.getText().toString());
    }

    @Test
    public void subscriberCellBannerAndDrawerOpenTheSubscriptionsWhoseButtonSubscribes() {
        ShelfActivity shelf = Device.openShelf();
        shadowOf(shelf).clearNextStartedActivities();
        // Position 2 is the subscribers' issue, whose button offers subscribing instead of a
        // price.
        IssueCellView july = Device.shelfCell(shelf, 2);
        assertEquals(shelf.getString(R.string.SUBSCRIBE_BUTTON_TEXT), july.mActionButton.getText().toString());
        july.mActionButton.performClick();
        Device.idle();
        nextStarted(shelf, SubscribeActivity.class);
        Device.banner(shelf, 0).performClick(); // the banner of type "subscribe"
        nextStarted(shelf, SubscribeActivity.class);
        assertTrue(shelf.mNavigationView.getMenu().findItem(R.id.nav_subscribe).isVisible());
        shelf.mNavigationView.getMenu().performIdentifierAction(R.id.nav_subscribe, 0);
        // All three entry points must start SubscribeActivity; the last intent is kept to build
        // that activity.
        Intent started = nextStarted(shelf, SubscribeActivity.class);

        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class, started).setup().get();
        // One row per subscription product; row 1 is the yearly one checked below.
        assertEquals(2, subscribe.mListView.getChildCount());
        View yearly = subscribe.mListView.getChildAt(1);
        assertEquals("Yearly subscription", ((TextView) yearly.findViewById(R.id.subscribe_title)).getText().toString());
        assertEquals("Every issue, billed yearly", ((TextView) yearly.findViewById(R.id.subscribe_description)).getText().toString());
        assertEquals("€19.99", ((TextView) yearly.findViewById(R.id.subscribe_price)).getText().toString());
        yearly.findViewById(R.id.button_subscribe).performClick();
        Device.idle();
        // The row's button starts the buy flow through the shelf, so the shelf, not
        // SubscribeActivity, receives the unpaid result.
        leavePlayUnpaid(shelf);
        assertFalse(ApplicationManager.getInstance().getIssueCollection().getIsSubscribed());
    }

    @Test
    public void recordedSubscriptionUnlocksTheSubscribersIssueOnceRestored() {
        ShelfActivity shelf = Device.openShelf();
        // A recorded monthly subscription, once restored, marks the whole collection subscribed
        // and turns the subscribers' issue free.
        Device.billing.recordPurchase(MONTHLY);
        restore(shelf);
        assertTrue(ApplicationManager.getInstance().getIssueCollection().getIsSubscribed());
        IssueCellView july = Device.shelfCell(shelf, 2);
        assertEquals(shelf.getString(R.string.FREE_TEXT), july.mActionButton.getText().toString());
    }

    @Test
    public void subscribersIssueOnTheDeviceOpensInTheReaderForASubscriber() throws Exception {
        // Extracting before the shelf opens puts the issue's files on the device ahead of time.
        Device.extractSampleIssue("issue-2016-07");
        ShelfActivity shelf = Device.openShelf();
        Device.billing.recordPurchase(MONTHLY);
        restore(shelf);
        shadowOf(shelf).clearNextStartedActivities();

        // the cover's preview, whose button runs the cell's action
        Device.shelfCell(shelf, 2).itemView.findViewById(R.id.issueCover).performClick();
        Device.idle();
        // Returning RESULT_OK from the preview acts like pressing its action button, making the
        // shelf run the cell's action.
        shadowOf(shelf).receiveResult(nextStarted(shelf, PreviewActivity.class), Activity.RESULT_OK, new Intent());

        // The reader is not started at once, so the test polls until the shelf records the start.
        Intent reader = Device.await(() -> shadowOf(shelf).getNextStartedActivity());
        assertEquals(IssueActivity.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void restoreWithoutNetworkShowsTheErrorAndALaterRefreshClaimsNoRestore() {
        ShelfActivity shelf = Device.openShelf();
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationManager.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app sees no connection; the original info is kept so the
        // connection can be given back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        restore(shelf);
        assertEquals(shelf.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Clearing the toasts lets assertNull prove that the later refresh showed no toast at all,
        // so no restore message follows it.
        ShadowToast.reset();
        shadowOf(shelf).clickMenuItem(R.id.action_refresh);
        Device.await(() -> shelf.swipeRefreshLayout.isRefreshing() ? null : true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
