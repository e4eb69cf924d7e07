package com.meltavex.photo.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A banner pager that turns to its next page every `interval` milliseconds between start() and
 * stop(), wrapping from the last page to the first, with the page turn slowed by ScaleScroller.
 * A finger on the pager holds the turning until it is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int SCROLL_WHAT = 0;

    private static final double AUTO_SCROLL_SCALE = 2.0;

    long interval = 3000;

    private boolean running;

    private boolean heldByTouch;

    private final AutoScrollHandler handler = new AutoScrollHandler(this);

    private ScaleScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        setScaleScroller(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleScroller(context);
    }

    /** ViewPager has no setter for its scroller, so the field is set directly. */
    private void setScaleScroller(Context context) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new ScaleScroller(context, new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start() {
        running = true;
        sendScrollMessage(interval);
    }

    public void stop() {
        running = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    void sendScrollMessage(long delay) {
        handler.removeMessages(SCROLL_WHAT);
        if (running) {
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
        }
    }

    /** Turns to the next page, from the last back to the first. */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (scroller != null) {
            scroller.setScale(AUTO_SCROLL_SCALE);
        }
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
        if (scroller != null) {
            scroller.setScale(1.0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && running) {
            heldByTouch = true;
            stop();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && heldByTouch) {
            heldByTouch = false;
            start();
        }
        return super.dispatchTouchEvent(ev);
    }
}
