package com.zenvalin.magazine.views.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll() is called. Auto
 * scrolls run slower than a swipe by the auto-scroll duration factor. Scrolling pauses while the
 * view is detached from its window and resumes when it is attached again.
 */
public class HeaderViewPager extends ViewPager {

    private static final int MSG_SCROLL = 0;

    private long interval = 3000;
    private double autoScrollDurationFactor = 1.0;
    private boolean autoScroll = false;
    private final AutoScrollHandler handler = new AutoScrollHandler(this);
    private DurationScroller scroller;

    public HeaderViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    /**
     * Replaces ViewPager's private scroller with one whose durations can be stretched. If the
     * field cannot be reached the pager keeps its own scroller and the factor has no effect.
     */
    private void setupScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new DurationScroller(getContext());
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            scroller = null;
        }
    }

    /** Time in milliseconds between two automatic page changes. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** How many times longer an automatic page change takes than a normal one. */
    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    /** Starts (or restarts) moving one page forward every interval. */
    public void startAutoScroll() {
        autoScroll = true;
        scheduleNext();
    }

    private void scheduleNext() {
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
    }

    /** Moves one page forward, wrapping to the first page after the last. */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int next = (getCurrentItem() + 1) % count;
            if (scroller != null) scroller.factor = autoScrollDurationFactor;
            setCurrentItem(next, true);
            if (scroller != null) scroller.factor = 1.0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    /** Holds the pager weakly so that pending messages do not keep it alive. */
    private static class AutoScrollHandler extends Handler {
        private final WeakReference<HeaderViewPager> pager;

        AutoScrollHandler(HeaderViewPager pager) {
            super(Looper.getMainLooper());
            this.pager = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            HeaderViewPager viewPager = pager.get();
            if (msg.what == MSG_SCROLL && viewPager != null && viewPager.autoScroll) {
                viewPager.scrollOnce();
                viewPager.scheduleNext();
            }
        }
    }

    /** Scroller whose scroll durations are multiplied by factor; uses ViewPager's easing curve. */
    private static class DurationScroller extends Scroller {
        private static final Interpolator EASE_OUT = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };

        double factor = 1.0;

        DurationScroller(Context context) {
            super(context, EASE_OUT);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
