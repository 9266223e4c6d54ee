package com.zenvalin.magazine.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills BannerAdapter's image field from a page view.
 */
public final class BannerAdapter_ViewBinder implements ViewBinder<BannerAdapter> {
  @Override
  public Unbinder bind(Finder finder, BannerAdapter target, Object source) {
    return new BannerAdapter_ViewBinding<>(target, finder, source);
  }
}
