/*
 * Translates between layout resource ids, root-view tags and binding classes for the app's data
 * binding layouts. getLayoutId turns a root tag into a layout id, getDataBinder turns that id and
 * the root view into a binding object, and convertBrIdToString turns a BR field id back into its
 * name through a fixed array. Two layouts, view_issue_cell_large and view_issue_cell_preview,
 * exist in a default and a layout-large form. Both of their tags map to one id, and the root's tag
 * then picks the implementation class. Nothing is kept between calls except the static name table.
 */
package android.databinding;

import android.view.View;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.databinding.ActivityShelfBinding;
import com.zenvalin.magazine.databinding.AppBarShelfBinding;
import com.zenvalin.magazine.databinding.ContentShelfBinding;
import com.zenvalin.magazine.databinding.ViewHeaderShelfBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellLargeBindingImpl;
import com.zenvalin.magazine.databinding.ViewIssueCellLargeBindingLargeImpl;
import com.zenvalin.magazine.databinding.ViewIssueCellPreviewBindingImpl;
import com.zenvalin.magazine.databinding.ViewIssueCellPreviewBindingLargeImpl;
import com.zenvalin.magazine.databinding.ViewIssueCellSimpleBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSmallBinding;

/**
 * Maps the app's data binding layouts to their binding classes. DataBindingUtil makes one instance
 * and asks it for the binding of every inflated or bound layout.
 */
class DataBinderMapper {

    /** The app's minSdkVersion; ViewDataBinding reads it to decide how the root tag is stored. */
    final static int TARGET_MIN_SDK = 16;

    /**
     * Holds no state; every lookup reads only its arguments and the static name table.
     */
    public DataBinderMapper() {
    }

    /**
     * Returns the binding for the root view of the given layout, or null for a layout without
     * bindings. Layouts with a layout-large/ variant choose the class by the root's tag.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case matches one layout id; an id not listed falls out of the switch to the null
        // return, so a caller can tell a plain layout from a bound one.
        switch (layoutId) {
            case R.layout.activity_shelf:
                return ActivityShelfBinding.bind(view, bindingComponent);
            case R.layout.app_bar_shelf:
                return AppBarShelfBinding.bind(view, bindingComponent);
            case R.layout.content_shelf:
                return ContentShelfBinding.bind(view, bindingComponent);
            case R.layout.view_header_shelf:
                return ViewHeaderShelfBinding.bind(view, bindingComponent);
            case R.layout.view_issue_cell_simple:
                return ViewIssueCellSimpleBinding.bind(view, bindingComponent);
            case R.layout.view_issue_cell_small:
                return ViewIssueCellSmallBinding.bind(view, bindingComponent);
            case R.layout.view_issue_cell_large: {
                // The tag is the only thing that tells the default file from the layout-large one,
                // so it is read from the root view before any class is chosen.
                Object tag = view.getTag();
                // A root without a tag cannot be matched to either variant, so binding fails at
                // once rather than returning null as an unbound layout would.
                if (tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/view_issue_cell_large_0".equals(tag)) {
                    return new ViewIssueCellLargeBindingImpl(bindingComponent, view);
                }
                // When the layout-large file was inflated, its root carries this tag and the large
                // implementation is built instead of the default one.
                if ("layout-large/view_issue_cell_large_0".equals(tag)) {
                    return new ViewIssueCellLargeBindingLargeImpl(bindingComponent, view);
                }
                // A tag that names neither variant, for example one belonging to another layout,
                // is rejected with the received tag in the message.
                throw new IllegalArgumentException("The tag for view_issue_cell_large is invalid. Received: " + tag);
            }
            // Same two-variant choice as view_issue_cell_large, made here for the preview cell.
            case R.layout.view_issue_cell_preview: {
                Object tag = view.getTag();
                if (tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/view_issue_cell_preview_0".equals(tag)) {
                    return new ViewIssueCellPreviewBindingImpl(bindingComponent, view);
                }
                if ("layout-large/view_issue_cell_preview_0".equals(tag)) {
                    return new ViewIssueCellPreviewBindingLargeImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_issue_cell_preview is invalid. Received: " + tag);
            }
        }
        return null;
    }

    /** No layout of the app has a merge root, so there is never a binding for several roots. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** Returns the layout id for a root view tag such as "layout/activity_shelf_0", or 0. */
    public int getLayoutId(String tag) {
        // A view with no tag has no binding layout; 0 stands for no layout here, as it does for
        // any tag not listed below.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_shelf_0":
                return R.layout.activity_shelf;
            case "layout/app_bar_shelf_0":
                return R.layout.app_bar_shelf;
            case "layout/content_shelf_0":
                return R.layout.content_shelf;
            case "layout/view_header_shelf_0":
                return R.layout.view_header_shelf;
            case "layout/view_issue_cell_simple_0":
                return R.layout.view_issue_cell_simple;
            case "layout/view_issue_cell_small_0":
                return R.layout.view_issue_cell_small;
            // Both variants of the large cell share one resource id; getDataBinder later tells
            // them apart again by the same tag.
            case "layout/view_issue_cell_large_0":
            case "layout-large/view_issue_cell_large_0":
                return R.layout.view_issue_cell_large;
            case "layout/view_issue_cell_preview_0":
            case "layout-large/view_issue_cell_preview_0":
                return R.layout.view_issue_cell_preview;
        }
        return 0;
    }

    /** Returns the name of the BR field with the given id, or null for an unknown id. */
    public String convertBrIdToString(int id) {
        // Ids outside the array, negative ones included, give null instead of an
        // ArrayIndexOutOfBoundsException. With the 40 names below, id 39 gives
        // "shelf_background_type" and id 40 gives null.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /** The field names of com.zenvalin.magazine.BR, indexed by their ids. */
    private static class InnerBrLookup {
        /**
         * Position is the id, so index 0 is "_all", and inserting or removing a name shifts the
         * name returned for every later id.
         */
        static String[] sKeys = new String[]{
                "_all",
                "access_token",
                "app_action_button_background_color",
                "app_action_button_title_color",
                "app_archive_button_background_color",
                "app_archive_button_title_color",
                "app_banners",
                "app_id",
                "app_issue_cell_background_color",
                "app_issue_cell_type",
                "app_issue_cover_background_color",
                "app_issue_info_color",
                "app_issue_title_color",
                "app_nav_background_color",
                "app_nav_button_color",
                "app_nav_title_color",
                "app_preview_background_color",
                "app_preview_info_color",
                "app_preview_title_color",
                "app_shelf_color_bottom",
                "app_shelf_color_top",
                "app_shelf_header_background_color",
                "app_shelf_header_image_size",
                "app_shelf_image",
                "app_shelf_image_repeat",
                "app_subscribe_button_background_color",
                "app_subscribe_button_title_color",
                "app_subscriptions",
                "asset_feature_graphic",
                "asset_large_app_icon",
                "asset_shelf_header_transparent_logo",
                "bundle",
                "email_reply_to",
                "email_sender_name",
                "gradientDrawable",
                "hash",
                "shelf_background_gradient_color_1",
                "shelf_background_gradient_color_2",
                "shelf_background_solid_color",
                "shelf_background_type"};
    }
}
