package com.zenvalin.magazine.views.adapters;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

/**
 * Each bind looks the image up in the given page view and overwrites the field from the previous
 * bind.
 */
public class BannerAdapter_ViewBinding<T extends BannerAdapter> implements Unbinder {
  protected T target;

  public BannerAdapter_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mImageView = finder.findRequiredViewAsType(source, R.id.banner_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind is one-shot: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;

    this.target = null;
  }
}
