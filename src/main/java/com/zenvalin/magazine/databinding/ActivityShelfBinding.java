/*
 * Binds the shelf activity's layout, which has three parts: a drawer root, a navigation view found
 * by its id, and an included app-bar layout with its own nested binding. A Bundle set here is
 * observed as local field 0 and recorded in mDirtyFlags. On the next rebind the Bundle is handed
 * to the app-bar binding, which passes it on in turn. Bit 0x1 of mDirtyFlags marks a new or
 * changed Bundle and bit 0x2 marks a full invalidation. Invalidation and the pending-work check
 * both reach into the nested binding, so the chain refreshes as one.
 */
package com.zenvalin.magazine.databinding;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public class ActivityShelfBinding extends android.databinding.ViewDataBinding {

    /**
     * Records that the root (slot 0) includes the app_bar_shelf layout, whose binding is placed in
     * slot 1 of the three-slot array.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots of the binding array; only the navigation view is looked up this way,
     * in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    public final DrawerLayout drawerLayout;
    /**
     * Holds the included app bar's binding; the Bundle is passed to it rather than applied to any
     * view in this layout.
     */
    private final AppBarShelfBinding mboundView0;
    public final NavigationView navView;
    // variables
    private Bundle mBundle;
    // Dirty flag
    private long mDirtyFlags = -1;

    static {
        // Three slots: 0 is the drawer root, 1 the included app bar binding, 2 the navigation
        // view.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"app_bar_shelf"}, new int[]{1}, new int[]{R.layout.app_bar_shelf});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_view, 2);
    }

    public ActivityShelfBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of 1 reserves a single observable field slot, index 0, which setBundle uses
        // for the Bundle.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        // The root's layout tag, which bind checks, is cleared once the views have been mapped.
        this.drawerLayout.setTag(null);
        this.mboundView0 = (AppBarShelfBinding) bindings[1];
        this.navView = (NavigationView) bindings[2];
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, so the nested app bar is given the still-null
        // Bundle even if setBundle is never called.
        invalidateAll();
    }

    public static ActivityShelfBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityShelfBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view is accepted only if it carries this layout's tag; a view with any other tag, or
        // with a null tag, makes equals return false and the call throws.
        if ("layout/activity_shelf_0".equals(view.getTag())) {
            return new ActivityShelfBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static ActivityShelfBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityShelfBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes the root through the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.activity_shelf, null, false), bindingComponent);
    }

    public static ActivityShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityShelfBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_shelf, root, attachToRoot, bindingComponent);
    }

    /**
     * Only the whole-object notification BR._all sets bit 0x1; any other field id returns false,
     * so a change to a single Bundle property does not make this binding rebind.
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
        // Moves observation from the previous Bundle to this one under local field 0, so its later
        // notifications arrive in onFieldChange with localFieldId 0.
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
        // The flags are copied and zeroed inside the lock. A change that arrives while views are
        // being bound then sets a fresh bit and gets another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Bundle bundle = mBundle;

        // Mask 0x3 covers both bits, so setBundle alone (0x1) and invalidateAll alone (0x2) each
        // push the Bundle down.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView0.setBundle(bundle);
        }
        // This runs on every pass, not just inside the flag check, so work pending only in the
        // nested binding is flushed too.
        mboundView0.executePendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so bit 0x1 is dropped; 0x2 alone already causes the Bundle
            // to be pushed down.
            mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the nested app bar still has some, even if this binding's own
        // flags are zero.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.bundle:
                // The cast throws ClassCastException for a non-Bundle value; a null is accepted
                // and reaches the nested binding on the next pass.
                setBundle((Bundle) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
}
