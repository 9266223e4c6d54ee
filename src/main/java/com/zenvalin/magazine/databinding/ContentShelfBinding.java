/*
 * Binds the shelf content layout: a relative-layout root plus four views found by id, namely the
 * background image, the swipe-refresh container, the recycler view and the issue background label.
 * The views are exposed as public fields, and no view here receives a value through binding
 * expressions. A Bundle variable is declared so the parent app-bar binding can pass one in, but
 * setBundle keeps nothing and getBundle always returns null. The dirty flags still follow the
 * usual pattern: bit 0x2 on invalidation, cleared by executeBindings, and read by
 * hasPendingBindings.
 */
package com.zenvalin.magazine.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.widgets.SwipeRefreshScrollLayout;

public class ContentShelfBinding extends android.databinding.ViewDataBinding {

    /**
     * Null means this layout includes no other layouts, so every binding slot holds a plain view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each looked-up view id to its slot in the five-slot binding array.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    public final TextView issueBackground;
    public final RecyclerView recylerView;
    public final ImageView shelfBackgroundImage;
    public final RelativeLayout shelfBackgroundView;
    public final SwipeRefreshScrollLayout swipeRefreshLayout;
    // Dirty flag
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are, in order, background image, swipe-refresh layout, recycler view and
        // issue background; slot 0 is the root.
        sViewsWithIds.put(R.id.shelfBackgroundImage, 1);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 2);
        sViewsWithIds.put(R.id.recyler_view, 3);
        sViewsWithIds.put(R.id.issue_background, 4);
    }

    public ContentShelfBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observable field slot, index 0, which onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        // The size of 5 must match the highest slot index plus one, because the constructor reads
        // slots 0 through 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.issueBackground = (TextView) bindings[4];
        this.recylerView = (RecyclerView) bindings[3];
        this.shelfBackgroundImage = (ImageView) bindings[1];
        this.shelfBackgroundView = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag, which bind checked before this constructor ran.
        this.shelfBackgroundView.setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshScrollLayout) bindings[2];
        setRootTag(root);
        // Sets bit 0x2 and schedules a pass, so hasPendingBindings reports true from construction
        // until that pass runs.
        invalidateAll();
    }

    public static ContentShelfBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ContentShelfBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view is bound only if its tag equals this layout's marker; otherwise, including a null
        // tag, a RuntimeException is thrown.
        if ("layout/content_shelf_0".equals(view.getTag())) {
            return new ContentShelfBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static ContentShelfBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ContentShelfBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, and the result must pass the tag check in bind.
        return bind(inflater.inflate(R.layout.content_shelf, null, false), bindingComponent);
    }

    public static ContentShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ContentShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ContentShelfBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.content_shelf, root, attachToRoot, bindingComponent);
    }

    /**
     * Sets bit 0x1 only for the BR._all field id and returns true; every other field id returns
     * false.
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
        // Local field 0 is the only one dispatched; any other index returns false.
        switch (localFieldId) {
            case 0:
                return onChangeBundle((Bundle) object, fieldId);
        }
        return false;
    }

    public Bundle getBundle() {
        // Returns null whatever value was last passed to setBundle or setVariable.
        return null;
    }

    public void setBundle(Bundle bundle) {
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, and no view property is set from them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any earlier flags with 0x2 before requesting a rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, for example between invalidateAll and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stays true for BR.bundle even though the value is discarded; only other ids make it
        // false.
        boolean variableSet = true;
        switch (variableId) {
            // the bundle variable is accepted but unused here
            case BR.bundle:
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
}
