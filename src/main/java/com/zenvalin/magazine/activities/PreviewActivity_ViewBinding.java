/*
 * Butter Knife unbinder for PreviewActivity. The constructor fills the target's view fields from
 * the source and wires the action and close buttons to actionButtonPressed and closeButtonPressed
 * through debouncing listeners. unbind() nulls the fields, removes both listeners and clears the
 * target, and it throws if it runs twice.
 */
package com.zenvalin.magazine.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.views.CirclePageIndicator;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept apart from the target's fields so that unbind() can still detach
   * their listeners after those fields are nulled.
   */
  private View actionButtonView;

  private View closeButtonView;

  public PreviewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mLayoutContainer = finder.findRequiredViewAsType(source, R.id.layoutContainer, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mCoverViewPager = finder.findRequiredViewAsType(source, R.id.coverViewPager, "field 'mCoverViewPager'", ViewPager.class);
    target.mIndicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mLayoutIssueInfo = finder.findRequiredViewAsType(source, R.id.layoutIssueInfo, "field 'mLayoutIssueInfo'", LinearLayout.class);
    target.mIssueTitle = finder.findRequiredViewAsType(source, R.id.issueTitle, "field 'mIssueTitle'", TextView.class);
    target.mIssueDate = finder.findRequiredViewAsType(source, R.id.issueDate, "field 'mIssueDate'", TextView.class);
    target.mIssueDescription = finder.findRequiredViewAsType(source, R.id.issueDescription, "field 'mIssueDescription'", TextView.class);
    // One View variable is reused for both buttons. Each button is stored in its own field right
    // after lookup, before the next findRequiredView overwrites the variable.
    View view;
    view = finder.findRequiredView(source, R.id.button_action, "field 'mButtonAction' and method 'actionButtonPressed'");
    target.mButtonAction = finder.castView(view, R.id.button_action, "field 'mButtonAction'", Button.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.actionButtonPressed(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'closeButtonPressed'");
    target.mButtonClose = finder.castView(view, R.id.button_close, "field 'mButtonClose'", Button.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeButtonPressed(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutContainer = null;
    target.mCoverViewPager = null;
    target.mIndicator = null;
    target.mLayoutIssueInfo = null;
    target.mIssueTitle = null;
    target.mIssueDate = null;
    target.mIssueDescription = null;
    target.mButtonAction = null;
    target.mButtonClose = null;

    // Detaching the listeners drops their captured reference to the target, so the button views no
    // longer point back at the activity.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    this.target = null;
  }
}
