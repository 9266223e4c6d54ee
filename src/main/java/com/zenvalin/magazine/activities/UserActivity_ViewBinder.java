/*
 * Passes the resources of the source's context along, so the binding can fill in string fields as
 * well as views.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserActivity_ViewBinder implements ViewBinder<UserActivity> {
	@Override
	public Unbinder bind(Finder finder, UserActivity target, Object source) {
		Context context = finder.getContext(source);
		Resources res = context.getResources();
		return new UserActivity_ViewBinding<>(target, finder, source, res);
	}
}
