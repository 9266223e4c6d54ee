/*
 * Fills AccountActivity's injected fields. The constructor looks up the pager and tab views as
 * required views of the expected types and reads the two tab titles from resources. unbind clears
 * only the two view fields and its own target, leaving the title strings set.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  public AccountActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);

    target.sLogin = res.getString(R.string.SIGNIN_TITLE);
    target.sSignup = res.getString(R.string.SIGNUP_TITLE);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks a binding already undone, so a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.tabLayout = null;

    this.target = null;
  }
}
