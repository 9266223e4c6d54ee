/*
 * Declares the binding type for the large issue cell layout. It holds final references to the
 * cell's buttons, labels, layouts, cover image and loading view. Each reference is passed in
 * through the protected constructor and never reassigned. setBundle is abstract, so the Bundle
 * handling lives in a subclass. The static inflate and bind methods load or attach
 * R.layout.view_issue_cell_large through the data binding library and cast the result to this
 * type. The overloads without a component use the library's default component.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.CircleLoadingView;

/**
 * Abstract, so instances come from a subclass; the views it is given are stored once and exposed
 * as public final fields.
 */
public abstract class ViewIssueCellLargeBinding extends ViewDataBinding {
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

    /**
     * The view arguments are supplied by the subclass in the order declared here and stored
     * without checks; localFieldCount is passed straight to ViewDataBinding.
     */
    protected ViewIssueCellLargeBinding(android.databinding.DataBindingComponent bindingComponent, View root_,
            int localFieldCount, Button actionButton, Button archiveButton,
            LinearLayout buttonLayout, CircleLoadingView cirleLoadingView, TextView fileSizeLabel,
            TextView infoLabel, LinearLayout infoLayout, LinearLayout issueCellLayout, ImageView issueCover,
            TextView loadingLabel, LinearLayout progressLayout, TextView titleLabel) {
        super(bindingComponent, root_, localFieldCount);
        this.actionButton = actionButton;
        this.archiveButton = archiveButton;
        this.buttonLayout = buttonLayout;
        this.cirleLoadingView = cirleLoadingView;
        this.fileSizeLabel = fileSizeLabel;
        this.infoLabel = infoLabel;
        this.infoLayout = infoLayout;
        this.issueCellLayout = issueCellLayout;
        this.issueCover = issueCover;
        this.loadingLabel = loadingLabel;
        this.progressLayout = progressLayout;
        this.titleLabel = titleLabel;
    }

    /**
     * Implemented by a subclass to decide how a Bundle reaches the cell's views.
     */
    public abstract void setBundle(Bundle bundle);

    public static ViewIssueCellLargeBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; the cast assumes the library returns a
        // binding of this type for this layout.
        return (ViewIssueCellLargeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_issue_cell_large,
                null, false, bindingComponent);
    }

    public static ViewIssueCellLargeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewIssueCellLargeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            android.databinding.DataBindingComponent bindingComponent) {
        // The inflated root is added to root only when attachToRoot is true; either way the
        // binding is cast to this type.
        return (ViewIssueCellLargeBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.view_issue_cell_large,
                root, attachToRoot, bindingComponent);
    }

    public static ViewIssueCellLargeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellLargeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Uses ViewDataBinding's static bind with this layout id; the cast to this type follows.
        return (ViewIssueCellLargeBinding)bind(bindingComponent, view, R.layout.view_issue_cell_large);
    }

    /**
     * Delegates with the library's default binding component.
     */
    public static ViewIssueCellLargeBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
