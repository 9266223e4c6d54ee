/*
 * Fills SplashActivity's video view and its four message strings from the layout and the
 * resources. unbind clears only the view reference; the strings stay set.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Resources;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
	protected T target;

	public SplashActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
		this.target = target;

		// The view is required; if the layout has no splash_video view, the find call fails
		// instead of leaving null.
		target.mVideoView = finder.findRequiredViewAsType(source, R.id.splash_video, "field 'mVideoView'", VideoView.class);
		target.sTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
		target.sErrorApplicationLicense = res.getString(R.string.ERROR_APPLICATION_LICENSE_PROBLEM);
		target.sOk = res.getString(R.string.TITLE_OK);
		target.sErrorNoInternet = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one cleared target.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mVideoView = null;

		this.target = null;
	}
}
