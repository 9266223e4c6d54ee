/*
 * Builds the binding for a SignUpFragment by taking the Context from the finder's source, reading
 * its Resources and passing both to SignUpFragment_ViewBinding, which performs every lookup.
 */
package com.zenvalin.magazine.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignUpFragment_ViewBinder implements ViewBinder<SignUpFragment> {
  @Override
  public Unbinder bind(Finder finder, SignUpFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SignUpFragment_ViewBinding<>(target, finder, source, res);
  }
}
