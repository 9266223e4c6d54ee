package com.zenvalin.magazine.views;

/**
 * Implemented by pager adapters that repeat their pages endlessly: getCount() is the virtual page
 * count, getRealCount() the number of distinct pages.
 */
public interface PageIndicatorInfinite {

    int getRealCount();
}
