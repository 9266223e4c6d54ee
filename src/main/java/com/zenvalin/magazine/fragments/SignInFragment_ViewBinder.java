/*
 * Builds the binding for a SignInFragment by taking the Context from the finder's source, reading
 * its Resources and handing both to SignInFragment_ViewBinding, which does every lookup.
 */
package com.zenvalin.magazine.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignInFragment_ViewBinder implements ViewBinder<SignInFragment> {
  @Override
  public Unbinder bind(Finder finder, SignInFragment target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SignInFragment_ViewBinding<>(target, finder, source, res);
  }
}
