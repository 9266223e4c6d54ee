package com.zenvalin.magazine.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ShelfHeaderView binds no strings, so no Resources are passed.
 */
public final class ShelfHeaderView_ViewBinder implements ViewBinder<ShelfHeaderView> {
  @Override
  public Unbinder bind(Finder finder, ShelfHeaderView target, Object source) {
    return new ShelfHeaderView_ViewBinding<>(target, finder, source);
  }
}
