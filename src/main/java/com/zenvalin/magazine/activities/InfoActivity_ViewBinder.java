/*
 * Binds an InfoActivity by creating an InfoActivity_ViewBinding for the target and source and
 * returning it as the Unbinder.
 */
package com.zenvalin.magazine.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InfoActivity_ViewBinder implements ViewBinder<InfoActivity> {
  @Override
  public Unbinder bind(Finder finder, InfoActivity target, Object source) {
    return new InfoActivity_ViewBinding<>(target, finder, source);
  }
}
