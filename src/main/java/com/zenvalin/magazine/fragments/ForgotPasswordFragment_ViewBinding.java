/*
 * Wires a ForgotPasswordFragment, or a subclass, to its inflated views. The constructor finds the
 * email field and the progress bar, and attaches debounced click listeners that forward the back
 * and send buttons to the target's handlers. It also copies four strings from Resources into the
 * target. unbind reverses this once, and a null target marks a binding that has already been
 * cleared.
 */
package com.zenvalin.magazine.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class ForgotPasswordFragment_ViewBinding<T extends ForgotPasswordFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener; the field below does the same for
   * the send button.
   */
  private View view2131558582;

  private View view2131558589;

  public ForgotPasswordFragment_ViewBinding(final T target, Finder finder, Object source,
                                            Resources res) {
    this.target = target;

    View view;
    target.mEmail = finder.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // A required lookup, so a missing id fails here with the method name in the message rather
    // than on the first click.
    view = finder.findRequiredView(source, R.id.button_back, "method 'backButtonPressed'");
    view2131558582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.backButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_send, "method 'sendButtonPressed'");
    view2131558589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.sendButtonPressed(p0);
      }
    });
    target.sNoConnectionTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
    target.sNoConnection = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
  }

  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mEmail = null;
    target.mProgressBar = null;

    view2131558582.setOnClickListener(null);
    view2131558582 = null;
    view2131558589.setOnClickListener(null);
    view2131558589 = null;

    this.target = null;
  }
}
