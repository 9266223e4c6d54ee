/*
 * Implements ButterKnife's ViewBinder for the header view: it takes Resources from the Finder's
 * context for the source and returns a binding that assigns views, click handlers and strings.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShelfHeaderNavigationView_ViewBinder implements ViewBinder<com.zenvalin.magazine.views.ShelfHeaderNavigationView> {
  @Override
  public Unbinder bind(Finder finder, com.zenvalin.magazine.views.ShelfHeaderNavigationView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ShelfHeaderNavigationView_ViewBinding<>(target, finder, source, res);
  }
}
