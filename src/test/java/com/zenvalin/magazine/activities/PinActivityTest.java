/*
 * Drives the PIN screen that a long press on the shelf's first banner starts, under Robolectric.
 * Each test opens the shelf and captures the started intent through longPressBanner. It builds
 * PinActivity from that intent, types into its hidden field one character at a time and reads the
 * five boxes back as text through boxes. The PIN screen's result is then handed to the shelf with
 * receiveResult. That lets the tests check the shelf's reaction: a reload with the preview bundle
 * after a known PIN, and the default shelf after a cancel.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    /**
     * Background colour of the box that waits for the next character; boxes marks a box with this
     * colour with a star.
     */
    private static final int LIT = 0xFF3D3D3D;
    private static final int UNLIT = 0xFF0F0F0F;

    /** Long-presses a banner; returns the intent of the PIN screen it starts. */
    private static Intent longPressBanner(ShelfActivity shelf) {
        // Clearing the queue first makes getNextStartedActivity return the PIN intent rather than
        // an activity the shelf started earlier, such as the tutorial at first start.
        shadowOf(shelf).clearNextStartedActivities();
        Device.banner(shelf, 0).performLongClick();
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Appends one character at a time, so the activity reacts to each keystroke separately, as it
     * would to typing, rather than to one edit holding the whole string.
     */
    private static void type(PinActivity pin, String text) {
        for (char c : text.toCharArray()) {
            pin.mHiddenField.append(String.valueOf(c));
        }
    }

    /**
     * Renders each box as its text, a star if its background is LIT, and a bar. Example: after
     * typing "1", box 0 holds 1 and box 1 is lit, which gives "1|*||||". Before any typing only
     * box 0 is lit, which gives "*|||||".
     */
    private static String boxes(PinActivity pin) {
        String text = "";
        for (TextView box : new TextView[] {pin.mPin0, pin.mPin1, pin.mPin2, pin.mPin3, pin.mPin4}) {
            text += box.getText() + (((ColorDrawable) box.getBackground()).getColor() == LIT ? "*" : "") + "|";
        }
        return text;
    }

    @Test
    public void knownPinReloadsTheShelfWithThePreviewBundle() {
        ShelfActivity shelf = Device.openShelf();
        Intent started = longPressBanner(shelf);
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, started).setup().get();
        assertEquals("*|||||", boxes(pin));

        // each character fills its box and lights the next one
        type(pin, "1");
        assertEquals("1|*||||", boxes(pin));
        type(pin, "234");
        assertEquals("1|2|3|4|*|", boxes(pin));
        // The fifth character completes the PIN, and the activity finishes by itself; the await
        // runs until isFinishing turns true.
        type(pin, "5");

        Device.await(() -> pin.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The result is handed to the shelf explicitly, which starts its reload; the next await
        // lasts until the refresh spinner stops.
        shadowOf(shelf).receiveResult(started, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        Device.await(() -> shelf.swipeRefreshLayout.isRefreshing() ? null : true);
        // The preview cell type and the navigation colour both show that the shelf now uses the
        // preview bundle; the grid holds the header plus four issues.
        assertEquals(ShelfActivity.ISSUE_CELL_TYPE_PREVIEW, ShelfActivity.ISSUE_CELL_TYPE);
        assertEquals(0xFF6A1B9A, ApplicationManager.getInstance().getBundle().getApp_nav_background_color());
        assertEquals(5, shelf.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void unknownPinShowsTheErrorAndCloseCancels() {
        ShelfActivity shelf = Device.openShelf();
        Intent started = longPressBanner(shelf);
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, started).setup().get();

        // The await runs until the error label shows, and then the boxes and the hidden field are
        // back to their empty start state.
        type(pin, "ABCDE");
        Device.await(() -> pin.mErrorLabel.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("*|||||", boxes(pin));
        assertEquals("", pin.mHiddenField.getText().toString());

        // Close ends the screen with RESULT_CANCELED, which the shelf receives just as it would a
        // real result.
        pin.mButtonClose.performClick();
        Device.idle();
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        shadowOf(shelf).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(pin).getResultIntent());
        // the shelf is the bundle's listener again: a refresh ends with the default shelf
        shadowOf(shelf).clickMenuItem(R.id.action_refresh);
        Device.await(() -> shelf.swipeRefreshLayout.isRefreshing() ? null : true);
        assertEquals(ShelfActivity.ISSUE_CELL_TYPE_SIMPLE, ShelfActivity.ISSUE_CELL_TYPE);
    }
}
