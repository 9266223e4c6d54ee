package com.zenvalin.magazine.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * PinActivity binds no strings, so no Resources are passed.
 */
public final class PinActivity_ViewBinder implements ViewBinder<PinActivity> {
  @Override
  public Unbinder bind(Finder finder, PinActivity target, Object source) {
    return new PinActivity_ViewBinding<>(target, finder, source);
  }
}
