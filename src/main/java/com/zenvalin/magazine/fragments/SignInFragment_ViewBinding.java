/*
 * Ties a SignInFragment to its inflated view. The constructor finds the email and password inputs
 * and the progress bar by id and stores them on the fragment. It also hooks the close, login and
 * forgot buttons to the fragment's handler methods and copies four resource strings into it.
 * unbind undoes the view part and can run only once, because it clears target last and rejects a
 * second call.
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

public class SignInFragment_ViewBinding<T extends SignInFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value means the bindings were
   * already cleared.
   */
  protected T target;

  private View closeButton;

  private View loginButton;

  private View forgotButton;

  public SignInFragment_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // Each required lookup throws, with the description string in its message, if the id is absent
    // or the view has a different type, so a layout lacking any of these ids cannot be bound.
    target.mEmail = finder.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mPassword = finder.findRequiredViewAsType(source, R.id.input_password, "field 'mPassword'", EditText.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_close, "method 'closeButtonPressed'");
    // The button is kept so that unbind can remove its listener later.
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_login, "method 'loginButtonPressed'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_forgot, "method 'forgotButtonPressed'");
    forgotButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotButtonPressed(p0);
      }
    });

    // Strings are copied once from Resources, and unbind leaves them on the fragment, unlike the
    // views.
    target.sNoConnectionTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
    target.sNoConnection = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmail = null;
    target.mPassword = null;
    target.mProgressBar = null;

    // Removing each listener stops a later tap from reaching the fragment after the binding has
    // been cleared.
    closeButton.setOnClickListener(null);
    closeButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    forgotButton.setOnClickListener(null);
    forgotButton = null;

    this.target = null;
  }
}
