package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Resources come from the source's context, for the strings the binding reads.
 */
public final class ShelfActivity_ViewBinder implements ViewBinder<ShelfActivity> {
  @Override
  public Unbinder bind(Finder finder, ShelfActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ShelfActivity_ViewBinding<>(target, finder, source, res);
  }
}
