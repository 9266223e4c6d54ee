/*
 * Ties a WebViewFragment to its view by finding the page indicator, its number and title labels,
 * and the WebView container by id. No click listeners are attached. unbind nulls those four fields
 * and then clears target.
 */
package com.zenvalin.magazine.fragments;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class WebViewFragment_ViewBinding<T extends WebViewFragment> implements Unbinder {
  protected T target;

  public WebViewFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", LinearLayout.class);
    target.mPageIndicatorNumber = finder.findRequiredViewAsType(source, R.id.page_indicator_number, "field 'mPageIndicatorNumber'", TextView.class);
    target.mPageIndicatorTitle = finder.findRequiredViewAsType(source, R.id.page_indicator_title, "field 'mPageIndicatorTitle'", TextView.class);
    target.mWebViewContainer = finder.findRequiredViewAsType(source, R.id.webview_container, "field 'mWebViewContainer'", RelativeLayout.class);
  }

  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of a successful unbind, so a second call throws here
    // before touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageIndicator = null;
    target.mPageIndicatorNumber = null;
    target.mPageIndicatorTitle = null;
    target.mWebViewContainer = null;

    this.target = null;
  }
}
