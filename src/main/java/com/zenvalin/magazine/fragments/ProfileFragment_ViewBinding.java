/*
 * Connects a ProfileFragment, or a subclass, to its layout. The constructor assigns six view
 * fields, gives eight buttons debounced click listeners that call the target's handlers, and
 * copies four strings from Resources. The newsletter and save buttons are each fetched once and
 * used both as a field and as a click source. Every view that gets a listener is kept in its own
 * field so unbind can detach it, and a null target marks a cleared binding.
 */
package com.zenvalin.magazine.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the newsletter button; this field and the seven below each keep one clicked view for
   * unbind.
   */
  private View view2131558597;

  private View view2131558600;

  private View view2131558591;

  private View view2131558592;

  private View view2131558595;

  private View view2131558598;

  private View view2131558534;

  private View view2131558599;

  public ProfileFragment_ViewBinding(final T target, final Finder finder, Object source,
                                     Resources res) {
    this.target = target;

    View view;
    target.mFullname = finder.findRequiredViewAsType(source, R.id.input_fullname, "field 'mFullname'", EditText.class);
    target.mEmail = finder.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mPassword = finder.findRequiredViewAsType(source, R.id.input_password, "field 'mPassword'", EditText.class);
    // One lookup feeds both the field, through castView to Button, and the listener; a view that
    // is not a Button fails at the cast, with the field name in the message.
    view = finder.findRequiredView(source, R.id.button_newsletter, "field 'mNewslatter' and method 'subscribeButtonPressed'");
    target.mNewslatter = finder.castView(view, R.id.button_newsletter, "field 'mNewslatter'", Button.class);
    view2131558597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.subscribeButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_save, "field 'bSave' and method 'saveButtonPressed'");
    target.bSave = finder.castView(view, R.id.button_save, "field 'bSave'", Button.class);
    view2131558600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.saveButtonPressed(p0);
      }
    });
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.button_edit_fullname, "method 'enableButton'");
    view2131558591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        // enableButton takes a Button, so castParam converts the clicked View first; the same
        // pattern repeats for all four edit buttons.
        target.enableButton(finder.castParam(p0, "doClick", 0, "enableButton", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.button_edit_email, "method 'enableButton'");
    view2131558592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.enableButton(finder.castParam(p0, "doClick", 0, "enableButton", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.button_edit_password, "method 'enableButton'");
    view2131558595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.enableButton(finder.castParam(p0, "doClick", 0, "enableButton", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.button_edit_newsletter, "method 'enableButton'");
    view2131558598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.enableButton(finder.castParam(p0, "doClick", 0, "enableButton", 0));
      }
    });
    // The close and sign-out handlers take a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.button_close, "method 'closeButtonPressed'");
    view2131558534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_signout, "method 'signoutButtonPressed'");
    view2131558599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.signoutButtonPressed(p0);
      }
    });
    // These strings are read once, when the binding is built.
    target.sNoConnectionTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
    target.sNoConnection = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
  }

  /**
   * A second call finds target null and throws, so each binding can be unbound only once.
   */
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.mFullname = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mNewslatter = null;
    target.bSave = null;
    target.mProgressBar = null;

    // Detaching the listeners drops the anonymous classes that hold the target, so the views no
    // longer reach the fragment through them.
    view2131558597.setOnClickListener(null);
    view2131558597 = null;
    view2131558600.setOnClickListener(null);
    view2131558600 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;
    view2131558592.setOnClickListener(null);
    view2131558592 = null;
    view2131558595.setOnClickListener(null);
    view2131558595 = null;
    view2131558598.setOnClickListener(null);
    view2131558598 = null;
    view2131558534.setOnClickListener(null);
    view2131558534 = null;
    view2131558599.setOnClickListener(null);
    view2131558599 = null;

    this.target = null;
  }
}
