/*
 * Connects an IssueCellView to a view hierarchy and resources, and undoes that in unbind. The
 * constructor looks each view up through the Finder and stores it in the target's fields. The
 * cover, loading view, title, action button, archive button and file size label are required. The
 * info label, loading label and subscribe button are optional. The cover, action, archive and
 * subscribe views get debouncing click listeners that call the target's handler methods, and all
 * twelve string fields are read from res. unbind nulls the view fields, detaches the listeners and
 * clears target, so it works only once per binding.
 */
package com.zenvalin.magazine.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenvalin.magazine.R;

public class IssueCellView_ViewBinding<T extends IssueCellView> implements Unbinder {
  /**
   * Non-null until unbind; unbind uses a null target to detect that the bindings were already
   * cleared.
   */
  protected T target;

  /**
   * Kept, like the three fields below, so that unbind can remove the click listener it set on this
   * view.
   */
  private View view2131558638;

  private View view2131558649;

  private View view2131558644;

  private View view2131558645;

  public IssueCellView_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    // A required lookup; the description string names the field and method, and appears in the
    // error if the layout lacks this view.
    view = finder.findRequiredView(source, R.id.issueCover, "field 'mIssueCover' and method 'issueCoverPressed'");
    target.mIssueCover = finder.castView(view, R.id.issueCover, "field 'mIssueCover'", ImageView.class);
    view2131558638 = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives while an earlier one
    // is still being handled, so a double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.issueCoverPressed(p0);
      }
    });
    target.mCirleLoadingView = finder.findRequiredViewAsType(source, R.id.cirleLoadingView, "field 'mCirleLoadingView'", CircleLoadingView.class);
    target.mTitleLabel = finder.findRequiredViewAsType(source, R.id.titleLabel, "field 'mTitleLabel'", TextView.class);
    // Optional lookups leave these fields null when the layout has no such view, which is why
    // IssueCellView checks mInfoLabel and mLoadingLabel for null before use.
    target.mInfoLabel = finder.findOptionalViewAsType(source, R.id.infoLabel, "field 'mInfoLabel'", TextView.class);
    target.mLoadingLabel = finder.findOptionalViewAsType(source, R.id.loadingLabel, "field 'mLoadingLabel'", TextView.class);
    // An optional view: when it is absent, mSubscribeButton ends up null and no listener is
    // attached. In that case view2131558649 stays null, and initialize() checks mSubscribeButton
    // for null.
    view = finder.findOptionalView(source, R.id.subscribeButton);
    target.mSubscribeButton = finder.castView(view, R.id.subscribeButton, "field 'mSubscribeButton'", Button.class);
    if (view != null) {
      view2131558649 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.subscribeButtonPressed(p0);
        }
      });
    }
    view = finder.findRequiredView(source, R.id.actionButton, "field 'mActionButton' and method 'actionButtonPressed'");
    target.mActionButton = finder.castView(view, R.id.actionButton, "field 'mActionButton'", Button.class);
    view2131558644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionButtonPressed(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.archiveButton, "field 'mArchiveButton' and method 'archiveButtonPressed'");
    target.mArchiveButton = finder.castView(view, R.id.archiveButton, "field 'mArchiveButton'", Button.class);
    view2131558645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.archiveButtonPressed(p0);
      }
    });
    target.mFileSizeLabel = finder.findRequiredViewAsType(source, R.id.fileSizeLabel, "field 'mFileSizeLabel'", TextView.class);
    // String fields are copied from the given Resources; unbind does not touch them, so they stay
    // usable after the views are released.
    target.sIssueExtracting = res.getString(R.string.EXTRACTING_TEXT);
    target.sIssueDownloading = res.getString(R.string.DOWNLOADING_TEXT);
    target.sConfirmation = res.getString(R.string.ARCHIVE_ALERT_TITLE);
    target.sConfirmationDelete = res.getString(R.string.ARCHIVE_ALERT_MESSAGE);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
    target.sErrorDownload = res.getString(R.string.ERROR_DOWNLOAD_TASK_IO);
    target.sDownloaded = res.getString(R.string.ACTION_DOWNLOADED_TEXT);
    target.sSubscribe = res.getString(R.string.SUBSCRIBE_BUTTON_TEXT);
    target.sOpening = res.getString(R.string.OPENING_TEXT);
    target.sUnlock = res.getString(R.string.ACTION_UNLOCK_TEXT);
    target.sGet = res.getString(R.string.FREE_TEXT);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of failing silently on already-null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields lets the target drop its references to the views; later calls to
    // updateView() or the event handlers would then hit null views.
    target.mIssueCover = null;
    target.mCirleLoadingView = null;
    target.mTitleLabel = null;
    target.mInfoLabel = null;
    target.mLoadingLabel = null;
    target.mSubscribeButton = null;
    target.mActionButton = null;
    target.mArchiveButton = null;
    target.mFileSizeLabel = null;

    view2131558638.setOnClickListener(null);
    view2131558638 = null;
    // The subscribe listener is removed only when the optional view was found during binding.
    if (view2131558649 != null) {
      view2131558649.setOnClickListener(null);
      view2131558649 = null;
    }
    view2131558644.setOnClickListener(null);
    view2131558644 = null;
    view2131558645.setOnClickListener(null);
    view2131558645 = null;

    // Cleared last so that the check at the top of unbind rejects any later call.
    this.target = null;
  }
}
