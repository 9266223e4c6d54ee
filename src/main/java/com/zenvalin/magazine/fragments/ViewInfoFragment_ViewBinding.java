/*
 * Ties a ViewInfoFragment to its view by finding the info label and forwarding close-button taps
 * through a debounced listener. unbind nulls the label, detaches the listener and clears target.
 */
package com.zenvalin.magazine.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class ViewInfoFragment_ViewBinding<T extends ViewInfoFragment> implements Unbinder {
  protected T target;

  private View closeButton;

  public ViewInfoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mInfo = finder.findRequiredViewAsType(source, R.id.label_info, "field 'mInfo'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_close, "method 'closeButtonPressed'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeated call throws instead of failing on
    // the nulled button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInfo = null;

    closeButton.setOnClickListener(null);
    closeButton = null;

    this.target = null;
  }
}
