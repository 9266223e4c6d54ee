/*
 * Butter Knife unbinder for IssueActivity. The constructor finds the pager, the stash layout and
 * the index web view in the given source and writes them into the target's fields. It also reads
 * one message string from resources. unbind() nulls the three view fields and drops the target,
 * and throws if it is called a second time.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;
import com.zenvalin.webview.ZenvalinWebView;

public class IssueActivity_ViewBinding<T extends IssueActivity> implements Unbinder {
  protected T target;

  public IssueActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mWebviewStash = finder.findRequiredViewAsType(source, R.id.webview_stash, "field 'mWebviewStash'", RelativeLayout.class);
    target.mWebviewIndex = finder.findRequiredViewAsType(source, R.id.webview_index, "field 'mWebviewIndex'", ZenvalinWebView.class);

    // The string is read once at bind time, and unbind() leaves it set.
    target.sOpeningFailed = res.getString(R.string.ISSUE_OPENING_FAILED_MESSAGE);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mWebviewStash = null;
    target.mWebviewIndex = null;

    this.target = null;
  }
}
