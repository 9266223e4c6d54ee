/*
 * Butter Knife unbinder for PinActivity. The constructor finds each required view in the source
 * and stores it in the target's fields, and it routes clicks on the close button to
 * closeButtonPressed through a debouncing listener. unbind() nulls every field, detaches that
 * listener and drops the target, and a second call throws.
 */
package com.zenvalin.magazine.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class PinActivity_ViewBinding<T extends PinActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind() can detach the click listener, which holds a reference to the target.
   */
  private View buttonCloseView;

  public PinActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mLayoutContainer = finder.findRequiredViewAsType(source, R.id.layoutContainer, "field 'mLayoutContainer'", RelativeLayout.class);
    View view;
    // The close button is looked up once as a plain View, so the same view can be cast into the
    // field and also given the click handler.
    view = finder.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'closeButtonPressed'");
    target.mButtonClose = finder.castView(view, R.id.button_close, "field 'mButtonClose'", Button.class);
    buttonCloseView = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a quick
    // double tap does not run closeButtonPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeButtonPressed(v);
      }
    });
    target.mPin0 = finder.findRequiredViewAsType(source, R.id.tPin0, "field 'mPin0'", TextView.class);
    target.mPin1 = finder.findRequiredViewAsType(source, R.id.tPin1, "field 'mPin1'", TextView.class);
    target.mPin2 = finder.findRequiredViewAsType(source, R.id.tPin2, "field 'mPin2'", TextView.class);
    target.mPin3 = finder.findRequiredViewAsType(source, R.id.tPin3, "field 'mPin3'", TextView.class);
    target.mPin4 = finder.findRequiredViewAsType(source, R.id.tPin4, "field 'mPin4'", TextView.class);
    target.mErrorLabel = finder.findRequiredViewAsType(source, R.id.tErrorLabel, "field 'mErrorLabel'", TextView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mHiddenField = finder.findRequiredViewAsType(source, R.id.tHiddenField, "field 'mHiddenField'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutContainer = null;
    target.mButtonClose = null;
    target.mPin0 = null;
    target.mPin1 = null;
    target.mPin2 = null;
    target.mPin3 = null;
    target.mPin4 = null;
    target.mErrorLabel = null;
    target.mProgressBar = null;
    target.mHiddenField = null;

    buttonCloseView.setOnClickListener(null);
    buttonCloseView = null;

    this.target = null;
  }
}
