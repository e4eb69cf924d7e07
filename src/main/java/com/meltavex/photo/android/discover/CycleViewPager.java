/*
 * A ViewPager that cycles through its pages. setAdapter wraps the given adapter in
 * CyclePagerAdapter and starts on position 1, the first real page. Every page listener is wrapped
 * in CyclePageChangeListener, which reads the shared infiniteAdapter field to jump between padding
 * and real pages. Touch dispatch also decides whether the parent may intercept, keeping horizontal
 * drags for the pager.
 */
package com.meltavex.photo.android.discover;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class CycleViewPager extends ViewPager {

	private float lastTouchX;
	private float lastTouchY;
	private boolean isDragging;
	private int touchSlop;
	private int activePointerId;
	
	public CycleViewPager(Context context) {
		super(context);
		// Installs the wrapping listener even when there is no caller listener, so the jump off
		// padding pages works from the start.
		setOnPageChangeListener(null);
	}
	
	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(null);
	}
	
	protected void setParentDisallowIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			setParentDisallowIntercept(true);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!isDragging) {
				final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (pointerIndex < 0) {
					break;
				}
				final float x = MotionEventCompat.getX(ev, pointerIndex);
				final float y = MotionEventCompat.getY(ev, pointerIndex);
				final float deltaX = Math.abs(x - lastTouchX);
				final float deltaY = Math.abs(y - lastTouchY);
				// A horizontal move that is beyond the slop and larger than the vertical move
				// claims the gesture. Anything else lets the parent take it, for example for
				// vertical scrolling.
				if (deltaX > touchSlop && deltaX > deltaY) {
					isDragging = true;
					setParentDisallowIntercept(true);
				} else {// in case of scroll vertically
					setParentDisallowIntercept(false);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			isDragging = false;
			setParentDisallowIntercept(false);
			break;
		}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		infiniteAdapter = new CyclePagerAdapter(this, adapter);
		super.setAdapter(infiniteAdapter);
		setCurrentItem(1);
	}
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(new CyclePageChangeListener(this, listener));
	}
	
	CyclePagerAdapter infiniteAdapter;
}
