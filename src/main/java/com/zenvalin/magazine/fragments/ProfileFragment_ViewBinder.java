/*
 * Creates a ProfileFragment_ViewBinding for a target, taking Resources from the finder's context
 * for the source so the binding can resolve the fragment's strings.
 */
package com.zenvalin.magazine.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileFragment_ViewBinder implements ViewBinder<ProfileFragment> {
  @Override
  public Unbinder bind(Finder finder, ProfileFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ProfileFragment_ViewBinding<>(target, finder, source, res);
  }
}
