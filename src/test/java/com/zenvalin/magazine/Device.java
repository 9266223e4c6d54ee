package com.zenvalin.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.activities.SplashActivity;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.IssueCellView;

import de.greenrobot.event.EventBus;

import billing.PlayBillingService;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the device around the app holds, set up in Robolectric as a phone would have it.
 */
public final class Device {

    /** The intent the billing library binds and resolves Play's billing service with. */
    private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String PLAY_PACKAGE = "com.android.vending";

    private Device() {
    }

    /**
     * Starts the backend stand-in (once) and installs the billing stand-in, as the app finds them
     * on a phone that is online.
     */
    public static PlayBillingService install() {
        // The default event bus would outlive each test's application, with the subscribers and
        // the main-thread poster of the test before: each test gets a new one, as a new process.
        // So would ButterKnife's click debouncing, closed by a click whose test ended before it
        // opened again.
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EventBus.getDefault().register(ApplicationManager.getInstance().getBundle());
        Backend.start();
        return installBilling();
    }

    /**
     * Starts the app as a phone would, with the stand-ins, and opens the shelf where the splash
     * leads once the licence is valid (the licence stand-in refuses, so tries begin there).
     */
    public static ShelfActivity openShelf() {
        install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        splash.onLicenceValid(0);
        Intent shelfIntent = await(() -> shadowOf(splash).getNextStartedActivity());
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class, shelfIntent).setup().get();
        await(() -> shelf.mRecyclerView.getAdapter() != null && shelf.mRecyclerView.getAdapter().getItemCount() > 1 ? true : null);
        return shelf;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition gives a value other than null (background jobs post
     * their results to it), for ten seconds at most.
     */
    public static <T> T await(Callable<T> condition) {
        try {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle();
                T value = condition.call();
                if (value != null) return value;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    public static String asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void writeFile(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Installs the Play billing stand-in: the Play package declares the service for the billing
     * intent (so the library finds it) and binding that intent connects to it. Returns the service,
     * through which a test can record a purchase.
     */
    public static PlayBillingService installBilling() {
        Application app = RuntimeEnvironment.getApplication();
        PlayBillingService service = new PlayBillingService(app);
        ComponentName component = new ComponentName(PLAY_PACKAGE, PlayBillingService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(BILLING_ACTION));
        Intent bind = new Intent(BILLING_ACTION).setPackage(PLAY_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service);
        return billing = service;
    }

    /** The billing stand-in installed last, the one that an activity created after it binds. */
    public static PlayBillingService billing;

    /** Scrolls the shelf to this adapter position (0 is the banner header) and returns its holder. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T shelfCell(ShelfActivity shelf, int position) {
        shelf.mRecyclerView.scrollToPosition(position);
        idle();
        return (T) shelf.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Swipes the shelf's banner pager to the bundle's banner at index and returns its page. */
    public static View banner(ShelfActivity shelf, int index) {
        ViewPager pager = shelfCell(shelf, 0).itemView.findViewById(R.id.shelfHeaderView);
        int count = ApplicationManager.getInstance().getBundle().getApp_banners().length();
        while (pager.getCurrentItem() % count != index) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            idle();
        }
        return pager.findViewById(index);
    }

    /** The sample issue's folder, which the backend serves zipped as every issue's archive. */
    public static final File SAMPLE_ISSUE = new File("stubs/backend/data/issue");

    /** The shelf's cell of the named issue, scrolled into view. */
    public static IssueCellView cell(ShelfActivity shelf, String name) {
        RecyclerView recyclerView = shelf.mRecyclerView;
        for (int i = 1; i < recyclerView.getAdapter().getItemCount(); i++) {
            recyclerView.scrollToPosition(i);
            idle();
            IssueCellView cell = (IssueCellView) recyclerView.findViewHolderForAdapterPosition(i);
            if (cell.getIssue().getName().equals(name)) return cell;
        }
        throw new AssertionError("no cell for " + name);
    }

    /** Puts the sample issue's files where the named issue is extracted to. */
    public static File extractSampleIssue(String name) throws IOException {
        File directory = new File(AppConfiguration.getMagazinesDirectory(), name);
        directory.mkdirs();
        for (File file : SAMPLE_ISSUE.listFiles()) Files.copy(file.toPath(), new File(directory, file.getName()).toPath());
        return directory;
    }
}
