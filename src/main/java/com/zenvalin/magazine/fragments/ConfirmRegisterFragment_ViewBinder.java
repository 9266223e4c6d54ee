/*
 * Creates the view binding for a ConfirmRegisterFragment, taking Resources from the context of the
 * source being bound so the fragment's strings can be loaded.
 */
package com.zenvalin.magazine.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConfirmRegisterFragment_ViewBinder implements ViewBinder<ConfirmRegisterFragment> {
  @Override public Unbinder bind(Finder finder, ConfirmRegisterFragment target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ConfirmRegisterFragment_ViewBinding<>(target, finder, source, res);
  }
}
