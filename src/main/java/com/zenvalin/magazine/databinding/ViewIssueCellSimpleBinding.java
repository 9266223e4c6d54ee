/*
 * Binds a simple issue cell layout to an observable Bundle model, holding the cell's views as
 * fields and recolouring them when the model changes. The constructor maps ten views, clears their
 * tags and schedules a full pass. setBundle and onFieldChange set bits in mDirtyFlags, one per
 * colour plus 0x1 for a new bundle; executeBindings takes and clears the bits under the lock and
 * then applies only the colours whose masks match. Every apply mask also holds 0x100, the
 * full-refresh bit set by invalidateAll. The static inflate and bind methods create the binding,
 * and bind rejects views whose tag does not match this layout.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public class ViewIssueCellSimpleBinding extends ViewDataBinding {

    /**
     * The layout includes no sub-layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 9 are filled with views located by id, none of which is coloured; slots 0 to 6
     * come from the views the layout marks for binding.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cirleLoadingView, 7);
        sViewsWithIds.put(R.id.containerTitle, 8);
        sViewsWithIds.put(R.id.containerAction, 9);
    }
    // views
    public final android.widget.Button actionButton;
    public final android.widget.Button archiveButton;
    public final com.zenvalin.magazine.views.CircleLoadingView cirleLoadingView;
    public final android.widget.RelativeLayout containerAction;
    public final android.widget.RelativeLayout containerTitle;
    public final android.widget.TextView fileSizeLabel;
    public final android.widget.LinearLayout issueCellLayout;
    public final android.widget.ImageView issueCover;
    /**
     * Private because it is used only here, as the target of the cell background colour; it sits
     * in slot 1, inside the root issueCellLayout.
     */
    private final android.widget.RelativeLayout containerLayout;
    public final android.widget.TextView titleLabel;
    // variables
    private Bundle mBundle;

    public ViewIssueCellSimpleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields; setBundle uses that single slot 0.
        super(bindingComponent, root, 1);
        // Collects the ten views under root in one walk; a cast below throws ClassCastException if
        // a slot holds a different view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.actionButton = (android.widget.Button) bindings[6];
        // Tags are cleared only on views captured from binding slots, not on the three views found
        // by id.
        this.actionButton.setTag(null);
        this.archiveButton = (android.widget.Button) bindings[5];
        this.archiveButton.setTag(null);
        this.cirleLoadingView = (com.zenvalin.magazine.views.CircleLoadingView) bindings[7];
        this.containerAction = (android.widget.RelativeLayout) bindings[9];
        this.containerTitle = (android.widget.RelativeLayout) bindings[8];
        this.fileSizeLabel = (android.widget.TextView) bindings[4];
        this.fileSizeLabel.setTag(null);
        this.issueCellLayout = (android.widget.LinearLayout) bindings[0];
        this.issueCellLayout.setTag(null);
        this.issueCover = (android.widget.ImageView) bindings[2];
        this.issueCover.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[3];
        this.titleLabel.setTag(null);
        // Attaches this binding to the root so it can later be found from that view.
        setRootTag(root);
        // Ensures the first pass sets all seven colours, each 0 until a bundle is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask with 0x100; every apply mask contains that bit, so all
                // colours are re-read and re-applied.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true right after construction, because the mask starts with all bits set.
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
        // A variable that is not a Bundle makes the cast throw ClassCastException; a null yields
        // colour 0 on every coloured view.
        if (BR.bundle == variableId) {
            setBundle((Bundle) variable);
        }
        else {
            // Unknown variable ids are rejected with false and change nothing.
            variableSet = false;
        }
            return variableSet;
    }

    public void setBundle(Bundle Bundle) {
        // Switches observation in slot 0 to the new bundle, so its property changes come back
        // through onFieldChange.
        updateRegistration(0, Bundle);
        this.mBundle = Bundle;
        synchronized(this) {
            // 0x1 appears in every apply mask, so a new bundle refreshes all colours on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; other slot numbers are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        // Known properties set their bit and return true so the base class schedules a rebind;
        // unknown ids return false. For example, app_archive_button_title_color sets 0x10, which
        // only mask 0x111 contains, so only archiveButton's text colour changes.
        switch (fieldId) {
            // _all marks the whole bundle as changed through 0x1, which every apply mask includes.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.app_issue_cell_background_color: {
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
            case BR.app_archive_button_title_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.app_archive_button_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.app_action_button_title_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.app_action_button_background_color: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so bits set by a concurrent
        // change during the updates below are kept for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local stays 0 when the bundle is null; one whose mask does not match is never
        // applied.
        int bundleAppActionButtonBackgroundColor = 0;
        int bundleAppActionButtonTitleColor = 0;
        int bundleAppArchiveButtonBackgroundColor = 0;
        int bundleAppArchiveButtonTitleColor = 0;
        int bundleAppIssueCoverBackgroundColor = 0;
        int bundleAppIssueTitleColor = 0;
        int bundleAppIssueCellBackgroundColor = 0;
        com.zenvalin.magazine.models.Bundle bundle = mBundle;

        // 0x1ff covers flags 0 to 8; with no bit set, the reads are skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {


                // 0x141 is 0x100 (full refresh) plus 0x40 (action title colour) plus 0x1 (bundle
                // replaced or _all).
                if ((dirtyFlags & 0x141L) != 0) {




                        // The getter is called only for a non-null bundle; otherwise the colour
                        // stays 0.
                        if (bundle != null) {
                            // read bundle.app_action_button_title_color
                            bundleAppActionButtonTitleColor = bundle.getApp_action_button_title_color();
                        }
                }
                if ((dirtyFlags & 0x181L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_action_button_background_color
                            bundleAppActionButtonBackgroundColor = bundle.getApp_action_button_background_color();
                        }
                }
                if ((dirtyFlags & 0x121L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_archive_button_background_color
                            bundleAppArchiveButtonBackgroundColor = bundle.getApp_archive_button_background_color();
                        }
                }
                if ((dirtyFlags & 0x111L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_archive_button_title_color
                            bundleAppArchiveButtonTitleColor = bundle.getApp_archive_button_title_color();
                        }
                }
                if ((dirtyFlags & 0x105L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_issue_cover_background_color
                            bundleAppIssueCoverBackgroundColor = bundle.getApp_issue_cover_background_color();
                        }
                }
                if ((dirtyFlags & 0x109L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_issue_title_color
                            bundleAppIssueTitleColor = bundle.getApp_issue_title_color();
                        }
                }
                // 0x103 matches a full refresh, a new bundle, or a change of
                // app_issue_cell_background_color (0x2).
                if ((dirtyFlags & 0x103L) != 0) {




                        if (bundle != null) {
                            // read bundle.app_issue_cell_background_color
                            bundleAppIssueCellBackgroundColor = bundle.getApp_issue_cell_background_color();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x141L) != 0) {

            this.actionButton.setTextColor(bundleAppActionButtonTitleColor);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The int colour is wrapped in a ColorDrawable and set as the button background; a
            // colour of 0 gives a transparent fill.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppActionButtonBackgroundColor));
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // The title colour is applied to both the file size and title labels, so they always
            // share it.
            this.fileSizeLabel.setTextColor(bundleAppIssueTitleColor);
            this.titleLabel.setTextColor(bundleAppIssueTitleColor);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.issueCover, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCoverBackgroundColor));
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.archiveButton.setTextColor(bundleAppArchiveButtonTitleColor);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // The cell background colour goes to containerLayout, the inner layout, while the root
            // issueCellLayout receives no colour here.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.containerLayout, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppIssueCellBackgroundColor));
        }
        if ((dirtyFlags & 0x121L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.archiveButton, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppArchiveButtonBackgroundColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bundle
        flag 1 (0x2L): bundle.app_issue_cell_background_color
        flag 2 (0x4L): bundle.app_issue_cover_background_color
        flag 3 (0x8L): bundle.app_issue_title_color
        flag 4 (0x10L): bundle.app_archive_button_title_color
        flag 5 (0x20L): bundle.app_archive_button_background_color
        flag 6 (0x40L): bundle.app_action_button_title_color
        flag 7 (0x80L): bundle.app_action_button_background_color
        flag 8 (0x100L): null
    flag mapping end*/
    public static ViewIssueCellSimpleBinding inflate(android.view.LayoutInflater inflater) {
        // Uses whatever default DataBindingComponent DataBindingUtil currently holds.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellSimpleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached anywhere, and then runs the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.view_issue_cell_simple, null, false), bindingComponent);
    }
    public static ViewIssueCellSimpleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellSimpleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root when attachToRoot is true, and
        // returns the binding it creates for it.
        return (ViewIssueCellSimpleBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_issue_cell_simple, root, attachToRoot, bindingComponent);
    }
    public static ViewIssueCellSimpleBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellSimpleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from this layout, or one whose tag is null, fails the equals check
        // and throws, with the actual tag in the message.
        if (!"layout/view_issue_cell_simple_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, sets the root tag and schedules the first full pass.
        return new ViewIssueCellSimpleBinding(bindingComponent, view);
    }
}
