/*
 * Drives the shelf's navigation drawer under Robolectric and checks what each item does. The
 * category group keeps one checked item and narrows the shelf's list, and the subscribe and
 * restore items follow the bundle's subscriptions and the issues' prices. The about, contact and
 * rate items open an info page, an email chooser and a dialog. Each test opens a fresh shelf with
 * Device.openShelf and reaches items through clickDrawerItem, which opens the drawer from the
 * toolbar and scrolls the drawer's list until a row's text matches. clickDrawerItem,
 * assertActionBarColours and jockeyEvent are not private, so other classes in this package can
 * call them.
 */
package com.zenvalin.magazine.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvalin.magazine.Device;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shelf's drawer: categories, and the about, contact and rate items.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfDrawerTest {

    @Test
    public void drawerListsTheCategoriesAndTheOneChosenFiltersTheShelf() {
        ShelfActivity shelf = Device.openShelf();
        // The checks read the menu model itself, not the drawer's row views, so they hold even for
        // rows scrolled out of view.
        Menu menu = ((NavigationView) shelf.findViewById(R.id.nav_view)).getMenu();
        List<MenuItem> categories = categories(menu);
        // Only items in the category group are listed, in menu order, so "All" comes first and
        // index 2 is "Food".
        assertEquals(Arrays.asList("All", "Travel", "Food"), titles(categories));
        // "All" starts checked before any category is chosen.
        assertTrue(categories.get(0).isChecked());
        // the backend's bundle lists subscriptions and one issue has a price
        assertTrue(menu.findItem(R.id.nav_subscribe).isVisible());
        assertTrue(menu.findItem(R.id.nav_restore).isVisible());

        // Clicking goes through the drawer's row view, as a user would, not through the menu item.
        clickDrawerItem(shelf, "Food");

        // Checking "Food" unchecks "All", so the group keeps a single checked item.
        assertTrue(categories.get(2).isChecked());
        assertFalse(categories.get(0).isChecked());
        // After filtering, the shelf's adapter reports 1 + 2 = 3 rows.
        assertEquals(1 + 2, shelf.mRecyclerView.getAdapter().getItemCount());
        // Choosing an item also closes the drawer on the START side.
        assertFalse(((DrawerLayout) shelf.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void subscribeAndRestoreHideWithoutSubscriptionsAndPrices() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        Menu menu = ((NavigationView) shelf.findViewById(R.id.nav_view)).getMenu();
        // A null active network makes the shelf look offline, so the later downloadBundle falls
        // back to the cached file written next.
        shadowOf((ConnectivityManager) shelf.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the app's own bundle lists no subscriptions; the issue list loses its prices
        Device.writeFile(bundle.getCachedFile(), Device.asset("bundle.json"));
        File issues = ApplicationManager.getInstance().getIssueCollection().getCachedFile();
        String list = new String(Files.readAllBytes(issues.toPath()), StandardCharsets.UTF_8);
        // The regex blanks every product_id value, e.g. "product_id": "abc" becomes "product_id":
        // "". It needs exactly one space after the colon to match.
        Device.writeFile(issues, list.replaceAll("\"product_id\": \"[^\"]*\"", "\"product_id\": \"\""));

        bundle.downloadBundle();
        // The lambda returns null while restore is still visible, so the wait ends once the reload
        // has hidden it.
        Device.await(() -> menu.findItem(R.id.nav_restore).isVisible() ? null : true);

        assertFalse(menu.findItem(R.id.nav_subscribe).isVisible());
    }

    @Test
    public void aboutShowsTheInfoPageInTheBundlesColoursAndATapOutsideClosesIt() throws Exception {
        ShelfActivity shelf = Device.openShelf();
        // Clearing the queue of started activities makes the next one read below the About screen.
        shadowOf(shelf).clearNextStartedActivities();
        clickDrawerItem(shelf, "About");

        Intent intent = shadowOf(shelf).getNextStartedActivityForResult().intent;
        // The info screen is built from the very intent the shelf started, so it sees the same
        // extras.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        Bundle bundle = ApplicationManager.getInstance().getBundle();
        assertActionBarColours(info, bundle);
        WebView page = info.findViewById(R.id.infoWebView);
        // The page is the bundled info.html asset, loaded through the android_asset file URL.
        assertEquals("file:///android_asset/info.html", shadowOf(page).getLastLoadedUrl());

        // Robolectric does not render pages, so onPageFinished is called by hand to run the code
        // that sends the init event.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/info.html");
        // Reads the event back from the last "javascript:" URL the page was given.
        JSONObject init = jockeyEvent(page, "init");
        assertEquals("com.samplepublisher.magazine", init.getString("app_id"));
        assertEquals(AppConfiguration.getUserId(), init.getString("user_id"));

        // Tapping the frame around the page finishes the info screen.
        info.findViewById(R.id.backgroundFrame).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void contactOpensTheEmailChooserWithTheAppsLines() {
        ShelfActivity shelf = Device.openShelf();
        // Clearing the started activities first keeps earlier launches from being read as the
        // chooser.
        shadowOf(shelf).clearNextStartedActivities();
        clickDrawerItem(shelf, "Contact us");

        Intent chooser = shadowOf(shelf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@magazine.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Only the start of the body is fixed: app ID, version and device lines, each ending in a
        // newline. Anything after them is not checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "App ID : com.samplepublisher.magazine\nVersion : 1.1.9-webkit\nDevice : phone\n"));
    }

    @Test
    public void rateShowsTheRatingDialog() {
        ShelfActivity shelf = Device.openShelf();
        clickDrawerItem(shelf, "Rate this app");

        // The latest alert dialog is taken to be the one the rate item opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().length() > 0);
    }

    /**
     * Opens the drawer with the toolbar's button and clicks the drawer item of this title,
     * scrolling the drawer to it.
     */
    static void clickDrawerItem(ShelfActivity shelf, String title) {
        // Clicking each ImageButton child of the toolbar reaches the drawer toggle without needing
        // its id.
        Toolbar toolbar = shelf.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // (the drawer slides in as it is drawn, which Robolectric does not do; its items are there)
        Device.idle();
        // The NavigationView's first child is taken to be the RecyclerView holding its menu rows.
        RecyclerView items = (RecyclerView) ((ViewGroup) shelf.findViewById(R.id.nav_view)).getChildAt(0);
        // Only rows on screen are attached as children, so each adapter position is scrolled into
        // view and laid out before the children are searched.
        for (int position = 0; position < items.getAdapter().getItemCount(); position++) {
            items.scrollToPosition(position);
            Device.idle();
            for (int i = 0; i < items.getChildCount(); i++) {
                // Headers and separators have no menu-item text view, hence the null check.
                TextView text = items.getChildAt(i).findViewById(R.id.design_menu_item_text);
                if (text != null && text.getText().toString().equals(title)) {
                    items.getChildAt(i).performClick();
                    Device.idle();
                    return;
                }
            }
        }
        // Reached only when no row at any position had this exact title.
        throw new AssertionError("no drawer item " + title);
    }

    /** Checks that the activity's action bar and its title take the bundle's navigation colours. */
    static void assertActionBarColours(AppCompatActivity activity, Bundle bundle) {
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // The container's background has no public getter here, so its mBackground field is read
        // by reflection and must be a ColorDrawable.
        assertEquals(bundle.getApp_nav_background_color(), ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
        TextView title = activity.findViewById(R.id.action_bar_title);
        assertEquals(bundle.getApp_nav_title_color(), title.getCurrentTextColor());
    }

    /**
     * Keeps only items of the menu_categories group, in menu order.
     */
    private static List<MenuItem> categories(Menu menu) {
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == R.id.menu_categories) items.add(menu.getItem(i));
        }
        return items;
    }

    private static List<String> titles(List<MenuItem> items) {
        List<String> titles = new ArrayList<>();
        for (MenuItem item : items) titles.add(item.getTitle().toString());
        return titles;
    }

    /** The data of the last Jockey event of this type the page received. */
    static JSONObject jockeyEvent(WebView page, String type) throws Exception {
        String call = shadowOf(page).getLastLoadedUrl();
        // The URL is expected as javascript:Jockey.trigger("type", id, {data}). The prefix covers
        // up to the space after the type's comma.
        String prefix = "javascript:Jockey.trigger(\"" + type + "\", ";
        // The URL is the assertion message, so a wrong or later event shows what was last loaded.
        assertTrue(call, call.startsWith(prefix));
        String rest = call.substring(prefix.length());
        // Skips one more argument up to the next ", " and drops the closing parenthesis. For
        // example, rest `3, {"a":1})` gives `{"a":1}`.
        return new JSONObject(rest.substring(rest.indexOf(", ") + 2, rest.length() - 1));
    }
}
