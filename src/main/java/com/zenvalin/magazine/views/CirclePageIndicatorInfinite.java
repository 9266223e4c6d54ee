package com.zenvalin.magazine.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Page dots for a pager whose adapter implements PageIndicatorInfinite: one dot per real page,
 * the virtual position mapped back by modulo.
 */
public class CirclePageIndicatorInfinite extends CirclePageIndicator {

    public CirclePageIndicatorInfinite(Context context) {
        super(context);
    }

    public CirclePageIndicatorInfinite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPageCount() {
        PagerAdapter adapter = getViewPager() == null ? null : getViewPager().getAdapter();
        if (adapter instanceof PageIndicatorInfinite) {
            return ((PageIndicatorInfinite) adapter).getRealCount();
        }
        return super.getPageCount();
    }

    @Override
    protected int getCurrentPage() {
        int count = getPageCount();
        return count == 0 ? 0 : super.getCurrentPage() % count;
    }
}
