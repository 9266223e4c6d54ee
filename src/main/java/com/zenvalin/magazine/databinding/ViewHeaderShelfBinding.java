/*
 * Binds the shelf header layout, which has three parts: a relative-layout root, a header view
 * pager found by id, and a page indicator found by id. The Bundle is observed as local field 0,
 * and the root's background is painted from its header background color. setBundle and
 * onChangeBundle set dirty bits. executeBindings reads the color when any bit is set and applies
 * it as a color drawable. Bit 0x1 marks a new Bundle, 0x2 a change to the header color property,
 * and 0x4 a full invalidation. The lock guards only the flags, so the bits are read and cleared as
 * one step.
 */
package com.zenvalin.magazine.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CirclePageIndicatorInfinite;
import com.zenvalin.magazine.views.viewpager.HeaderViewPager;

public class ViewHeaderShelfBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the pager (slot 1) and the indicator (slot 2) are looked up by id; the root sits in
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    public final CirclePageIndicatorInfinite indicator;
    /**
     * The root whose background executeBindings sets from the Bundle's header color.
     */
    private final RelativeLayout mboundView0;
    public final HeaderViewPager shelfHeaderView;
    // variables
    private Bundle mBundle;
    // Dirty flag
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shelfHeaderView, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public ViewHeaderShelfBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one observable field slot, index 0, for the Bundle registered in setBundle.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.indicator = (CirclePageIndicatorInfinite) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the root's layout marker tag, which bind required before constructing this object.
        this.mboundView0.setTag(null);
        this.shelfHeaderView = (HeaderViewPager) bindings[1];
        setRootTag(root);
        // Sets bit 0x4 and requests a pass, so the background is painted once even before a Bundle
        // is set.
        invalidateAll();
    }

    public static ViewHeaderShelfBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewHeaderShelfBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Anything other than this layout's marker tag, null included, makes bind throw.
        if ("layout/view_header_shelf_0".equals(view.getTag())) {
            return new ViewHeaderShelfBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static ViewHeaderShelfBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewHeaderShelfBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached (null parent, no attach) and then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.view_header_shelf, null, false), bindingComponent);
    }

    public static ViewHeaderShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewHeaderShelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewHeaderShelfBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_header_shelf, root, attachToRoot, bindingComponent);
    }

    /**
     * Maps Bundle notifications to dirty bits: BR._all sets 0x1 and the header color field sets
     * 0x2. Either returns true to request a rebind, and any other field id returns false, so
     * changes to other Bundle properties leave the header untouched.
     */
    private boolean onChangeBundle(Bundle Bundle, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.app_shelf_header_background_color: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
        // Switches the observer from the old Bundle to this one under field 0, so later color
        // changes arrive through onChangeBundle.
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
        synchronized (this) {
            // Taking and zeroing the flags under one lock means a bit set during the pass is kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays 0 when the Bundle is null; as an ARGB color int, 0 is fully transparent.
        int bundleAppShelfHeaderBackgroundColor = 0;
        Bundle bundle = mBundle;

        // Mask 0x7 covers all three bits. For example, flags 0x4 right after construction with no
        // Bundle skip the read, and the background is set from color 0.
        if ((dirtyFlags & 0x7L) != 0 && bundle != null) {
            bundleAppShelfHeaderBackgroundColor = bundle.getApp_shelf_header_background_color();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Wraps the color int in a drawable and sets it as the root's background on every pass
            // that had any bit set.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(bundleAppShelfHeaderBackgroundColor));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x4, the invalidation bit, which is enough by itself to
            // repaint the background.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending whenever any of the three bits is set; this layout has no nested binding to
            // consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // True unless the id is something other than BR.bundle, in which case the default branch
        // returns false.
        boolean variableSet = true;
        switch (variableId) {
            case BR.bundle:
                setBundle((Bundle) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
}
