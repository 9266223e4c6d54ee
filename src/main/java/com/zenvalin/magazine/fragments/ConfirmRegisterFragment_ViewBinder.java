package com.zenvalin.magazine.fragments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public final class ConfirmRegisterFragment_ViewBinder implements c_2<ConfirmRegisterFragment> {
  @Override public Unbinder bind(b_2 finder, ConfirmRegisterFragment target,
      Object source) {
    Context context = finder.a(source);
    Resources res = context.getResources();
    return new ConfirmRegisterFragment_ViewBinding<>(target, finder, source, res);
  }
}
