/*
 * Splash screen that opens ShelfActivity only once two conditions hold: the intro video has
 * finished (or is turned off) and the issue collection has loaded. Loading runs as a chain: an
 * optional licence check, then the app-wide bundle download, then the issue collection load, whose
 * result arrives as an EventBus event. Two boolean flags are shared by the video callback and the
 * event handler, and checkSplashScreenState reads both. Any licence, bundle or collection failure
 * shows an alert whose OK button closes the activity.
 */
package com.zenvalin.magazine.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import de.greenrobot.event.EventBus;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.managers.LicenceManagerDelegate;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.events.IssueCollectionErrorEvent;
import com.zenvalin.magazine.utils.events.IssueCollectionLoadedEvent;

/**
 * Implementing both callback interfaces lets the licence manager and the bundle report straight to
 * this activity, which continues the chain.
 */
public class SplashActivity extends Activity implements LicenceManagerDelegate, Bundle.onBundleUpdatedListener {
	private static final String TAG = "SplashActivity";

	@BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE) String sTitle;
	@BindString(R.string.ERROR_APPLICATION_LICENSE_PROBLEM) String sErrorApplicationLicense;
	@BindString(R.string.TITLE_OK) String sOk;
	@BindString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE) String sErrorNoInternet;

	@BindView(R.id.splash_video) VideoView mVideoView;

	private InAppManager inAppManager;
	/**
	 * Set by the video completion callback, by a failure to start playback, or at once when the
	 * video is turned off.
	 */
	boolean videoPlaybackCompleted = false;
	/**
	 * Set only by the IssueCollectionLoadedEvent handler.
	 */
	boolean issueCollectionLoaded = false;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once per activity, given to the issue collection in loadIssueCollection, and
		// released in onDestroy.
		inAppManager = new InAppManager(this);

		if(getResources().getBoolean(R.bool.splash_video)) {
			setContentView(R.layout.activity_splash_video);
		} else {
			setContentView(R.layout.activity_splash);
			// With no video layout there is nothing to wait for, so only the collection load gates
			// the move to the shelf.
			videoPlaybackCompleted = true;
		}

		// bind our fields and make sure we get eventBus callbacks
		ButterKnife.bind(this);
		// the video plays once its view is bound
		if(!videoPlaybackCompleted) playVideo();
		// The check avoids registering twice, which this EventBus rejects with an exception.
		if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

		if(getResources().getBoolean(R.bool.enable_licence_check)) {
			// verify app licence
			ApplicationManager.getInstance().getLicenceManager().setDelegate(this);
			// The answer comes back through onLicenceValid, onLicenceInvalid or onLicenceRetry.
			ApplicationManager.getInstance().getLicenceManager().checkAccess();
		} else {
			loadBundle();
		}

		ApplicationManager.getInstance().getPluginManager().onSplashActivityCreated(this);
	}

	@Override
	protected void onDestroy() {
		// No EventBus handler may run on this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		// the app-wide bundle no longer reports to this screen, unless another one took it
		Bundle bundle = ApplicationManager.getInstance().getBundle();
		if(bundle.getmListener() == this) bundle.setBundleUpdatedListener(null);
		inAppManager.release();

		super.onDestroy();
	}

	private void playVideo() {
		try {
			Uri videoUri;
			// The video is looked up by name as the raw resource "splash" and played from an
			// android.resource URI built from the package name and that id.
			int id = getResources().getIdentifier("raw/splash", null, getPackageName());
			videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + id);
			mVideoView.setVideoURI(videoUri);

			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					videoPlaybackCompleted = true;
					checkSplashScreenState();
				}
			});

			mVideoView.start();
		} catch(Exception e) {
			// If playback cannot be set up, the video counts as done so the splash does not wait
			// forever.
			videoPlaybackCompleted = true;
			checkSplashScreenState();
		}
	}

	/**
	 * Both completion paths call this, so whichever finishes second opens the shelf; for example,
	 * if the video ends first nothing happens until the load event sets the other flag. finish()
	 * keeps the splash out of the back stack.
	 */
	public void checkSplashScreenState() {
		if(videoPlaybackCompleted && issueCollectionLoaded) {
			this.startActivity(new Intent(this, ShelfActivity.class));
			finish();
		}
	}

	@Override
	public void onLicenceValid(int serverTime) {
		loadBundle();
	}

	@Override
	public void onLicenceInvalid(int serverTime) {
		// An invalid licence ends the app session: OK only closes this screen.
		new AlertDialog.Builder(this)
			.setTitle(sTitle)
			.setMessage(sErrorApplicationLicense)
			.setPositiveButton(sOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.show();
	}

	@Override
	public void onLicenceRetry(int serverTime) {
		// show internet connection NOT found alert dialog
		new AlertDialog.Builder(this)
			.setTitle(sTitle)
			.setMessage(sErrorNoInternet)
			.setPositiveButton(sOk, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.show();


	}

	public void loadBundle() {
		Bundle bundle = ApplicationManager.getInstance().getBundle();
		// The listener is set before the download starts, so onBundleDownloaded or
		// onBundleDownloadFailed reaches this activity.
		bundle.setBundleUpdatedListener(this);
		bundle.downloadBundle();
	}

	public void loadIssueCollection() {
		IssueCollection collection = ApplicationManager.getInstance().getIssueCollection();
		// The collection receives this activity's InAppManager before load() runs.
		collection.setInAppManager(inAppManager);
		collection.load();
	}

	@Override
	public void onBundlePropertiesUpdated() {

	}

	@Override
	public void onBundleDownloaded() {
		loadIssueCollection();
	}

	/**
	 * A failed bundle download ends the chain as a failed collection load does.
	 */
	@Override
	public void onBundleDownloadFailed() {
		onEventMainThread(new IssueCollectionErrorEvent(null));
	}

	/**
	 * The event is not read, so the null event passed by onBundleDownloadFailed is harmless.
	 */
	public void onEventMainThread(IssueCollectionErrorEvent event) {
		new AlertDialog.Builder(this)
				.setTitle(sTitle)
				.setMessage(sErrorNoInternet)
				.setPositiveButton(sOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				})
				.show();
	}

	public void onEventMainThread(IssueCollectionLoadedEvent event) {
		// issue collection loaded, open the Shelf Activity once the video is done as well
		EventBus.getDefault().unregister(this);
		issueCollectionLoaded = true;
		checkSplashScreenState();
	}
}
