/*
 * Looks up InfoActivity's background frame and web view as required views of the expected types
 * and stores them in its fields. unbind nulls both fields and the stored target, and it throws if
 * the bindings were already cleared.
 */
package com.zenvalin.magazine.activities;

import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class InfoActivity_ViewBinding<T extends InfoActivity> implements Unbinder {
  protected T target;

  public InfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBackgroundFrame = finder.findRequiredViewAsType(source, R.id.backgroundFrame, "field 'mBackgroundFrame'", FrameLayout.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.infoWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundFrame = null;
    target.mWebView = null;

    this.target = null;
  }
}
