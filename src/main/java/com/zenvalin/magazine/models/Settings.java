package com.zenvalin.magazine.models;

import com.zenvalin.magazine.utils.helper.FileHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container class to load settings from settings object.
 */
public class Settings {

    /**
     * Debug tag for logcat
     */
    private static final String TAG = "Settings";

    /**
     * Path to settings file
     */
    private final String PATH_SETTINGS = "settings.json";

     /**
     * Zenvalin application id
     */
    public final String appId;

    /**
     * Application name
     */
    public final String appName;

    /**
     * Parse application id
     */
    public final String parseApplicationId;

    /**
     * Parse client key
     */
    public final String parseClientKey;

    /**
     * Google Play License Key
     */
    public final String googlePlayLicenseKey;

    /**
     * Zenvalin New Stand manifest url
     */
    public final String newsStandManifestUrl;

    /**
     * Zenvalin purchase confirmation api url
     */
    public final String purchaseConfirmationUrl;

    /**
     * Zenvalin purchases api url
     */
    public final String purchasesUrl;

    /**
     * Zenvalin bundle auth url
     */
    public final String bundleAuthUrl;

    /**
     * Zenvalin Bundle url
     */
    public final String bundleUrl;

     /**
     * Zenvalin Reader SignIn api url
     */
    public final String readerSignInUrl;

    /**
     * Zenvalin Reader SignUp api url
     */
    public final String readerSignUpUrl;

    /**
     * Zenvalin Reader ForgotPassword api url
     */
    public final String readerForgotPasswordUrl;

    /**
     * Zenvalin Reader UpdateProfile url
     */
    public final String readerUpdateProfileUrl;

    /**
     * Valid list of plugin identifiers
     */
    public final List<String> plugins;

    /**
     * Google Analytics Tracking Id
     */
    public final List<String> googleAnalyticsTrackingIds;

    /**
     *  GooglePlay rating options
     */
    public final JSONObject ratingOptions;

    /**
     * Constructor
     *
     * @throws JSONException
     */
    public Settings() throws JSONException {
        // Every key read below is required. A missing key or wrong type throws JSONException and
        // no Settings object is built.
        JSONObject settings = loadSettings();

        appId = settings.getString("app_id");
        appName = settings.getString("app_name");
        parseApplicationId = settings.getString("parse_application_id");
        parseClientKey = settings.getString("parse_client_key");
        googlePlayLicenseKey = settings.getString("google_play_license_key");
        newsStandManifestUrl = settings.getString("news_stand_manifest_url");
        purchaseConfirmationUrl = settings.getString("purchase_confirmation_url");
        purchasesUrl = settings.getString("purchases_url");
        // This key has a capital "A". JSON keys are case-sensitive, so the settings file must
        // spell it the same way.
        bundleAuthUrl = settings.getString("bundle_Auth_url");
        bundleUrl = settings.getString("bundle_url");
        readerSignInUrl = settings.getString("reader_sign_in_url");
        readerSignUpUrl = settings.getString("reader_sign_up_url");
        readerForgotPasswordUrl = settings.getString("reader_forgot_password_url");
        readerUpdateProfileUrl = settings.getString("reader_update_profile_url");

        // Retrieve list of plugins
        plugins = new ArrayList<String>();
        // Both arrays must be present. An empty array gives an empty list. Each element is read
        // with getString, so a non-string element is converted to text or throws.
        JSONArray pluginsJSON = settings.getJSONArray("plugins");
        for (int i = 0; i < pluginsJSON.length(); i++) {
            plugins.add(pluginsJSON.getString(i));
        }
        // Retrieve list of google analytics tracking id
        googleAnalyticsTrackingIds = new ArrayList<String>();
        JSONArray googleAnalyticsJSON = settings.getJSONArray("google_analytics_tracking_ids");
        for (int i = 0; i < googleAnalyticsJSON.length(); i++) {
            googleAnalyticsTrackingIds.add(googleAnalyticsJSON.getString(i));
        }

        // "rating_options" must be a JSON object. It is kept as raw JSON rather than split into
        // fields.
        ratingOptions = settings.getJSONObject("rating_options");
    }

    /**
     * Private method which loads settings file
     *
     * @return The settings file converted into a JSONObject
     */
    private JSONObject loadSettings() {
        // Read from the bundled assets, not the cache directory, so the values are fixed for an
        // installed build.
        return FileHelper.getJsonObjectFromAsset(PATH_SETTINGS);
    }
}
