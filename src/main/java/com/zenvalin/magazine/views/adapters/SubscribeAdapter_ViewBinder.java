/*
 * Gives ButterKnife a SubscribeAdapter_ViewBinding that fills the adapter's four annotated view
 * fields from the source view.
 */
package com.zenvalin.magazine.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SubscribeAdapter_ViewBinder implements ViewBinder<SubscribeAdapter> {
  @Override public Unbinder bind(Finder finder, SubscribeAdapter target, Object source) {
    return new SubscribeAdapter_ViewBinding<>(target, finder, source);
  }
}
