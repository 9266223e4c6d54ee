package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Resources come from the source's context, for the dialog strings the binding reads.
 */
public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
	@Override
	public Unbinder bind(Finder finder, SplashActivity target, Object source) {
		Context context = finder.getContext(source);
		Resources res = context.getResources();
		return new SplashActivity_ViewBinding<>(target, finder, source, res);
	}
}
