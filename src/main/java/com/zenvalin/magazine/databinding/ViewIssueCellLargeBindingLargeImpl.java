/*
 * Applies the colour properties of a Bundle model to a large issue cell: button text and
 * backgrounds, the title, three info labels, the cover and the cell itself. The constructor
 * collects the views from the layout. setBundle and the observed bundle's property changes record
 * what changed as bits in mDirtyFlags and request a rebind. executeBindings then reads and clears
 * these bits and updates only the matching views. Bits 0 and 9 appear in every mask, so a new
 * bundle or a full invalidation refreshes all views.
 */
package com.zenvalin.magazine.databinding;

import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;

public class ViewIssueCellLargeBindingLargeImpl extends ViewIssueCellLargeBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives mapBindings the ids of views without bound expressions, placing them at slots 8 to 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 8);
        sViewsWithIds.put(R.id.infoLayout, 9);
        sViewsWithIds.put(R.id.buttonLayout, 10);
        sViewsWithIds.put(R.id.progressLayout, 11);
    }
    private com.zenvalin.magazine.models.Bundle mBundle;

    public ViewIssueCellLargeBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The array holds 12 slots. The root cell layout takes slot 0, the seven bound views take
        // slots 1 to 7, and the id-only views take slots 8 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ViewIssueCellLargeBindingLargeImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field is declared, and slot 0 is the bundle. A cast fails with
        // ClassCastException if the layout puts a different view type in that slot. The arguments
        // must keep the parent constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (com.zenvalin.magazine.views.CircleLoadingView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags of the bound views now that they have been collected.
        this.actionButton.setTag(null);
        this.archiveButton.setTag(null);
        this.fileSizeLabel.setTag(null);
        this.infoLabel.setTag(null);
        this.issueCellLayout.setTag(null);
        this.issueCover.setTag(null);
        this.loadingLabel.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(root);
        // Queues a first full pass, so the colours are applied even with no bundle set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 9 is in every mask, so setting it alone runs all eight view updates in
                // executeBindings.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This also reports true for the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any variable id other than the bundle.
        if (BR.bundle == variableId) {
            setBundle((com.zenvalin.magazine.models.Bundle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBundle(com.zenvalin.magazine.models.Bundle Bundle) {
        // Moves observer slot 0 to the new bundle, so its property changes reach onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // Bit 0 is in every mask, so replacing the bundle refreshes all views. A null bundle
            // leaves every colour at 0.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }
    public com.zenvalin.magazine.models.Bundle getBundle() {
        return mBundle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, and any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((com.zenvalin.magazine.models.Bundle) object, fieldId);
        }
        return false;
    }
    // Maps the changed property id of the bundle to its dirty flag (see the flag mapping below).
    private boolean onChangeBundle(com.zenvalin.magazine.models.Bundle Bundle, int fieldId) {
        // BR._all sets bit 0, which refreshes every view. For example, an action button title
        // colour change sets 0x20, which matches only mask 0x221, so only the action button's text
        // colour is rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.app_issue_cell_background_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.app_issue_cover_background_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.app_issue_title_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.app_issue_info_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.app_action_button_title_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.app_action_button_background_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.app_archive_button_title_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.app_archive_button_background_color) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Unknown properties return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. Bits set while this pass runs survive for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the bundle is null these stay 0, which is a fully transparent colour.
        int androidGraphicsColorAppIssueCellBackgroundColor = 0;
        int androidGraphicsColorAppArchiveButtonTitleColor = 0;
        int androidGraphicsColorAppActionButtonBackgroundColor = 0;
        int androidGraphicsColorAppIssueInfoColor = 0;
        int androidGraphicsColorAppArchiveButtonBackgroundColor = 0;
        int androidGraphicsColorAppIssueCoverBackgroundColor = 0;
        int androidGraphicsColorAppIssueTitleColor = 0;
        int androidGraphicsColorAppActionButtonTitleColor = 0;
        com.zenvalin.magazine.models.Bundle Bundle = mBundle;

        if ((dirtyFlags & 0x3ffL) != 0) {

                if (Bundle != null) {
                    // A mask is bit 0 plus bit 9 plus one property bit, for example 0x301 = 0x200
                    // | 0x100 | 0x1 for the archive button background. A getter runs only when its
                    // value will be written.
                    if ((dirtyFlags & 0x203L) != 0) {
                        androidGraphicsColorAppIssueCellBackgroundColor = Bundle.getApp_issue_cell_background_color();
                    }
                    if ((dirtyFlags & 0x281L) != 0) {
                        androidGraphicsColorAppArchiveButtonTitleColor = Bundle.getApp_archive_button_title_color();
                    }
                    if ((dirtyFlags & 0x241L) != 0) {
                        androidGraphicsColorAppActionButtonBackgroundColor = Bundle.getApp_action_button_background_color();
                    }
                    if ((dirtyFlags & 0x211L) != 0) {
                        androidGraphicsColorAppIssueInfoColor = Bundle.getApp_issue_info_color();
                    }
                    if ((dirtyFlags & 0x301L) != 0) {
                        androidGraphicsColorAppArchiveButtonBackgroundColor = Bundle.getApp_archive_button_background_color();
                    }
                    if ((dirtyFlags & 0x205L) != 0) {
                        androidGraphicsColorAppIssueCoverBackgroundColor = Bundle.getApp_issue_cover_background_color();
                    }
                    if ((dirtyFlags & 0x209L) != 0) {
                        androidGraphicsColorAppIssueTitleColor = Bundle.getApp_issue_title_color();
                    }
                    if ((dirtyFlags & 0x221L) != 0) {
                        androidGraphicsColorAppActionButtonTitleColor = Bundle.getApp_action_button_title_color();
                    }
                }
        }
        // These writes sit outside the null check, so a null bundle still clears the colours.
        if ((dirtyFlags & 0x221L) != 0) {
            this.actionButton.setTextColor(androidGraphicsColorAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            // The colour is turned into a ColorDrawable to serve as the background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(androidGraphicsColorAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.archiveButton.setTextColor(androidGraphicsColorAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(androidGraphicsColorAppArchiveButtonBackgroundColor));
        }
        // The three labels share the info colour, so a single bit updates them together.
        if ((dirtyFlags & 0x211L) != 0) {
            this.fileSizeLabel.setTextColor(androidGraphicsColorAppIssueInfoColor);
            this.infoLabel.setTextColor(androidGraphicsColorAppIssueInfoColor);
            this.loadingLabel.setTextColor(androidGraphicsColorAppIssueInfoColor);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(androidGraphicsColorAppIssueCellBackgroundColor));
        }
        if ((dirtyFlags & 0x205L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(androidGraphicsColorAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.titleLabel.setTextColor(androidGraphicsColorAppIssueTitleColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): bundle.app_issue_cell_background_color
        flag 2 (0x4L): bundle.app_issue_cover_background_color
        flag 3 (0x8L): bundle.app_issue_title_color
        flag 4 (0x10L): bundle.app_issue_info_color
        flag 5 (0x20L): bundle.app_action_button_title_color
        flag 6 (0x40L): bundle.app_action_button_background_color
        flag 7 (0x80L): bundle.app_archive_button_title_color
        flag 8 (0x100L): bundle.app_archive_button_background_color
        flag 9 (0x200L): null
        flag mapping end*/
}
