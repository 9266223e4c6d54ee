/*
 * Checks the issue preview that a tap on a shelf cover opens, under Robolectric. tapCover captures
 * the intent the shelf starts for grid item 3, and each test builds PreviewActivity from that
 * intent. The preview's result is handed back to the shelf with receiveResult. With RESULT_OK the
 * shelf runs the cell's own action, which for this priced issue starts the Play purchase activity.
 * With RESULT_CANCELED it starts nothing.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.views.IssueCellView;

import billing.PlayBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /** Taps the cover of the June issue (sold for a price); returns the intent of the preview it starts. */
    private static Intent tapCover(ShelfActivity shelf) {
        // Adapter position 3 holds the June issue the assertions expect; position 0 is the banner
        // header, so issues start at 1.
        IssueCellView cell = Device.shelfCell(shelf, 3);
        // Clears earlier starts, such as the first-run tutorial, so the intent read below is the
        // preview's.
        shadowOf(shelf).clearNextStartedActivities();
        cell.itemView.findViewById(R.id.issueCover).performClick();
        // Idling runs what the click posted on the main looper before the started intent is read.
        Device.idle();
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void previewShowsTheIssueAndItsActionButtonRunsTheCellsAction() {
        ShelfActivity shelf = Device.openShelf();
        Intent started = tapCover(shelf);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();

        assertEquals(3, preview.mCoverViewPager.getAdapter().getCount()); // the cover and two screenshots
        assertEquals(View.VISIBLE, preview.mIndicator.getVisibility());
        assertEquals("June 2016", preview.mIssueTitle.getText().toString());
        assertEquals("2016-06-01", preview.mIssueDate.getText().toString());
        assertEquals("The market issue, sold on its own", preview.mIssueDescription.getText().toString());
        assertEquals("€2.99", preview.mButtonAction.getText().toString());

        // A tap on the container hides the details such as the date, and a tap on the first pager
        // page shows them again.
        preview.mLayoutContainer.performClick();
        assertEquals(View.GONE, preview.mIssueDate.getVisibility());
        preview.mCoverViewPager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, preview.mIssueDate.getVisibility());

        // The action button ends the preview with RESULT_OK; passing that result to the shelf
        // makes it carry out the cell's action.
        preview.mButtonAction.performClick();
        Device.idle();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        shadowOf(shelf).receiveResult(started, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        // the cell's action for a priced issue: Play's purchase flow
        assertEquals(PlayBillingService.PurchaseActivity.class.getName(), shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeReturnsWithNothingDone() {
        ShelfActivity shelf = Device.openShelf();
        Intent started = tapCover(shelf);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started).setup().get();

        preview.mButtonClose.performClick();
        Device.idle();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        shadowOf(shelf).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(preview).getResultIntent());
        // Null: after the cancelled preview the shelf started no further activity.
        assertNull(shadowOf(shelf).getNextStartedActivity());
    }
}
