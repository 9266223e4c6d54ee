/*
 * Keeps the colours of an issue preview cell in step with an observable Bundle model. setBundle
 * stores the model, registers it as observed slot 0 and marks flag 0. The base class then calls
 * onFieldChange for each property change, which sets one bit per colour in mDirtyFlags.
 * executeBindings later takes and clears those bits under the lock, reads only the colours whose
 * masks match, and applies them as text colours or background drawables. Every apply mask also
 * contains the bundle bit 0x1 and the full-refresh bit 0x800, so replacing the bundle or calling
 * invalidateAll recolours all nine bound views.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public class ViewIssueCellPreviewBindingImpl extends ViewIssueCellPreviewBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives bindings-array slots 9 to 12 to views found by id, none of which take a colour; slots
     * 0 to 8 are filled from the views the layout marks for binding.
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
     * mapBindings walks the view tree under root once and returns a 13-slot array, which the
     * private constructor unpacks.
     */
    public ViewIssueCellPreviewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellPreviewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observed field, the slot 0 that setBundle
        // registers. Each cast throws ClassCastException if the layout puts a different view type
        // at that index.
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
        // Clears the binding tags on the nine coloured views now that they are held in fields.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        this.subscribeButton.setTag(null);
        this.titleLabel.setTag(null);
        // setRootTag links this binding to the root view so DataBindingUtil can find it from that
        // view later.
        setRootTag(root);
        // Schedules a first full pass, so every colour is applied even before a bundle is set, in
        // which case all of them read as 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, dropping any single-property bits. 0x800 is part of every apply
        // mask, so it alone causes all ten colours to be read and applied on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings runs, because the field starts with all bits set and the
        // constructor then sets 0x800.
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
            // The bundle variable must be a Bundle, or the cast throws ClassCastException. A null is
            // accepted and later yields colour 0 on every view.
            setBundle((Bundle) variable);
        }
        else {
            // Any other variable id changes nothing and reports false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(Bundle Bundle) {
        // Moves observation in slot 0 from the previous bundle to this one, so property changes on
        // the new model reach onFieldChange with localFieldId 0.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0x1 is in every apply mask, so a new bundle recolours all views on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its bundle variable changed, before the
        // rebind is requested.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other local field id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        // Each known property sets its own bit and returns true, which asks the base class to
        // schedule a rebind. Other property ids return false and cause no pass. For example, a
        // change to app_issue_title_color sets 0x8; of the apply masks only 0x809 contains it, so
        // only titleLabel is recoloured.
        switch (fieldId) {
            // BR._all reports that every property may have changed; its bit 0x1 matches every
            // mask, just as setting a new bundle does.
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
        // Takes and clears the bits in one locked step. A change that lands while the views are
        // being updated then sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A colour whose mask does not match is never applied, so its default of 0 is never used
        // in that case.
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

        // 0xfff covers flags 0 to 11, so all reads are skipped when no bit is pending.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Every mask joins one property bit with 0x800 and 0x1. Here 0x841 is 0x800 for a
                // full refresh, 0x40 for this property, and 0x1 for a new or wholly changed
                // bundle.
                if ((dirtyFlags & 0x841L) != 0) {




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
                // 0x803 matches a new bundle, a full refresh, or a change of
                // app_preview_background_color (0x2), the only bit it adds.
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

            // convertColorToDrawable wraps the int in a ColorDrawable, so the background becomes a
            // flat fill of that colour. A colour of 0 gives a fully transparent fill.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // One info colour is applied to all three labels at once, so changing it recolours the
            // file size, info and loading texts together.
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

            // The preview background colour fills the root layout of the cell, slot 0 of the
            // bindings array.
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

            // The title colour reaches only titleLabel. No apply step reads another's result, so
            // the order of these blocks carries no meaning.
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
