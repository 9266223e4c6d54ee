/*
 * Binds an issue preview cell's text and background colours to an observable Bundle model. It uses
 * a bitmask of pending changes. setBundle and onFieldChange only set bits under the lock and
 * request a rebind; executeBindings later swaps the mask to zero, reads the matching colours from
 * the bundle and pushes them to the views. Each of the ten colours has its own bit, and the bits
 * 0x1 (bundle replaced) and 0x800 (full refresh) are shared by every apply step. A single property
 * change therefore touches one or a few views, while a new bundle or invalidateAll touches them
 * all.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public class ViewIssueCellPreviewBindingLargeImpl extends ViewIssueCellPreviewBinding  {

    /**
     * No included sub-layouts exist, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry no colour are located by id and placed in slots 9 to 12; the coloured views
     * and the root take slots 0 to 8.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cirleLoadingView, 9);
        sViewsWithIds.put(R.id.infoLayout, 10);
        sViewsWithIds.put(R.id.buttonLayout, 11);
        sViewsWithIds.put(R.id.progressLayout, 12);
    }
    // variables
    private Bundle mBundle;

    /**
     * Delegates to the private constructor after mapBindings has collected all 13 views under root
     * into one array.
     */
    public ViewIssueCellPreviewBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellPreviewBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, and it matches the single slot 0 used by
        // setBundle. A view of a different type at any index makes its cast throw
        // ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (com.zenvalin.magazine.views.CircleLoadingView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // With the views now held in fields, their binding tags are cleared.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        this.subscribeButton.setTag(null);
        this.titleLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view afterwards.
        setRootTag(root);
        // Marks everything dirty so the first pass applies all colours, each being 0 while no
        // bundle has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask with 0x800 instead of adding to it. Because 0x800 sits in
                // every apply mask, nothing pending is lost by the overwrite.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The mask starts with all bits set, so this reports true even before the first pass has
        // run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.bundle == variableId) {
            // A value that is not a Bundle makes this cast throw ClassCastException. A null is
            // accepted, and every colour then reads as 0.
            setBundle((Bundle) variable);
        }
        else {
            // Unknown variable ids leave the binding unchanged and return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(Bundle Bundle) {
        // Stops observing the old bundle and starts observing this one in slot 0; its later
        // property changes arrive through onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // 0x1 is shared by every apply mask, so the next pass reads and applies all ten
            // colours from the new bundle.
            mDirtyFlags |= 0x1L;
        }
        // Raised for listeners on this binding, separate from the view updates that requestRebind
        // schedules.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot number falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        // Returning true makes the base class schedule a rebind, and false makes it ignore the
        // change. For example, app_subscribe_button_title_color sets 0x200; 0xa01 is the only
        // apply mask holding that bit, so only subscribeButton's text colour is updated.
        switch (fieldId) {
            // _all stands for a change to every property; 0x1 is present in all apply masks, so
            // all views are refreshed.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.app_preview_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.app_issue_cover_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.app_issue_title_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.app_issue_info_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.app_action_button_title_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.app_action_button_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.app_archive_button_title_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.app_archive_button_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.app_subscribe_button_title_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.app_subscribe_button_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means bits set by another thread during the
            // updates below start a new pass rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay 0 unless their mask matches and the bundle is non-null.
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppSubscribeButtonBackgroundColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppIssueInfoColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppSubscribeButtonTitleColor = 0;
        int bundleAppPreviewBackgroundColor = 0;
        com.zenvalin.magazine.models.Bundle bundle = mBundle;

        // 0xfff is the union of flags 0 to 11; with no bit set, no getter is called.
        if ((dirtyFlags & 0xfffL) != 0) {


                // 0x841 breaks down into 0x800 (full refresh), 0x40 (action button background
                // changed) and 0x1 (bundle replaced or _all); any one of them causes this read.
                if ((dirtyFlags & 0x841L) != 0) {




                        // A null bundle skips the getter and leaves the default of 0.
                        if (bundle != null) {
                            // read bundle.app_action_button_background_color
                            bundleAppActionButtonBackgroundColor = bundle.getApp_action_button_background_color();
                        }
                }
                if ((dirtyFlags & 0x821L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_action_button_title_color
                            bundleAppActionButtonTitleColor = bundle.getApp_action_button_title_color();
                        }
                }
                if ((dirtyFlags & 0x901L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_archive_button_background_color
                            bundleAppArchiveButtonBackgroundColor = bundle.getApp_archive_button_background_color();
                        }
                }
                if ((dirtyFlags & 0x881L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_archive_button_title_color
                            bundleAppArchiveButtonTitleColor = bundle.getApp_archive_button_title_color();
                        }
                }
                if ((dirtyFlags & 0xc01L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_subscribe_button_background_color
                            bundleAppSubscribeButtonBackgroundColor = bundle.getApp_subscribe_button_background_color();
                        }
                }
                if ((dirtyFlags & 0xa01L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_subscribe_button_title_color
                            bundleAppSubscribeButtonTitleColor = bundle.getApp_subscribe_button_title_color();
                        }
                }
                if ((dirtyFlags & 0x805L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_issue_cover_background_color
                            bundleAppIssueCoverBackgroundColor = bundle.getApp_issue_cover_background_color();
                        }
                }
                if ((dirtyFlags & 0x809L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_issue_title_color
                            bundleAppIssueTitleColor = bundle.getApp_issue_title_color();
                        }
                }
                // 0x803 adds only the app_preview_background_color bit 0x2 to the shared 0x801.
                if ((dirtyFlags & 0x803L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_preview_background_color
                            bundleAppPreviewBackgroundColor = bundle.getApp_preview_background_color();
                        }
                }
                if ((dirtyFlags & 0x811L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_issue_info_color
                            bundleAppIssueInfoColor = bundle.getApp_issue_info_color();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x841L) != 0) {

            // The colour is turned into a ColorDrawable and set as the button's background,
            // replacing any drawable it had.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // One info colour drives three labels, so these update together whenever 0x10, 0x1 or
            // 0x800 is pending.
            this.fileSizeLabel.setTextColor(bundleAppIssueInfoColor);
            this.infoLabel.setTextColor(bundleAppIssueInfoColor);
            this.loadingLabel.setTextColor(bundleAppIssueInfoColor);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x901L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x803L) != 0) {

            // issueCellLayout is the root view, slot 0, so this colour fills the whole cell behind
            // the other views.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppPreviewBackgroundColor));
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.subscribeButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppSubscribeButtonBackgroundColor));
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            this.subscribeButton.setTextColor(bundleAppSubscribeButtonTitleColor);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            // Last apply step; the blocks are independent, each gated only by its own mask.
            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): bundle.app_preview_background_color
        flag 2 (0x4L): bundle.app_issue_cover_background_color
        flag 3 (0x8L): bundle.app_issue_title_color
        flag 4 (0x10L): bundle.app_issue_info_color
        flag 5 (0x20L): bundle.app_action_button_title_color
        flag 6 (0x40L): bundle.app_action_button_background_color
        flag 7 (0x80L): bundle.app_archive_button_title_color
        flag 8 (0x100L): bundle.app_archive_button_background_color
        flag 9 (0x200L): bundle.app_subscribe_button_title_color
        flag 10 (0x400L): bundle.app_subscribe_button_background_color
        flag 11 (0x800L): null
    flag mapping end*/
}
