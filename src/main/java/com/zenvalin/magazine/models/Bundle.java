/*
 * Loads the app's colours, assets and ids from a bundle JSON and exposes them as observable
 * data-binding properties. downloadBundle picks a source: when online it queues a background job
 * that writes the bundle to the cache file, and the result comes back through the EventBus
 * completion or error handler; offline it reads the cached copy if one exists, otherwise the copy
 * packaged in assets. Each source feeds its JSON into updatePropertiesWithJSON, which sets every
 * field through its setter, rebuilds the shelf gradient and then tells the listener. The
 * isLoadBundleFromCache flag, set by the online and cache branches, decides whether
 * processBundleFile or the completion handler reports a finished download.
 */
package com.zenvalin.magazine.models;

import android.databinding.BaseObservable;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.events.DownloadBundleCompleteEvent;
import com.zenvalin.magazine.utils.events.DownloadBundleErrorEvent;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.jobs.DownloadBundleJob;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app's colours, assets and ids read from a bundle JSON. Colour setters take CSS-style
 * strings and store packed ARGB ints. Each setter calls notifyPropertyChanged with its own BR
 * id. The listener may be null, and every callback checks for that first.
 */
public class Bundle extends BaseObservable {

	private static final String TAG = "Bundle";

	/**
	 * access_token, app_id and hash are read from the top level of the bundle JSON; every other
	 * field comes from its nested "properties" object.
	 */
	private String access_token;
	private String app_id;
	private String hash;
	/**
	 * Each int colour field holds intColor's result, so it is -1 (opaque white in packed ARGB)
	 * when the source string contains neither "rgba" nor "#".
	 */
	private int app_action_button_background_color;
	private int app_action_button_title_color;
	private int app_archive_button_background_color;
	private int app_archive_button_title_color;

	/**
	 * app_banners and app_subscriptions keep the parsed JSONArray as received, with no per-item
	 * conversion.
	 */
	private JSONArray app_banners;
	private int app_issue_cell_background_color;
	private String app_issue_cell_type;
	private int app_issue_cover_background_color;
	private int app_issue_info_color;
	private int app_issue_title_color;

	private int app_nav_background_color;
	private int app_nav_button_color;
	private int app_nav_title_color;

	private int app_preview_background_color;
	private int app_preview_info_color;
	private int app_preview_title_color;


	private int app_shelf_color_bottom; // used for gradient background
	private int app_shelf_color_top;

	private int app_shelf_header_background_color;
	private String app_shelf_header_image_size;
	private String app_shelf_image;
	private String app_shelf_image_repeat;
	private int app_subscribe_button_background_color;
	private int app_subscribe_button_title_color;
	private JSONArray app_subscriptions;
	/**
	 * asset_feature_graphic and asset_large_app_icon are optional keys: a load that lacks them
	 * leaves the previous value (or null) in place.
	 */
	private String asset_feature_graphic;
	private String asset_large_app_icon;
	private String asset_shelf_header_transparent_logo;
	private String email_reply_to;
	private String email_sender_name;
	private int shelf_background_gradient_color_1;
	private int shelf_background_gradient_color_2;
	private int shelf_background_solid_color;
	private String shelf_background_type;


	/**
	 * The same file name is used for the packaged asset and for the cached download, so both hold
	 * the same JSON layout.
	 */
	private final String PATH_BUNDLE = "bundle.json";
	final String JSON_ENCODING = "utf-8";

	/**
	 * True when the current load reads the cache offline, false for a network download.
	 * processBundleFile fires onBundleDownloaded only when it is true, because after a download
	 * the completion handler fires it instead, so the listener hears about each load once.
	 */
	private boolean isLoadBundleFromCache;
	/**
	 * Null until the first updatePropertiesWithJSON that reaches its end; only setGradientDrawable
	 * assigns it.
	 */
	private GradientDrawable gradientDrawable;

	/**
	 * Single listener slot; a new listener replaces the old one, and null turns all callbacks off.
	 */
	private onBundleUpdatedListener mListener;
	/**
	 * Holds the most recently queued download job; each online downloadBundle call replaces it.
	 */
	private DownloadBundleJob downloadBundleJob;


