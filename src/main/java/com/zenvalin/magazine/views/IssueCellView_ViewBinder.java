package com.zenvalin.magazine.views;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Resources come from the source's context, so bound strings follow that context's configuration.
 */
public final class IssueCellView_ViewBinder implements ViewBinder<IssueCellView> {
  @Override
  public Unbinder bind(Finder finder, IssueCellView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new IssueCellView_ViewBinding<>(target, finder, source, res);
  }
}
