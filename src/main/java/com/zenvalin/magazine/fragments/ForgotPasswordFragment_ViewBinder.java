package com.zenvalin.magazine.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public final class ForgotPasswordFragment_ViewBinder implements c_2<ForgotPasswordFragment> {
  @Override public Unbinder bind(b_2 finder, ForgotPasswordFragment target,
      Object source) {
    Context context = finder.a(source);
    Resources res = context.getResources();
    return new ForgotPasswordFragment_ViewBinding<>(target, finder, source, res);
  }
}
