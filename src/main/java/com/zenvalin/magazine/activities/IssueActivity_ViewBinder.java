package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Resources come from the source's context, for the failure message the binding reads.
 */
public final class IssueActivity_ViewBinder implements ViewBinder<IssueActivity> {
  @Override
  public Unbinder bind(Finder finder, IssueActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new IssueActivity_ViewBinding<>(target, finder, source, res);
  }
}
