/*
 * Butter Knife unbinder for ShelfActivity. The constructor finds the navigation view, list,
 * refresh layout, background views and the window content view in the source and stores them in
 * the target. It then loads eleven resource strings into the target. unbind() nulls only the view
 * fields and the target, so the strings stay set, and a second call throws.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Resources;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class ShelfActivity_ViewBinding<T extends ShelfActivity> implements Unbinder {
  protected T target;

  public ShelfActivity_ViewBinding(T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.mNavigationView = finder.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // android.R.id.content is the framework's content container, so it exists in any activity. It
    // is stored as a plain View because no type is requested.
    target.mContent = finder.findRequiredView(source, android.R.id.content, "field 'mContent'");
    target.mShelfBackgroundImage = finder.findRequiredViewAsType(source, R.id.shelfBackgroundImage, "field 'mShelfBackgroundImage'", ImageView.class);
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mIssueBackground = finder.findRequiredViewAsType(source, R.id.issue_background, "field 'mIssueBackground'", TextView.class);
    target.mShelfBackgroundView = finder.findRequiredViewAsType(source, R.id.shelfBackgroundView, "field 'mShelfBackgroundView'", RelativeLayout.class);

    // The strings are read once from the Resources passed in, so they reflect the configuration at
    // bind time.
    target.sNoConnectionTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
    target.sNoConnection = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
    // sYes and sNo hold the OK and Cancel titles.
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
    target.sClose = res.getString(R.string.TITLE_CLOSE);
    target.sClosing = res.getString(R.string.SHELF_CLOSE);
    target.sPurchaseComplete = res.getString(R.string.ISSUE_PURCHASE_SUCCESSFUL_MESSAGE);
    target.sErrorPurchase = res.getString(R.string.ISSUE_PURCHASE_FAILED_TITLE);
    target.sInfoPurchaseUnlocked = res.getString(R.string.INFO_PURCHASES_UNLOCKED);
    target.sErrorDownload = res.getString(R.string.ERROR_DOWNLOAD_TASK_IO);
    target.sRestoreIssueSuccess = res.getString(R.string.RESTORE_ISSUE_SUCCESS);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because the target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationView = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.mContent = null;
    target.mShelfBackgroundImage = null;
    target.mDrawerLayout = null;
    target.mIssueBackground = null;
    target.mShelfBackgroundView = null;

    this.target = null;
  }
}
