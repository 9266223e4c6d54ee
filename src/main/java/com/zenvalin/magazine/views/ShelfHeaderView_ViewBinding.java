/*
 * Wires the shelf header's pager and indicator fields when it is constructed, and sets them back
 * to null on unbind.
 */
package com.zenvalin.magazine.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.views.viewpager.HeaderViewPager;

/**
 * Binds the header's banner pager and its page indicator from the item view. Both are required.
 */
public class ShelfHeaderView_ViewBinding<T extends ShelfHeaderView> implements Unbinder {
  protected T target;

  public ShelfHeaderView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // If either id is missing or its view is not of the given class, the lookup throws and names
    // the quoted field.
    target.mShelfHeaderView = finder.findRequiredViewAsType(source, R.id.shelfHeaderView, "field 'mShelfHeaderView'", HeaderViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicatorInfinite.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShelfHeaderView = null;
    target.mIndicator = null;

    // Clearing the target makes the check above reject any later unbind call.
    this.target = null;
  }
}
