/*
 * Fills UserActivity's pager, tab layout and both tab title strings. unbind nulls only the two
 * views; the strings stay set.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
	protected T target;

	public UserActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
		this.target = target;

		// Both views are required, so a layout without container or tabs makes binding fail at
		// once.
		target.mViewPager = finder.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
		target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
		target.sProfile = res.getString(R.string.PROFILE_TITLE);
		target.sPurchases = res.getString(R.string.PURCHASES_TITLE);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Calling unbind a second time throws, because target was cleared on the first call.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mViewPager = null;
		target.tabLayout = null;

		this.target = null;
	}
}
