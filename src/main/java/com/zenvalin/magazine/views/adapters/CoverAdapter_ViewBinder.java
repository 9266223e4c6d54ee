package com.zenvalin.magazine.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills CoverAdapter's image field from a page view.
 */
public final class CoverAdapter_ViewBinder implements ViewBinder<CoverAdapter> {
  @Override
  public Unbinder bind(Finder finder, CoverAdapter target, Object source) {
    return new CoverAdapter_ViewBinding<>(target, finder, source);
  }
}
