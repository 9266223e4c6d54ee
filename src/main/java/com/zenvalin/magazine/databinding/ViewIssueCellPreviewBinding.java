/*
 * Gives typed access to every view of the preview issue cell layout. It also offers static ways to
 * inflate that layout or attach to a view already inflated from it, each of which casts what
 * DataBindingUtil returns. Subclasses receive the views through the constructor and define in
 * setBundle how a bundle is shown. The overloads without a component use DataBindingUtil's default
 * component.
 */
package com.zenvalin.magazine.databinding;

import android.view.View;

public abstract class ViewIssueCellPreviewBinding extends android.databinding.ViewDataBinding {

    /**
     * These fields are set once by the constructor from the views found in the layout, so callers
     * use them directly.
     */
    public final android.widget.Button actionButton;
    public final android.widget.Button archiveButton;
    public final android.widget.LinearLayout buttonLayout;
    public final com.zenvalin.magazine.views.CircleLoadingView cirleLoadingView;
    public final android.widget.TextView fileSizeLabel;
    public final android.widget.TextView infoLabel;
    public final android.widget.LinearLayout infoLayout;
    public final android.widget.LinearLayout issueCellLayout;
    public final android.widget.ImageView issueCover;
    public final android.widget.TextView loadingLabel;
    public final android.widget.LinearLayout progressLayout;
    public final android.widget.Button subscribeButton;
    public final android.widget.TextView titleLabel;

    /**
     * localFieldCount is passed on unchanged and fixes how many observed fields a subclass can
     * register.
     */
    protected ViewIssueCellPreviewBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.Button actionButton
        , android.widget.Button archiveButton
        , android.widget.LinearLayout buttonLayout
        , com.zenvalin.magazine.views.CircleLoadingView cirleLoadingView
        , android.widget.TextView fileSizeLabel
        , android.widget.TextView infoLabel
        , android.widget.LinearLayout infoLayout
        , android.widget.LinearLayout issueCellLayout
        , android.widget.ImageView issueCover
        , android.widget.TextView loadingLabel
        , android.widget.LinearLayout progressLayout
        , android.widget.Button subscribeButton
        , android.widget.TextView titleLabel
    ) {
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
        this.subscribeButton = subscribeButton;
        this.titleLabel = titleLabel;
    }
    /**
     * Each concrete binding decides how the bundle reaches the views.
     */
    public abstract void setBundle(com.zenvalin.magazine.models.Bundle Bundle);

    public static ViewIssueCellPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellPreviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Throws ClassCastException if the binding created for this layout is not of this type.
        return (ViewIssueCellPreviewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_preview, root, attachToRoot, bindingComponent);
    }
    public static ViewIssueCellPreviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellPreviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout parameters are not
        // applied to any container.
        return (ViewIssueCellPreviewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.zenvalin.magazine.R.layout.view_issue_cell_preview, null, false, bindingComponent);
    }
    public static ViewIssueCellPreviewBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewIssueCellPreviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Binds the given view against the view_issue_cell_preview layout id and casts the result
        // to this type.
        return (ViewIssueCellPreviewBinding)bind(bindingComponent, view, com.zenvalin.magazine.R.layout.view_issue_cell_preview);
    }
}
