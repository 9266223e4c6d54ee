package com.zenvalin.magazine.utils.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;

import java.io.File;
import java.util.UUID;

/**
 * App-wide paths, URLs and device facts, read from the Application and its Settings.
 */
public class AppConfiguration {

    /**
     * Default SharedPreferences key (defined in res/xml/preferences.xml, default true) telling
     * whether the usage tutorial is shown on the next start.
     */
    public static final String PREF_FIRST_TIME_RUN = "pref_first_time_run";

    /** SharedPreferenceManager key of the id generated once for this installation. */
    private static final String KEY_USER_ID = "user_id";

    private static final String MAGAZINES_DIRECTORY = "magazines";
    private static final String TUTORIAL_ASSET_PATH = "file:///android_asset/";
    /** Devices whose smallest screen side has at least this many dp count as tablets. */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    /**
     * Deletes a file or a directory with everything in it.
     *
     * @return true when nothing is left at the path
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static String getBundleUrl() {
        return ApplicationManager.getInstance().getSettings().bundleUrl;
    }

    /**
     * URL of the preview bundle unlocked by a PIN.
     */
    public static String getBundleUrlForPin(String pin) {
        return ApplicationManager.getInstance().getSettings().bundleAuthUrl + pin;
    }

    /**
     * The app's cache directory, without a trailing separator.
     */
    public static String getCacheDirectory() {
        return ApplicationManager.getInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * @return "tablet" when the screen's smallest width is at least 600 dp, "phone" otherwise
     */
    public static String getDeviceType() {
        int smallestWidthDp = ApplicationManager.getInstance().getResources().getConfiguration().smallestScreenWidthDp;
        return smallestWidthDp >= TABLET_SMALLEST_WIDTH_DP ? "tablet" : "phone";
    }

    /**
     * URL of the directory that holds the extracted issues, ending with a separator, so that
     * path + issue name + "/index.html" is an issue's index page.
     */
    public static String getMagazineAssetPath() {
        return "file://" + getMagazinesDirectory() + File.separator;
    }

    /**
     * Directory in the app's private files where each issue is extracted into a directory named
     * after the issue.
     */
    public static String getMagazinesDirectory() {
        return new File(ApplicationManager.getInstance().getFilesDir(), MAGAZINES_DIRECTORY).getAbsolutePath();
    }

    /**
     * Tells whether the usage tutorial is due, and clears the preference so that it is shown only
     * once. Ticking the preference again in the settings shows it on the next start.
     */
    public static boolean getPrefFirstTimeRun() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationManager.getInstance());
        boolean firstTimeRun = preferences.getBoolean(PREF_FIRST_TIME_RUN, true);
        if (firstTimeRun) {
            preferences.edit().putBoolean(PREF_FIRST_TIME_RUN, false).apply();
        }
        return firstTimeRun;
    }

    public static String getReaderForgotPasswordUrl() {
        return ApplicationManager.getInstance().getSettings().readerForgotPasswordUrl;
    }

    public static String getReaderSignInUrl() {
        return ApplicationManager.getInstance().getSettings().readerSignInUrl;
    }

    public static String getReaderSignUpUrl() {
        return ApplicationManager.getInstance().getSettings().readerSignUpUrl;
    }

    public static String getReaderUpdateProfileUrl() {
        return ApplicationManager.getInstance().getSettings().readerUpdateProfileUrl;
    }

    /**
     * URL of the app's assets, where the tutorial book's directory lies, ending with a separator.
     */
    public static String getTutorialAssetPath() {
        return TUTORIAL_ASSET_PATH;
    }

    /**
     * Id of this installation, sent to the server with sign-in, sign-up and purchase requests.
     * It is a random UUID made on first use and kept in the app's preferences.
     */
    public static synchronized String getUserId() {
        SharedPreferenceManager preferences = new SharedPreferenceManager(ApplicationManager.getInstance());
        String userId = preferences.getStringWithKey(KEY_USER_ID);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.saveStringWithKey(KEY_USER_ID, userId);
        }
        return userId;
    }
}
