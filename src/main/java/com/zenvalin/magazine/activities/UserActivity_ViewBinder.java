package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

/**
 * Resources come from the source's context so the binding can resolve the two title strings.
 */
public final class UserActivity_ViewBinder implements c_2<UserActivity> {
	@Override
	public Unbinder bind(b_2 finder, UserActivity target, Object source) {
		Context context = finder.a(source);
		Resources res = context.getResources();
		return new UserActivity_ViewBinding<>(target, finder, source, res);
	}
}
