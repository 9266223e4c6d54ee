package com.zenvalin.magazine.views.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * SwipeRefreshLayout whose list may sit deeper than its direct child: the pull to refresh only
 * starts when the first RecyclerView found inside cannot scroll up any more.
 */
public class SwipeRefreshScrollLayout extends SwipeRefreshLayout {

    public SwipeRefreshScrollLayout(Context context) {
        super(context);
    }

    public SwipeRefreshScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        RecyclerView list = findRecyclerView(this);
        if (list != null) {
            return list.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /** Depth-first search for the first RecyclerView below group. */
    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
