/*
 * Binds a SubscribeActivity by creating its binding object, which is returned as the Unbinder.
 */
package com.zenvalin.magazine.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubscribeActivity_ViewBinder implements ViewBinder<SubscribeActivity> {
	@Override
	public Unbinder bind(Finder finder, SubscribeActivity target, Object source) {
		return new SubscribeActivity_ViewBinding<>(target, finder, source);
	}
}
