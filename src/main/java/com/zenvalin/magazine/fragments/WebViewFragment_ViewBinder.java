/*
 * Creates the WebViewFragment binding for the given source; no Resources are fetched, so the
 * source's context is not read.
 */
package com.zenvalin.magazine.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewFragment_ViewBinder implements ViewBinder<WebViewFragment> {
  @Override
  public Unbinder bind(Finder finder, WebViewFragment target, Object source) {
    return new WebViewFragment_ViewBinding<>(target, finder, source);
  }
}
