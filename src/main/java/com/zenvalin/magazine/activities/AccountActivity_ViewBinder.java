/*
 * Binds an AccountActivity by getting Resources from the source's context and passing them, with
 * the target and source, to a new AccountActivity_ViewBinding, which it returns as the Unbinder.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountActivity_ViewBinder implements ViewBinder<AccountActivity> {
  @Override
  public Unbinder bind(Finder finder, AccountActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new AccountActivity_ViewBinding<>(target, finder, source, res);
  }
}
