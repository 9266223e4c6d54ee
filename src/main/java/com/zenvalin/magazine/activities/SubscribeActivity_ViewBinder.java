package com.zenvalin.magazine.activities;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

/**
 * Passes no Resources, since SubscribeActivity binds no strings.
 */
public final class SubscribeActivity_ViewBinder implements c_2<SubscribeActivity> {
	@Override
	public Unbinder bind(b_2 finder, SubscribeActivity target, Object source) {
		return new SubscribeActivity_ViewBinding<>(target, finder, source);
	}
}
