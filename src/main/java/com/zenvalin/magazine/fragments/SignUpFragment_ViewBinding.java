/*
 * Ties a SignUpFragment to its inflated view. The constructor finds the full name, email and
 * password inputs and the progress bar and stores them on the fragment. It forwards close and
 * sign-up taps to the fragment's handlers and copies four resource strings into it. unbind nulls
 * the views, removes both listeners and clears target, so a second call throws.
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

public class SignUpFragment_ViewBinding<T extends SignUpFragment> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind; a null value marks the bindings as
   * cleared.
   */
  protected T target;

  private View closeButton;

  private View signupButton;

  public SignUpFragment_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, if the id is missing or the
    // view is not of the requested type.
    target.mFullname = finder.findRequiredViewAsType(source, R.id.input_fullname, "field 'mFullname'", EditText.class);
    target.mEmail = finder.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mPassword = finder.findRequiredViewAsType(source, R.id.input_password, "field 'mPassword'", EditText.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_close, "method 'closeButtonPressed'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
    // The button is kept so unbind can detach its listener; the debounced listener calls
    // signupButtonPressed with the tapped view.
    view = finder.findRequiredView(source, R.id.button_signup, "method 'signupButtonPressed'");
    signupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signupButtonPressed(p0);
      }
    });

    // These strings feed the no-connection dialog, and unbind does not clear them.
    target.sNoConnectionTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
    target.sNoConnection = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFullname = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mProgressBar = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
    signupButton.setOnClickListener(null);
    signupButton = null;

    this.target = null;
  }
}
