/*
 * Binds the app-bar layout, which has three parts: a coordinator root, a toolbar located by its
 * id, and an included shelf-content layout with its own nested binding. The Bundle arrives through
 * setBundle, normally from the activity-level binding. It is observed as local field 0, and on
 * each rebind it is forwarded to the content binding. Dirty bit 0x1 means the Bundle changed and
 * 0x2 means everything was invalidated. executeBindings takes both bits and clears them under one
 * lock, and invalidation and the pending-work check cascade into the nested content binding.
 */
package com.zenvalin.magazine.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public class AppBarShelfBinding extends android.databinding.ViewDataBinding {

    /**
     * Says that slot 0, the coordinator root, includes content_shelf and that its binding goes
     * into slot 1.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the toolbar is located by id, at slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    /**
     * Receives the Bundle on each rebind; this layout applies no Bundle value to its own views.
     */
    private final ContentShelfBinding mboundView01;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private Bundle mBundle;
    // Dirty flag
    private long mDirtyFlags = -1;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"content_shelf"}, new int[]{1}, new int[]{R.layout.content_shelf});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public AppBarShelfBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable field slot, index 0, is reserved for the Bundle registered in setBundle.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 1 holds the nested content binding that mapBindings created for the include, not a
        // plain view.
        this.mboundView01 = (ContentShelfBinding) bindings[1];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Removes the layout tag from the root now that its views are mapped; bind relies on that
        // tag being present before this point.
        this.mboundView0.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        // Sets bit 0x2 and requests a pass, so the content binding receives a null Bundle before
        // any real one is set.
        invalidateAll();
    }

    public static AppBarShelfBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AppBarShelfBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any tag other than this layout's own marker, null included, ends in the RuntimeException
        // below.
        if ("layout/app_bar_shelf_0".equals(view.getTag())) {
            return new AppBarShelfBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static AppBarShelfBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AppBarShelfBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is built detached (null parent, no attach) and then checked by bind like any
        // other view.
        return bind(inflater.inflate(R.layout.app_bar_shelf, null, false), bindingComponent);
    }

    public static AppBarShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AppBarShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AppBarShelfBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.app_bar_shelf, root, attachToRoot, bindingComponent);
    }

    /**
     * Reacts only to BR._all, which sets bit 0x1 and returns true; for any other field id it
     * returns false and requests no rebind.
     */
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        // Drops the listener on the old Bundle and listens to the new one as field 0, before
        // storing it and marking bit 0x1.
        updateRegistration(0, bundle);
        this.mBundle = bundle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bundle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and the field zeroed together under the lock, so a bit set
        // concurrently survives for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Bundle bundle = mBundle;

        // Either bit triggers the hand-off. For example, flags 0x2 after construction pass the
        // current Bundle (possibly null) to the content binding.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView01.setBundle(bundle);
        }
        // This runs even when neither bit is set, so changes waiting only in the content binding
        // are still applied now.
        mboundView01.executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2, which on its own is enough to forward the Bundle on
            // the next pass.
            mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work waiting in the content binding also counts as pending here.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Starts as true and is set to false only by the default branch.
        boolean variableSet = true;
        switch (variableId) {
            case BR.bundle:
                // Ids other than BR.bundle return false, so the caller learns the variable is not
                // declared here.
                setBundle((Bundle) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
}
