/*
 * Looks up the four subscribe-row views by id in the source and stores them in the adapter's
 * fields; unbind sets those fields back to null. findRequiredViewAsType throws if an id is not
 * found or the view has a different type.
 */
package com.zenvalin.magazine.views.adapters;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class SubscribeAdapter_ViewBinding<T extends SubscribeAdapter> implements Unbinder {
  protected T target;

  public SubscribeAdapter_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSubscribeTitle = finder.findRequiredViewAsType(source, R.id.subscribe_title, "field 'mSubscribeTitle'", TextView.class);
    target.mSubscribeDescription = finder.findRequiredViewAsType(source, R.id.subscribe_description, "field 'mSubscribeDescription'", TextView.class);
    target.mSubscribePrice = finder.findRequiredViewAsType(source, R.id.subscribe_price, "field 'mSubscribePrice'", TextView.class);
    target.mSubscribeButton = finder.findRequiredViewAsType(source, R.id.button_subscribe, "field 'mSubscribeButton'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // After one unbind the target reference is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSubscribeTitle = null;
    target.mSubscribeDescription = null;
    target.mSubscribePrice = null;
    target.mSubscribeButton = null;

    // Clearing target is what lets a later unbind detect that the bindings are already gone.
    this.target = null;
  }
}
