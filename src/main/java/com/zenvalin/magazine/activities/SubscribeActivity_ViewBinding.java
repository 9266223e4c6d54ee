package com.zenvalin.magazine.activities;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

/**
 * Binds SubscribeActivity's list. The lookup is required, so a layout without the list fails the
 * bind.
 */
public class SubscribeActivity_ViewBinding<T extends SubscribeActivity> implements Unbinder {
	protected T target;

	public SubscribeActivity_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.mListView = finder.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mListView = null;

		this.target = null;
	}
}
