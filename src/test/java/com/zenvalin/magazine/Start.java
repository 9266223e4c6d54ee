/*
 * Boots the app under Robolectric as a launch from the home screen would. It prepares the device,
 * resolves the launcher activity through the package manager, creates and resumes it, and drains
 * the main looper. It then prints the activity's simple name, each visible non-empty text in its
 * window, and the latest dialog if it is still showing. It asserts nothing, so it passes whenever
 * starting does not throw, and standard output is its only result.
 */
package com.zenvalin.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command (mvn test -Pstart): Robolectric plays the device, with the backend
 * and billing stand-ins, starts the manifest's launcher activity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Runs before the activity is built, so that the activity's setup finds the fresh event
        // bus and billing service that install prepares.
        Device.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent only names the component, so the class is loaded by that name; the
        // unchecked cast relies on the launcher being an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Drains work posted during setup, so the printed views and any dialog show the state
        // reached after startup rather than mid-way.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("activity: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        // getLatestDialog gives null when no dialog was created and may return one already
        // dismissed, hence both checks before printing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage()
                    + " | [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree, since children of an invisible or gone view are
        // not shown either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