	/**
	 * onBundleDownloaded fires after a completed download, a cache load or a default-asset load;
	 * onBundlePropertiesUpdated fires at the end of each property update that parses fully;
	 * onBundleDownloadFailed fires only on a DownloadBundleErrorEvent.
	 */
	public interface onBundleUpdatedListener {
		void onBundleDownloaded();
		void onBundlePropertiesUpdated();
		void onBundleDownloadFailed();

	}

 	/**
 	 * Registration makes this instance receive both download events from the default bus. The
 	 * handlers do not compare an event with downloadBundleJob, so any such event posted there
 	 * triggers them.
 	 */
 	public Bundle() {

		// The check stops this instance from being passed to EventBus.register a second time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

 	}

	/**
	 * Delegates to setmListener, so both methods write the same slot.
	 */
	public void setBundleUpdatedListener(onBundleUpdatedListener listener) {
		this.setmListener(listener);
	}

	public onBundleUpdatedListener getmListener() {
		return mListener;
	}

	/**
	 * Reads the packaged default bundle; loadDefaultBundle uses it when there is neither a network
	 * connection nor a cached file.
	 */
	private JSONObject getBundleFromAssset() {
		return FileHelper.getJsonObjectFromAsset(PATH_BUNDLE);
	}

	public void setmListener(onBundleUpdatedListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Converts a CSS-style colour string to a packed ARGB int. Strings containing "rgba" are
	 * parsed by hand, strings containing "#" go to Color.parseColor, and anything else, such as
	 * "rgb(0,0,0)", returns -1. The "rgba" test runs first and is case-sensitive.
	 */
	public int intColor(String colorStr) {
		int color = -1;

		if (colorStr.contains("rgba")) {
			// Stripping the word, brackets and spaces leaves comma-separated parts: "rgba(255, 0,
			// 0, 0.5)" becomes ["255","0","0","0.5"]. Fewer than four parts or a non-numeric part
			// throws an unchecked exception that the JSON and IO catch blocks of the callers do
			// not handle.
			String[] colorArr = colorStr.replace("rgba", "").replace("(", "").replace(")", "").replace(" ", "").split(",");
			// Alpha arrives as a 0–1 fraction and is scaled and truncated: 0.5 * 255 = 127.5 gives
			// 127, so the example yields Color.argb(127, 255, 0, 0) = 0x7FFF0000.
			int alpha = (int) (Double.parseDouble(colorArr[3]) * 255);
			int red = Integer.parseInt(colorArr[0]);
			int green = Integer.parseInt(colorArr[1]);
			int blue = Integer.parseInt(colorArr[2]);
			color = Color.argb(alpha, red, green, blue);
		} else {
			if (colorStr.contains("#")) {
				// Color.parseColor takes "#RRGGBB" or "#AARRGGBB", for example "#FF0000" gives
				// 0xFFFF0000; a string it cannot read throws IllegalArgumentException.
				color = Color.parseColor(colorStr);
			}
		}
		return color;
	}

	/**
	 * The download job writes to this path and the offline branch reads from it, so both must
	 * build it the same way.
	 */
	private String getCachedPath() {
		return AppConfiguration.getCacheDirectory() + File.separator + PATH_BUNDLE;
	}

	public File getCachedFile() {
		return new File(getCachedPath());
	}

	/**
	 * Requires a regular file, so a directory with the cache file's name does not count as a
	 * cached bundle.
	 */
	public boolean isCacheAvailable() {
		return (getCachedFile().exists() && getCachedFile().isFile());
	}



	/**
	 * Encodes the string to UTF-8 bytes and decodes them back with the same charset; null input
	 * returns null. Every JSON string field passes through it before its setter.
	 */
	private String jsonString(String input) throws UnsupportedEncodingException {
		String output = null;
		if (input != null) {
			output = new String(input.getBytes(JSON_ENCODING), JSON_ENCODING);
		}
		return output;
	}


	/**
	 * Loads the asset bundle. Unlike the cache path, it calls onBundleDownloaded before the
	 * properties are set, so the listener sees the old values at that moment and gets
	 * onBundlePropertiesUpdated once parsing ends. Parse and encoding errors are only printed.
	 */
	private void loadDefaultBundle() {
		try {
			if(null != getmListener()){
				getmListener().onBundleDownloaded();
			}
			updatePropertiesWithJSON(getBundleFromAssset());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the bundle source from the network state at call time. The online branch returns at
	 * once, and the result arrives later through one of the onEventMainThread handlers.
	 */
	public void downloadBundle() {
		if(ApplicationManager.getInstance().isNetworkConnected()) {
			// preparing job to download bundle file
			isLoadBundleFromCache = false;
			downloadBundleJob = new DownloadBundleJob(AppConfiguration.getBundleUrl(), getCachedFile());
			ApplicationManager.getInstance().getJobManager().addJobInBackground(downloadBundleJob);
		} else if(isCacheAvailable()) {
			isLoadBundleFromCache = true;
			processBundleFile(getCachedFile());
		} else {
			// Offline with no cache: falls back to the packaged asset.
			loadDefaultBundle();
		}
	}

	/**
	 * Same three-way choice as downloadBundle(), except the online URL is built from pin; offline
	 * the pin is not used and the cached or packaged bundle is loaded.
	 */
	public void downloadBundle(String pin) {
		if(ApplicationManager.getInstance().isNetworkConnected()) {
			// preparing job to download bundle file
			isLoadBundleFromCache = false;
			downloadBundleJob = new DownloadBundleJob(AppConfiguration.getBundleUrlForPin(pin), getCachedFile());
			ApplicationManager.getInstance().getJobManager().addJobInBackground(downloadBundleJob);
		} else if(isCacheAvailable()) {
			isLoadBundleFromCache = true;
			processBundleFile(getCachedFile());
		} else {
			loadDefaultBundle();
		}
	}

	/**
	 * Parses the file and applies it. Any JSONException or IOException is logged and swallowed,
	 * which also catches UnsupportedEncodingException from jsonString since it is an IOException
	 * subclass. On such an error no listener callback runs here.
	 */
	public void processBundleFile(File file) {
		try {

			JSONObject jsonObject = FileHelper.getJsonObjectFromFile(file);
			processJson(jsonObject);
			// Runs only after processJson returned normally, and only for offline cache loads.
			if (isLoadBundleFromCache && null != getmListener()) {
				getmListener().onBundleDownloaded();
			}

		} catch (JSONException e) {
			Log.e(getClass().getName(), "processing error (invalid json): "+e);
		} catch (IOException e) {
			Log.e(getClass().getName(), "processing error (buffer error): "+e);
		}
	}

	/**
	 * A null object is skipped silently: no fields change and no listener callback fires.
	 */
	private void processJson(JSONObject jsonObject) throws UnsupportedEncodingException, JSONException {
		if (jsonObject != null) {
			updatePropertiesWithJSON(jsonObject);
		}
	}

	/**
	 * Applies one parsed bundle. Keys are read with getString or getJSONObject, which throw
	 * JSONException when a key is missing, so a partial bundle stops midway: fields set before the
	 * missing key keep their new values, later ones keep old values, and neither the gradient
	 * rebuild nor the listener call happens.
	 */
	private void updatePropertiesWithJSON(JSONObject jsonObject) throws UnsupportedEncodingException, JSONException {

		Log.i(TAG, "updatePropertiesWithJSON jsonObject = " + jsonObject);

		// A bundle without a "properties" object fails here, before any field is changed.
		JSONObject properties = jsonObject.getJSONObject("properties");

		setAccess_token(jsonString(jsonObject.getString("access_token")));
		setApp_id(jsonString(jsonObject.getString("app_id")));
		setHash(jsonString(jsonObject.getString("hash")));

		setApp_action_button_background_color(jsonString(properties.getString("app_action_button_background_color")));
		setApp_action_button_title_color(jsonString(properties.getString("app_action_button_title_color")));
		setApp_archive_button_background_color(jsonString(properties.getString("app_archive_button_background_color")));
		setApp_archive_button_title_color(jsonString(properties.getString("app_archive_button_title_color")));
		setApp_banners(properties.getJSONArray("app_banners"));
		setApp_issue_cell_background_color(jsonString(properties.getString("app_issue_cell_background_color")));
		setApp_issue_cell_type(jsonString(properties.getString("app_issue_cell_type")));
		setApp_issue_cover_background_color(jsonString(properties.getString("app_issue_cover_background_color")));
		setApp_issue_info_color(jsonString(properties.getString("app_issue_info_color")));
		setApp_issue_title_color(jsonString(properties.getString("app_issue_title_color")));

		setApp_nav_background_color(jsonString(properties.getString("app_nav_background_color")));
		setApp_nav_button_color(jsonString(properties.getString("app_nav_button_color")));
		setApp_nav_title_color(jsonString(properties.getString("app_nav_title_color")));

		setApp_preview_background_color(jsonString(properties.getString("app_preview_background_color")));
		setApp_preview_info_color(jsonString(properties.getString("app_preview_info_color")));
		setApp_preview_title_color(jsonString(properties.getString("app_preview_title_color")));

		// Both shelf colours must be set before the gradient is built at the end of this method,
		// which reads them back through the getters.
		setApp_shelf_color_bottom(jsonString(properties.getString("app_shelf_color_bottom")));
		setApp_shelf_color_top(jsonString(properties.getString("app_shelf_color_top")));

		setApp_shelf_header_background_color(jsonString(properties.getString("app_shelf_header_background_color")));
		setApp_shelf_header_image_size(jsonString(properties.getString("app_shelf_header_image_size")));
		setApp_shelf_image_repeat(jsonString(properties.getString("app_shelf_image_repeat")));
		setApp_subscribe_button_background_color(jsonString(properties.getString("app_subscribe_button_background_color")));
		setApp_subscribe_button_title_color(jsonString(properties.getString("app_subscribe_button_title_color")));

		setAsset_shelf_header_transparent_logo(jsonString(properties.getString("asset_shelf_header_transparent_logo")));

		setEmail_reply_to(jsonString(properties.getString("email_reply_to")));
		setEmail_sender_name(jsonString(properties.getString("email_sender_name")));

		setShelf_background_gradient_color_1(jsonString(properties.getString("shelf_background_gradient_color_1")));
		setShelf_background_gradient_color_2(jsonString(properties.getString("shelf_background_gradient_color_2")));
		setShelf_background_solid_color(jsonString(properties.getString("shelf_background_solid_color")));
		setShelf_background_type(jsonString(properties.getString("shelf_background_type")));

		// The subscriptions array is required and read after all string properties, so a bundle
		// missing it still updates every field above.
		setApp_subscriptions(properties.getJSONArray("app_subscriptions"));

		// The two asset keys are optional: when absent, the previous value stays.
		if (properties.has("asset_feature_graphic")) {
			setAsset_feature_graphic(jsonString(properties.getString("asset_feature_graphic")));
		}

		if (properties.has("asset_large_app_icon")) {
			setAsset_large_app_icon(jsonString(properties.getString("asset_large_app_icon")));
		}

		// app_shelf_image is optional too, but unlike the asset keys it is reset to null when
		// absent, so a bundle without it clears an earlier image.
		if (properties.has("app_shelf_image")) {
			setApp_shelf_image(jsonString(properties.getString("app_shelf_image")));
		} else {
			setApp_shelf_image(null);
		}

		// The gradient runs from the top colour to the bottom colour. It is rebuilt only here, so
		// a shelf colour changed later through its setter does not reach the drawable.
		setGradientDrawable(getApp_shelf_color_top(), getApp_shelf_color_bottom());

		Log.i(TAG, "updatePropertiesWithJSON finished");

		// Reached only when every required key parsed, so this callback means all fields reflect
		// the same bundle.
		if(null != getmListener()){
			getmListener().onBundlePropertiesUpdated();
		}

	}

	public String getAccess_token() {
		return access_token;
	}

	public int getApp_action_button_background_color() {
		return app_action_button_background_color;
	}

	public int getApp_action_button_title_color() {
		return app_action_button_title_color;
	}

	public int getApp_archive_button_background_color() {
		return app_archive_button_background_color;
	}

	public int getApp_archive_button_title_color() {
		return app_archive_button_title_color;
	}

	public JSONArray getApp_banners() {
		return app_banners;
	}

	public String getApp_id() {
		return app_id;
	}

	public int getApp_issue_cell_background_color() {
		return app_issue_cell_background_color;
	}

	public String getApp_issue_cell_type() { return app_issue_cell_type; }

	public int getApp_issue_cover_background_color() {
		return app_issue_cover_background_color;
	}

	public int getApp_issue_info_color() {
		return app_issue_info_color;
	}

	public int getApp_issue_title_color() {
		return app_issue_title_color;
	}

	public int getApp_nav_background_color() {
		return app_nav_background_color;
	}

	public int getApp_nav_button_color() {
		return app_nav_button_color;
	}

	public int getApp_nav_title_color() {
		return app_nav_title_color;
	}

	public int getApp_preview_background_color() {
		return app_preview_background_color;
	}

	public int getApp_preview_info_color() {
		return app_preview_info_color;
	}

	public int getApp_preview_title_color() {
		return app_preview_title_color;
	}

	public int getApp_shelf_color_bottom() {
		return app_shelf_color_bottom;
	}

	public int getApp_shelf_color_top() {
		return app_shelf_color_top;
	}

	public int getApp_shelf_header_background_color() {
		return app_shelf_header_background_color;
	}

	public String getApp_shelf_header_image_size() {
		return app_shelf_header_image_size;
	}

	public String getApp_shelf_image() {
		return app_shelf_image;
	}


	public String getApp_shelf_image_repeat() {
		return app_shelf_image_repeat;
	}

	public int getApp_subscribe_button_background_color() {
		return app_subscribe_button_background_color;
	}

	public int getApp_subscribe_button_title_color() {
		return app_subscribe_button_title_color;
	}

	/**
	 * Returns the stored array when it has items; when it is empty a new empty array is returned
	 * instead, so a caller adding to that result does not change the stored field.
	 */
	public JSONArray getApp_subscriptions() {
		return app_subscriptions.length() > 0 ? app_subscriptions : new JSONArray();
	}

	public String getAsset_feature_graphic() {
		return asset_feature_graphic;
	}

	public String getAsset_large_app_icon() {
		return asset_large_app_icon;
	}

	public String getAsset_shelf_header_transparent_logo() {
		return asset_shelf_header_transparent_logo;
	}

	public String getEmail_reply_to() {
		return email_reply_to;
	}

	public String getEmail_sender_name() {
		return email_sender_name;
	}

	/**
	 * Logs on each call; returns null until a property update has completed.
	 */
	public GradientDrawable getGradientDrawable() {
		Log.i(TAG, "gradient drawable = " + gradientDrawable);
		return gradientDrawable;
	}

	public String getHash() {
		return hash;
	}


	public int getShelf_background_gradient_color_1() {
		return shelf_background_gradient_color_1;
	}

	public int getShelf_background_gradient_color_2() {
		return shelf_background_gradient_color_2;
	}

	public int getShelf_background_solid_color() {
		return shelf_background_solid_color;
	}

	public String getShelf_background_type() {
		return shelf_background_type;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
		notifyPropertyChanged(BR.access_token);
	}

	public void setApp_action_button_background_color(String app_action_button_background_color) {
		this.app_action_button_background_color = intColor(app_action_button_background_color);
		notifyPropertyChanged(BR.app_action_button_background_color);
	}

	public void setApp_action_button_title_color(String app_action_button_title_color) {
		this.app_action_button_title_color = intColor(app_action_button_title_color);
		notifyPropertyChanged(BR.app_action_button_title_color);
	}

	public void setApp_archive_button_background_color(String app_archive_button_background_color) {
		this.app_archive_button_background_color = intColor(app_archive_button_background_color);
		notifyPropertyChanged(BR.app_archive_button_background_color);
	}

	public void setApp_archive_button_title_color(String app_archive_button_title_color) {
		this.app_archive_button_title_color = intColor(app_archive_button_title_color);
		notifyPropertyChanged(BR.app_archive_button_title_color);
	}

	public void setApp_banners(JSONArray app_banners) {
		this.app_banners = app_banners;
		notifyPropertyChanged(BR.app_banners);
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
		notifyPropertyChanged(BR.app_id);
	}

	public void setApp_issue_cell_background_color(String app_issue_cell_background_color) {
		this.app_issue_cell_background_color = intColor(app_issue_cell_background_color);
		notifyPropertyChanged(BR.app_issue_cell_background_color);
	}

	public void setApp_issue_cell_type(String app_issue_cell_type) {
		this.app_issue_cell_type = app_issue_cell_type;
		notifyPropertyChanged(BR.app_issue_cell_type);
	}

	public void setApp_issue_cover_background_color(String app_issue_cover_background_color) {
		this.app_issue_cover_background_color = intColor(app_issue_cover_background_color);
		notifyPropertyChanged(BR.app_issue_cover_background_color);
	}

	public void setApp_issue_info_color(String app_issue_info_color) {
		this.app_issue_info_color = intColor(app_issue_info_color);
		notifyPropertyChanged(BR.app_issue_info_color);
	}

	public void setApp_issue_title_color(String app_issue_title_color) {
		this.app_issue_title_color = intColor(app_issue_title_color);
		notifyPropertyChanged(BR.app_issue_title_color);
	}

	public void setApp_nav_background_color(String app_nav_background_color) {
		this.app_nav_background_color = intColor(app_nav_background_color);
		notifyPropertyChanged(BR.app_nav_background_color);
	}

	public void setApp_nav_button_color(String app_nav_button_color) {
		this.app_nav_button_color = intColor(app_nav_button_color);
		notifyPropertyChanged(BR.app_nav_button_color);
	}

	public void setApp_nav_title_color(String app_nav_title_color) {
		this.app_nav_title_color = intColor(app_nav_title_color);
		notifyPropertyChanged(BR.app_nav_title_color);
	}

	public void setApp_preview_background_color(String app_preview_background_color) {
		this.app_preview_background_color = intColor(app_preview_background_color);
		notifyPropertyChanged(BR.app_preview_background_color);
	}

	public void setApp_preview_info_color(String app_preview_info_color) {
		this.app_preview_info_color = intColor(app_preview_info_color);
		notifyPropertyChanged(BR.app_preview_info_color);
	}

	public void setApp_preview_title_color(String app_preview_title_color) {
		this.app_preview_title_color = intColor(app_preview_title_color);
		notifyPropertyChanged(BR.app_preview_title_color);
	}

	public void setApp_shelf_color_bottom(String app_shelf_color_bottom) {
		this.app_shelf_color_bottom = intColor(app_shelf_color_bottom);
		notifyPropertyChanged(BR.app_shelf_color_bottom);
	}

	/**
	 * Setting a shelf colour here updates only the int field and its binding; the gradient keeps
	 * its old colours until setGradientDrawable is called again.
	 */
	public void setApp_shelf_color_top(String app_shelf_color_top) {
		this.app_shelf_color_top = intColor(app_shelf_color_top);
		notifyPropertyChanged(BR.app_shelf_color_top);
	}

	public void setApp_shelf_header_background_color(String app_shelf_header_background_color) {
		this.app_shelf_header_background_color = intColor(app_shelf_header_background_color);
		notifyPropertyChanged(BR.app_shelf_header_background_color);
	}

	public void setApp_shelf_header_image_size(String app_shelf_header_image_size) {
		this.app_shelf_header_image_size = app_shelf_header_image_size;
		notifyPropertyChanged(BR.app_shelf_header_image_size);
	}

	public void setApp_shelf_image(String app_shelf_image) {
		this.app_shelf_image = app_shelf_image;
		notifyPropertyChanged(BR.app_shelf_image);
	}

	public void setApp_shelf_image_repeat(String app_shelf_image_repeat) {
		this.app_shelf_image_repeat = app_shelf_image_repeat;
		notifyPropertyChanged(BR.app_shelf_image_repeat);
	}

	public void setApp_subscribe_button_background_color(String app_subscribe_button_background_color) {
		this.app_subscribe_button_background_color = intColor(app_subscribe_button_background_color);
		notifyPropertyChanged(BR.app_subscribe_button_background_color);
	}

	public void setApp_subscribe_button_title_color(String app_subscribe_button_title_color) {
		this.app_subscribe_button_title_color = intColor(app_subscribe_button_title_color);
		notifyPropertyChanged(BR.app_subscribe_button_title_color);
	}

	public void setApp_subscriptions(JSONArray app_subscriptions) {
		this.app_subscriptions = app_subscriptions;
		notifyPropertyChanged(BR.app_subscriptions);
	}

	public void setAsset_feature_graphic(String asset_feature_graphic) {
		this.asset_feature_graphic = asset_feature_graphic;
		notifyPropertyChanged(BR.asset_feature_graphic);
	}

	public void setAsset_large_app_icon(String asset_large_app_icon) {
		this.asset_large_app_icon = asset_large_app_icon;
		notifyPropertyChanged(BR.asset_large_app_icon);
	}

	public void setAsset_shelf_header_transparent_logo(String asset_shelf_header_transparent_logo) {
		this.asset_shelf_header_transparent_logo = asset_shelf_header_transparent_logo;
		notifyPropertyChanged(BR.asset_shelf_header_transparent_logo);
	}

	public void setEmail_reply_to(String email_reply_to) {
		this.email_reply_to = email_reply_to;
		notifyPropertyChanged(BR.email_reply_to);
	}

	public void setEmail_sender_name(String email_sender_name) {
		this.email_sender_name = email_sender_name;
		notifyPropertyChanged(BR.email_sender_name);
	}

	/**
	 * Builds a new top-to-bottom drawable from the two colours and replaces the field. It sends no
	 * property-change notification, so bound views are not told about the new drawable.
	 */
	public void setGradientDrawable(int color1, int color2) {

		final int[] colors = new int[]{color1, color2};
		gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);


	}

	public void setHash(String hash) {
		this.hash = hash;
		notifyPropertyChanged(BR.hash);
	}

	public void setShelf_background_gradient_color_1(String shelf_background_gradient_color_1) {
		this.shelf_background_gradient_color_1 = intColor(shelf_background_gradient_color_1);
		notifyPropertyChanged(BR.shelf_background_gradient_color_1);
	}

	public void setShelf_background_gradient_color_2(String shelf_background_gradient_color_2) {
		this.shelf_background_gradient_color_2 = intColor(shelf_background_gradient_color_2);
		notifyPropertyChanged(BR.shelf_background_gradient_color_2);
	}

	public void setShelf_background_solid_color(String shelf_background_solid_color) {
		this.shelf_background_solid_color = intColor(shelf_background_solid_color);
		notifyPropertyChanged(BR.shelf_background_solid_color);
	}

	public void setShelf_background_type(String shelf_background_type) {
		this.shelf_background_type = shelf_background_type;
		notifyPropertyChanged(BR.shelf_background_type);
	}

	/**
	 * Handles a finished download on the main thread, as the onEventMainThread name requests from
	 * this EventBus. isLoadBundleFromCache is false on the download path, so processBundleFile
	 * does not fire onBundleDownloaded and this method fires it once.
	 */
	public void onEventMainThread(DownloadBundleCompleteEvent event) {
		Log.i(TAG, "DownloadBundleCompleteEvent" );
		processBundleFile(getCachedFile());
		// Runs even when processBundleFile only logged a parse error, because that method swallows
		// its exceptions, so onBundleDownloaded alone does not show that the properties changed.
		if(null != getmListener()){
			getmListener().onBundleDownloaded();
		}
	}

	/**
	 * A failed download only reaches the listener; it does not fall back to the cached or packaged
	 * bundle.
	 */
	public void onEventMainThread(DownloadBundleErrorEvent event) {
		Log.e(TAG, "DownloadBundleErrorEvent" );
		if(null != getmListener()){
			getmListener().onBundleDownloadFailed();
		}
	}
}
