/*
 * Starts the splash screen without the Device.install setup that the chain tests use, and checks
 * that the licence check fails with the licence-problem alert and that its OK button finishes the
 * activity.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zenvalin.magazine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void refusedLicenceShowsTheProblemAndOkCloses() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Running the main looper's queued work lets the licence result post the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ERROR_APPLICATION_LICENSE_PROBLEM), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper runs again so the button's dismissal and finish take effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
