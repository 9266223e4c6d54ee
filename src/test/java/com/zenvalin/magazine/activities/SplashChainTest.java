/*
 * Tests the splash screen's steps after the licence check by calling onLicenceValid directly on an
 * activity set up after Device.install. One path loads the bundle and issue list and starts the
 * shelf. The others cover a bundle URL that fails, an offline start, the network, cache and asset
 * fallback of Bundle.downloadBundle, and a cached bundle missing a key. The bundle's hash shows
 * which copy was loaded: the asset's is "default", and tests rewrite it to "cached" or "partial"
 * to tell the copies apart.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The splash chain behind the licence check: the tests begin where onLicenceValid leads.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashChainTest {

    /**
     * Rebuilt before every test in setUp, so no test sees another's activity.
     */
    private SplashActivity splash;

    @Before
    public void setUp() {
        // Device.install runs before the activity is built, so the activity starts on the prepared
        // setup.
        Device.install();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.idle();
    }

    @Test
    public void validLicenceLoadsBundleAndIssuesThenOpensShelf() {
        splash.onLicenceValid(0);

        // The wait ends with the first intent the splash starts, which must be the shelf.
        Intent next = Device.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(ShelfActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ApplicationManager.getInstance().getBundle().getApp_banners().length() > 0);
        assertEquals("cover", ApplicationManager.getInstance().getBundle().getApp_shelf_header_image_size());
        // At least four issues must have come from the downloaded list.
        assertTrue(ApplicationManager.getInstance().getIssueCollection().getIssues().size() >= 4);
    }

    @Test
    public void failedBundleDownloadSaysSoAndOkCloses() {
        Settings settings = ApplicationManager.getInstance().getSettings();
        // Appending "-missing" to the bundle URL makes the download fail while the network stays
        // up.
        ReflectionHelpers.setField(settings, "bundleUrl", settings.bundleUrl + "-missing");

        splash.onLicenceValid(0);

        String noInternet = splash.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
        // String.valueOf turns a dialog with no message into "null", so the comparison never
        // throws while waiting.
        AlertDialog dialog = Device.await(() -> noInternet.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) ? ShadowAlertDialog.getLatestAlertDialog() : null);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineUsesTheCachedBundle() throws Exception {
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        // The cached copy differs from the asset only in its hash, "cached" instead of "default".
        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json").replace("\"default\"", "\"cached\""));
        goOffline();

        splash.onLicenceValid(0);
        Device.idle();

        // While offline, the cached bundle is loaded, not the asset.
        assertEquals("cached", bundle.getHash());
        // no issue list was ever downloaded: the splash says so
        String noInternet = splash.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
        // No issue list has been cached, so the splash shows the no-internet message.
        Device.await(() -> noInternet.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())) ? true : null);
    }

    @Test
    public void bundleFallsBackFromNetworkToCacheToAsset() throws Exception {
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        // Kept so the network can be restored at the end of the test.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        goOffline();
        bundle.downloadBundle();
        // With no network and no cached file yet, the asset's bundle is used, and it is already
        // loaded when the call returns.
        assertEquals("default", bundle.getHash());

        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json").replace("\"default\"", "\"cached\""));
        bundle.downloadBundle();
        // Once a cached file exists, it takes precedence over the asset.
        assertEquals("cached", bundle.getHash());

        shadowOf(connectivity()).setActiveNetworkInfo(network);
        bundle.downloadBundle();
        // The online download finishes later, so the wait lasts until the hash is no longer
        // "cached" and returns the new one.
        String downloaded = Device.await(() -> "cached".equals(bundle.getHash()) ? null : bundle.getHash());
        assertNotEquals("default", downloaded);
    }

    @Test
    public void bundleWithAMissingKeyStopsPartway() throws Exception {
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        boolean[] updated = {false};
        bundle.setBundleUpdatedListener(new Bundle.onBundleUpdatedListener() {
            @Override public void onBundleDownloaded() {}
            // Records whether the bundle reported its properties as updated.
            @Override public void onBundlePropertiesUpdated() { updated[0] = true; }
            @Override public void onBundleDownloadFailed() {}
        });
        // The copy loses the nav background key and gets a red issue-title colour, so the asserts
        // show which keys were applied.
        String json = Device.asset("bundle.json").replace("\"default\"", "\"partial\"")
                .replace("\"app_nav_background_color\": \"#1565C0\",", "")
                .replace("\"app_issue_title_color\": \"#212121\"", "\"app_issue_title_color\": \"#FF0000\"");
        Device.writeFile(bundle.getCachedFile(), json);

        // Parses the file directly, without the network path of downloadBundle.
        bundle.processBundleFile(bundle.getCachedFile());

        assertEquals("partial", bundle.getHash());
        // "#FF0000" is stored as the opaque ARGB value 0xFFFF0000.
        assertEquals(0xFFFF0000, bundle.getApp_issue_title_color());
        // The missing key leaves the nav background at 0.
        assertEquals(0, bundle.getApp_nav_background_color());
        // The listener is not told of updated properties when a key is missing.
        assertEquals(false, updated[0]);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) ApplicationManager.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void goOffline() {
        // A null active network makes connectivity checks report offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }
}
