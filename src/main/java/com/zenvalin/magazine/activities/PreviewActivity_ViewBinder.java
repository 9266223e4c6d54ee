package com.zenvalin.magazine.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * PreviewActivity binds no strings, so no Resources are passed.
 */
public final class PreviewActivity_ViewBinder implements ViewBinder<PreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, PreviewActivity target, Object source) {
    return new PreviewActivity_ViewBinding<>(target, finder, source);
  }
}
