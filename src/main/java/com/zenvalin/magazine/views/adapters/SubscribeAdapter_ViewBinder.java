package com.zenvalin.magazine.views.adapters;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

/**
 * Creates the binding that fills SubscribeAdapter's view fields from a source.
 */
public final class SubscribeAdapter_ViewBinder implements c_2<SubscribeAdapter> {
  @Override public Unbinder bind(b_2 finder, SubscribeAdapter target, Object source) {
    return new SubscribeAdapter_ViewBinding<>(target, finder, source);
  }
}
