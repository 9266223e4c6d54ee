/*
 * Binds a small issue cell layout to a Bundle model by copying eight colour properties of the
 * bundle onto the cell's buttons, labels, cover image and background. Changes are kept as bits in
 * mDirtyFlags. setBundle, onChangeBundle and invalidateAll set bits and ask for a rebind.
 * executeBindings later takes and clears those bits and pushes only the colours they cover. Bit
 * 0x1 stands for the whole bundle, 0x200 for a full invalidation, and bits 0x2 to 0x100 each stand
 * for one colour property.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CircleLoadingView;

public class ViewIssueCellSmallBinding extends ViewDataBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 11 of the bindings array, for container views that are found by
     * id. Slots 0 to 7 hold the views that receive colours.
     */
    private static final SparseIntArray sViewsWithIds;

    public final Button actionButton;
    public final Button archiveButton;
    public final LinearLayout buttonLayout;
    public final CircleLoadingView cirleLoadingView;
    public final TextView fileSizeLabel;
    public final TextView infoLabel;
    public final LinearLayout infoLayout;
    public final LinearLayout issueCellLayout;
    public final ImageView issueCover;
    public final TextView loadingLabel;
    public final LinearLayout progressLayout;
    public final TextView titleLabel;
    // variables
    private Bundle mBundle;
    /**
     * Bits: 0x1 bundle, 0x2 cell background, 0x4 cover background, 0x8 title colour, 0x10 info
     * colour, 0x20 action title, 0x40 action background, 0x80 archive title, 0x100 archive
     * background, 0x200 full invalidation. The starting value -1 has every bit set, and
     * invalidateAll in the constructor replaces it with 0x200.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cirleLoadingView, 8);
        sViewsWithIds.put(R.id.infoLayout, 9);
        sViewsWithIds.put(R.id.buttonLayout, 10);
        sViewsWithIds.put(R.id.progressLayout, 11);
    }

    public ViewIssueCellSmallBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields. Slot 0 is the bundle that setBundle
        // registers.
        super(bindingComponent, root, 1);
        // Walks the root's view tree once and fills 12 slots, either by view tag or through the id
        // map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.actionButton = (Button) bindings[4];
        // Views 0 to 7 were placed in their slots by tag, and the tag is removed once the field
        // holds the view. Views found by id keep whatever tag they have.
        this.actionButton.setTag(null);
        this.archiveButton = (Button) bindings[5];
        this.archiveButton.setTag(null);
        this.buttonLayout = (LinearLayout) bindings[10];
        this.cirleLoadingView = (CircleLoadingView) bindings[8];
        this.fileSizeLabel = (TextView) bindings[7];
        this.fileSizeLabel.setTag(null);
        this.infoLabel = (TextView) bindings[3];
        this.infoLabel.setTag(null);
        this.infoLayout = (LinearLayout) bindings[9];
        this.issueCellLayout = (LinearLayout) bindings[0];
        this.issueCellLayout.setTag(null);
        this.issueCover = (ImageView) bindings[1];
        this.issueCover.setTag(null);
        this.loadingLabel = (TextView) bindings[6];
        this.loadingLabel.setTag(null);
        this.progressLayout = (LinearLayout) bindings[11];
        this.titleLabel = (TextView) bindings[2];
        this.titleLabel.setTag(null);
        // Stores this binding as the root's tag, so it can later be recovered from the root view.
        setRootTag(root);
        // Sets 0x200 and schedules the first pass, so every colour is applied even before a bundle
        // is set; with no bundle each colour is 0.
        invalidateAll();
    }

    public static ViewIssueCellSmallBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewIssueCellSmallBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root that carries this layout's tag can be bound. Any other view, including one
        // with a null tag, throws.
        if (!"layout/view_issue_cell_small_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"+ view.getTag());
        }
        return new ViewIssueCellSmallBinding(bindingComponent, view);
    }

    public static ViewIssueCellSmallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewIssueCellSmallBinding inflate(LayoutInflater inflater,
                                                    android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so no parent's layout params are applied.
        return bind(inflater.inflate(R.layout.view_issue_cell_small, null, false),
                bindingComponent);
    }

    public static ViewIssueCellSmallBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewIssueCellSmallBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root,
                                                    boolean attachToRoot,
                                                    android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds its binding. With attachToRoot true, the
        // view is added to root.
        return (ViewIssueCellSmallBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.view_issue_cell_small, root, attachToRoot, bindingComponent);
    }

    /**
     * Turns a property change on the observed bundle into its dirty bit and returns true so the
     * framework schedules a rebind. An unknown property id returns false and nothing is redrawn.
     * BR._all sets 0x1, which every colour mask includes, so all eight colours are read again.
     */
    private boolean onChangeBundle(Bundle bundle, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.app_action_button_background_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.app_action_button_title_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.app_archive_button_background_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.app_archive_button_title_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.app_issue_cell_background_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.app_issue_cover_background_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.app_issue_info_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.app_issue_title_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and brings another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These zeros are what the views receive when the bundle is null; as an ARGB colour, 0 is
        // fully transparent.
        int appActionButtonBackgroundColor = 0;
        int appActionButtonTitleColor = 0;
        int appArchiveButtonBackgroundColor = 0;
        int appArchiveButtonTitleColor = 0;
        int appIssueCellBackgroundColor = 0;
        int appIssueCoverBackgroundColor = 0;
        int appIssueInfoColor = 0;
        int appIssueTitleColor = 0;
        Bundle bundle = mBundle;


        // 0x3ff covers all ten flag bits, so any pending flag enters the read block.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask is the property's own bit plus 0x1 (bundle) and 0x200 (invalidate all).
            // For example 0x281 = 0x200 | 0x80 | 0x1, so a change to the action title colour alone
            // (0x20) skips this read.
            if (((dirtyFlags & 0x281L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_archive_button_title_color
                        appArchiveButtonTitleColor = bundle.getApp_archive_button_title_color();
                    }
            }
            if (((dirtyFlags & 0x221L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_action_button_title_color
                        appActionButtonTitleColor = bundle.getApp_action_button_title_color();
                    }
            }
            if (((dirtyFlags & 0x301L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_archive_button_background_color
                        appArchiveButtonBackgroundColor = bundle.getApp_archive_button_background_color();
                    }
            }
            if (((dirtyFlags & 0x241L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_action_button_background_color
                        appActionButtonBackgroundColor = bundle.getApp_action_button_background_color();
                    }
            }
            if (((dirtyFlags & 0x203L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_issue_cell_background_color
                        appIssueCellBackgroundColor = bundle.getApp_issue_cell_background_color();
                    }
            }
            if (((dirtyFlags & 0x205L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_issue_cover_background_color
                        appIssueCoverBackgroundColor = bundle.getApp_issue_cover_background_color();
                    }
            }
            if (((dirtyFlags & 0x211L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_issue_info_color
                        appIssueInfoColor = bundle.getApp_issue_info_color();
                    }
            }
            if (((dirtyFlags & 0x209L) != 0)) {

                    if (bundle != null) {
                        // read bundle.app_issue_title_color
                        appIssueTitleColor = bundle.getApp_issue_title_color();
                    }
            }
        }
        // Each setter uses the same mask as its read, so a view is touched only when its value was
        // just read or defaulted to 0.
        if ((dirtyFlags & 0x221L) != 0) {

            this.actionButton.setTextColor(appActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            // The colour int is turned into a colour drawable and set as the background, replacing
            // any background the layout gave the button.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(appActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.archiveButton.setTextColor(appArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(appArchiveButtonBackgroundColor));
        }
        // One info colour is applied to three labels.
        if ((dirtyFlags & 0x211L) != 0) {

            this.fileSizeLabel.setTextColor(appIssueInfoColor);
            this.infoLabel.setTextColor(appIssueInfoColor);
            this.loadingLabel.setTextColor(appIssueInfoColor);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCellLayout, android.databinding.adapters.Converters.convertColorToDrawable(appIssueCellBackgroundColor));
        }
        if ((dirtyFlags & 0x205L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(appIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x209L) != 0) {

            this.titleLabel.setTextColor(appIssueTitleColor);
        }
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x200 alone is enough because every mask includes it.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bundle registered in setBundle. Changes on any other id are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }

    public void setBundle(Bundle Bundle) {
        // Moves the change listener from any earlier bundle to the new one, or to none for null,
        // under local field 0, so later property changes reach onChangeBundle.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized (this) {
            // 0x1 makes the next pass read all eight colours from the new bundle.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its bundle variable changed.
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Generic entry by variable id. Only BR.bundle is handled; any other id returns false, and
        // a value of another type fails the cast.
        switch (variableId) {
            case BR.bundle:
                setBundle((Bundle) variable);
                return true;
        }
        return false;
    }
}
