/*
 * Draws a centred row of dots, one per page of the attached ViewPager, with the current page's dot
 * filled and the others outlined. setViewPager registers the view as a page-change listener, and
 * onPageSelected redraws it. The page count and current index come from two overridable getters,
 * which subclasses replace. The width measured for the view grows with the page count.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot per page of a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three dp; both the dot spacing and the measured size are multiples of this value.
     */
    private final float radius;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(density);
        pagePaint.setColor(0xFFFFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Follows the pager's page changes from now on; the pager should already hold its adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Unregistering from the previous pager stops it from redrawing this view after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The pager must not be null; a null pager makes this call throw.
        viewPager.addOnPageChangeListener(this);
        // A re-layout is requested because the measured width depends on the new pager's page
        // count.
        requestLayout();
        invalidate();
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    /** Number of dots. */
    protected int getPageCount() {
        return (viewPager == null || viewPager.getAdapter() == null) ? 0 : viewPager.getAdapter().getCount();
    }

    /** Index of the filled dot. */
    protected int getCurrentPage() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots are 2 radii wide with 2 radii between them, centred in the view.
        float step = radius * 4;
        // x is the centre of the first dot. With radius 3 px, 3 pages and a view width of 100:
        // step is 12, the row is 3*12-6 = 30 wide, and x = (100-30)/2+3 = 38, which puts the
        // centres at 38, 50 and 62.
        float x = (getWidth() - (count * step - radius * 2)) / 2f + radius;
        float y = getHeight() / 2f;
        int current = getCurrentPage();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The row width is count*4r-2r, clamped to 0 when there are no pages, plus padding and 2
        // px; resolveSize then fits this to the parent's spec.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + Math.max(0, count * radius * 4 - radius * 2) + 2);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + radius * 2 + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a change of selection redraws the view. Scroll offsets are ignored, so the fill
        // jumps between dots rather than sliding.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
