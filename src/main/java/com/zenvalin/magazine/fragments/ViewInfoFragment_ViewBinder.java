/*
 * Creates the ViewInfoFragment binding for the given source; no Resources are fetched, so the
 * source's context is not read.
 */
package com.zenvalin.magazine.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewInfoFragment_ViewBinder implements ViewBinder<ViewInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ViewInfoFragment target, Object source) {
    return new ViewInfoFragment_ViewBinding<>(target, finder, source);
  }
}
