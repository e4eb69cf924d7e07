/*
 * Automatic turning is driven by message 0 on an AutoScrollHandler. start and touch releases queue
 * it after interval ms, while stop, a touch down and detaching remove it. scrollOnce moves one
 * page forward, jumping back to page 0 after the last. It wraps the call in a ScaleScroller scale
 * of 3.0 that is put back to 1.0 afterwards. The scroller is swapped in by reflection, and when
 * that fails turns still happen at the default speed.
 */
package com.meltavex.photo.android.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval milliseconds while started, wrapping
 * to the first page after the last. A touch holds the turning until it ends.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay between turns, in milliseconds.
     */
    long interval = 3000;
    private final AutoScrollHandler handler = new AutoScrollHandler(this);
    private ScaleScroller scroller;
    private boolean running = false;
    /**
     * Set only when a touch arrives while running. Only a held touch resumes turning when it ends.
     */
    private boolean heldByTouch = false;

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /** Replaces the pager's scroller so that an automatic turn can run slower than a swipe. */
    private void initScroller() {
        try {
            // Reaches the private mScroller field of ViewPager so that a turn's speed can be
            // scaled.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new ScaleScroller(getContext(), new DecelerateInterpolator());
            field.set(this, scroller);
        } catch (Exception e) {
            // A null scroller makes scrollOnce skip the setScale calls, so turning still works
            // without the custom speed.
            scroller = null;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start() {
        running = true;
        // Each start replaces any pending message, so repeated starts never stack up turns.
        sendScrollMessage(interval);
    }

    public void stop() {
        running = false;
        handler.removeMessages(0);
    }

    void sendScrollMessage(long delay) {
        // Clears the pending turn even when stopped, so this call can only cancel or replace a
        // turn, never add a second one.
        handler.removeMessages(0);
        if (running) {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With zero or one page there is nothing to turn to, so the call returns without changing
        // the scroller's scale.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (scroller != null) {
            // The scale is raised only around the setCurrentItem call, so user swipes keep scale
            // 1.0.
            scroller.setScale(3.0);
        }
        if (next >= adapter.getCount()) {
            // Wrapping jumps to page 0 without animation. For 4 pages, page 3 goes straight to 0.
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
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Only a down event while running holds the turning. A touch while stopped leaves
        // heldByTouch false, so its release does not restart anything.
        if (action == MotionEvent.ACTION_DOWN && running) {
            heldByTouch = true;
            handler.removeMessages(0);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && heldByTouch) {
            heldByTouch = false;
            // Resumes with a full interval from the release. If stop was called during the touch,
            // running is false and nothing is queued.
            sendScrollMessage(interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn but leaves running as it is, so a later start or a touch release
        // queues again.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
