/*
 * Tints the navigation icons of an action bar or toolbar with one color. colorizeActionbar loads
 * the back arrow, tints it and sets it as the up indicator. colorizeToolbar walks the toolbar's
 * direct children and tints image buttons and the compound drawables of action menu items. Both
 * pass the overflow icon to setOverflowButtonColor, which waits for a layout pass on the window's
 * decor view, finds the icon by its content description, tints it and then unregisters its
 * listener.
 */
package com.zenvalin.magazine.utils.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenvalin.magazine.R;

import java.util.ArrayList;

public class ToolbarHelper {

    /** Colorize the app navigation back button */
    @SuppressLint ("PrivateResource")
    public static void colorizeActionbar(ActionBar actionBar, int color, Activity activity) {
        Drawable upArrow;
        // The two-argument getDrawable that takes a theme exists from Lollipop (API 21) on; older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            upArrow = activity.getResources().getDrawable(R.drawable.ic_ab_back, activity.getTheme());
        }
        else {
            upArrow = activity.getResources().getDrawable(R.drawable.ic_ab_back);
        }
        // SRC_ATOP keeps the arrow's alpha shape and replaces its pixels with the given color.
        upArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);
        // The overflow icon uses MULTIPLY rather than SRC_ATOP: each channel is scaled by the
        // color, so a white pixel (255) becomes exactly the color and a black pixel stays black.
        setOverflowButtonColor(activity, new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    /** Change app navigation colors */
    public static void colorizeToolbar(Toolbar toolbar, int color, final Activity activity) {
        // One filter instance is shared by every drawable tinted in this call.
        final PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View innerView = toolbar.getChildAt(i);
            if (innerView instanceof ImageButton) {
                ((ImageButton) innerView).getDrawable().setColorFilter(colorFilter);
            }
            if (innerView instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) innerView).getChildCount(); j++) {
                    final View innerView2 = ((ActionMenuView) innerView).getChildAt(j);
                    if (innerView2 instanceof ActionMenuItemView) {
                        int drawablesCount = ((ActionMenuItemView) innerView2).getCompoundDrawables().length;
                        for (int k = 0; k < drawablesCount; k++) {
                            // Only non-null slots are scheduled; the four slots are left, top,
                            // right and bottom, and menu items usually fill only some of them.
                            if (((ActionMenuItemView) innerView2).getCompoundDrawables()[k] != null) {
                                final int finalK = k;
                                // The filter is applied later on the view's UI thread, and the
                                // drawable is read again from the array at that point by index
                                // rather than kept from this scan.
                                innerView2.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ActionMenuItemView) innerView2).getCompoundDrawables()[finalK].setColorFilter(colorFilter);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            // colorize the OVERFLOW icon
            setOverflowButtonColor(activity, colorFilter);
        }
    }

    /** Remove a global layout listener using the API available on this SDK level */
    private static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Before Jelly Bean (API 16) the removal method had the older name
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    private static void setOverflowButtonColor(Activity activity, final PorterDuffColorFilter colorFilter) {
        // The support library's content description for the overflow button is the only key used
        // to locate that button.
        final String overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description);
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        // The listener runs after every global layout of the decor view until it removes itself.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ArrayList<View> outViews = new ArrayList<View>();
                decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                // If the overflow button is not laid out yet, the listener stays registered and
                // tries again on the next layout.
                if (outViews.isEmpty()) {
                    return;
                }

                // Only the first match is tinted, and it is cast to ImageView.
                final ImageView overflow = (ImageView) outViews.get(0);
                overflow.setColorFilter(colorFilter);

                // stop listening once the overflow icon has been colorized
                removeOnGlobalLayoutListener(decorView, this);
            }
        });
    }

}
