package com.zenvalin.magazine.fragments;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public final class ProfileFragment_ViewBinder implements c_2<ProfileFragment> {
  @Override
  public Unbinder bind(b_2 finder, ProfileFragment target, Object source) {
    Resources res = finder.a(source).getResources();
    return new ProfileFragment_ViewBinding<>(target, finder, source, res);
  }
}
