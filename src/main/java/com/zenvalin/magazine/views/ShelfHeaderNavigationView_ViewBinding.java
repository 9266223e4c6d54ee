/*
 * Binds the header's version and name labels and its left and right buttons as required views. It
 * attaches debouncing listeners to left, right and close that call the matching handlers on the
 * target, then fills the five string fields from res. unbind nulls the four view fields, removes
 * all three listeners and clears target, and throws if it is called again.
 */
package com.zenvalin.magazine.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class ShelfHeaderNavigationView_ViewBinding<T extends ShelfHeaderNavigationView> implements Unbinder {
  protected T target;

  private View view2131558617;

  private View view2131558618;

  private View view2131558614;

  public ShelfHeaderNavigationView_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    target.mVersion = finder.findRequiredViewAsType(source, R.id.nav_version, "field 'mVersion'", TextView.class);
    target.mFullname = finder.findRequiredViewAsType(source, R.id.account_name, "field 'mFullname'", TextView.class);
    view = finder.findRequiredView(source, R.id.button_left, "field 'bLeft' and method 'leftButtonPressed'");
    target.bLeft = finder.castView(view, R.id.button_left, "field 'bLeft'", Button.class);
    view2131558617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_right, "field 'bRight' and method 'rightButtonPressed'");
    target.bRight = finder.castView(view, R.id.button_right, "field 'bRight'", Button.class);
    view2131558618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightButtonPressed(p0);
      }
    });
    // The close button is looked up only for its click handler; the target has no field for it, so
    // the description names only the method.
    view = finder.findRequiredView(source, R.id.nav_close, "method 'closeButtonPressed'");
    view2131558614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
    target.sAccount = res.getString(R.string.SIDE_MENU_ACCOUNT);
    target.sSignOut = res.getString(R.string.SIDE_MENU_SIGN_OUT);
    target.sYourAccount = res.getString(R.string.SIDE_MENU_YOUR_ACCOUNT);
    target.sLogin = res.getString(R.string.SIDE_MENU_SIGN_IN);
    target.sSignup = res.getString(R.string.SIDE_MENU_SIGN_UP);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeat call, since target is cleared at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVersion = null;
    target.mFullname = null;
    target.bLeft = null;
    target.bRight = null;

    // Removing the listeners means the views no longer call into a target whose fields are now
    // null.
    view2131558617.setOnClickListener(null);
    view2131558617 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;
    view2131558614.setOnClickListener(null);
    view2131558614 = null;

    this.target = null;
  }
}
