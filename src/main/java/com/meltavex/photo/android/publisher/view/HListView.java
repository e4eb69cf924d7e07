/*
 * Lays its adapter's item views out side by side from firstPosition, with the first one's left
 * edge firstLeft past the padding. It scrolls by shifting the children, then adding or dropping
 * views at the edges. firstPosition and firstLeft are the scroll state: setSelection, data changes
 * and relayout rebuild the children from them, and scrollChildren updates them after each move.
 * Drags call scrollChildren directly, while flings and smooth scrolls run a FlingScroller that
 * computeScroll steps each frame. Dropped views go to per-type scrap lists that obtainView hands
 * back to the adapter.
 */
package com.meltavex.photo.android.publisher.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * A list that lays its adapter's views out from left to right and scrolls them sideways: drag, fling
 * ({@link FlingScroller}), smooth scrolls to a position, tap to click an item, long press. Views that leave the
 * screen are kept for reuse under the view type they were obtained for.
 */
public class HListView extends HAdapterView<ListAdapter> {

	/** Scroll callbacks, with the states of android.widget.AbsListView.OnScrollListener. */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(HListView view, int scrollState);

		void onScroll(HListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private ListAdapter adapter;
	/**
	 * On any data change, firstPosition is clamped to the new count and the children are rebuilt
	 * on the next layout; an empty adapter leaves firstPosition at 0.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemCount = adapter == null ? 0 : adapter.getCount();
			// Example: 10 items scrolled to position 8, then shrunk to 5, gives firstPosition 4
			// and firstLeft 0.
			if (firstPosition >= itemCount) {
				firstPosition = Math.max(0, itemCount - 1);
				firstLeft = 0;
			}
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};
	/**
	 * Reusable views by view type. viewTypes remembers the type obtainView got for each view, and
	 * holds its keys weakly, so views dropped elsewhere do not stay reachable through it.
	 */
	private final SparseArray<ArrayList<View>> scrapViews = new SparseArray<ArrayList<View>>();
	private final WeakHashMap<View, Integer> viewTypes = new WeakHashMap<View, Integer>();
	private int itemCount;
	private int firstPosition;
	/** Left edge of the first shown child, relative to the padding's left. */
	private int firstLeft;
	/**
	 * Set when the children no longer match the data or the scroll origin; onLayout rebuilds only
	 * then or when the size changed.
	 */
	private boolean dataChanged;
	/**
	 * Last clicked or scrolled-to position; getSelectedView finds its view only while that view is
	 * on screen.
	 */
	private int selectedPosition = INVALID_POSITION;

	private OnScrollListener scrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private final FlingScroller scroller;
	/**
	 * Scroller x at the previous frame; computeScroll moves by the difference, so every scroll
	 * start resets it to 0.
	 */
	private int lastScrollerX;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private float downX;
	private float lastX;
	/**
	 * True once a touch has moved past touchSlop or has landed on a running scroll; a dragging
	 * touch never clicks.
	 */
	private boolean dragging;
	private int touchPosition = INVALID_POSITION;
	private Runnable longPressRunnable;
	private boolean longPressed;

	private Drawable selector;
	private final Rect selectorRect = new Rect();
	private int cacheColorHint;

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new FlingScroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minimumVelocity = config.getScaledMinimumFlingVelocity();
		maximumVelocity = config.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
		setClickable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistered before the switch, so the old adapter's changes no longer reach this list.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// Scrap views came from the old adapter and must not be handed to the new one.
		scrapViews.clear();
		removeAllViewsInLayout();
		firstPosition = 0;
		firstLeft = 0;
		itemCount = adapter == null ? 0 : adapter.getCount();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// The child index is the position less firstPosition; getChildAt gives null for an index
		// out of range.
		return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition - firstPosition);
	}

	/** Shows position as the first item, at the left edge. */
	@Override
	public void setSelection(int position) {
		setSelectionFromLeft(position, 0);
	}

	/** Shows position with its left edge x pixels from the list's left edge. */
	public void setSelectionFromLeft(int position, int x) {
		if (adapter == null || itemCount == 0) {
			return;
		}
		scroller.abortAnimation();
		// Clamped to the items: position 20 with 12 items selects 11. The children are rebuilt
		// around it on the next layout.
		selectedPosition = Math.max(0, Math.min(position, itemCount - 1));
		firstPosition = selectedPosition;
		firstLeft = x;
		dataChanged = true;
		requestLayout();
		invalidate();
	}

	public void setCacheColorHint(int color) {
		cacheColorHint = color;
	}

	public int getCacheColorHint() {
		return cacheColorHint;
	}

	public void setSelector(int resId) {
		setSelector(getContext().getResources().getDrawable(resId));
	}

	public void setSelector(Drawable drawable) {
		if (selector != null) {
			selector.setCallback(null);
		}
		selector = drawable;
		if (drawable != null) {
			drawable.setCallback(this);
		}
		invalidate();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
		reportScroll();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return firstPosition + getChildCount() - 1;
	}

	@Override
	public int getPositionForView(View view) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Walks up from view through its parents, so a view nested inside an item maps to that
			// item's position; the walk stops at this list.
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v == child) {
					return firstPosition + i;
				}
				if (v == this) {
					break;
				}
			}
		}
		return INVALID_POSITION;
	}

	/** Scrolls by distance pixels (positive shows later items) over duration ms. */
	public void smoothScrollBy(int distance, int duration, boolean linear) {
		// Nothing starts for 0 or without an adapter, so the scroll state stays as it is.
		if (distance == 0 || adapter == null) {
			return;
		}
		scroller.abortAnimation();
		scroller.setInterpolator(linear ? new LinearInterpolator() : null);
		// The scroller starts at 0, and computeScroll applies only the change since the last
		// frame.
		lastScrollerX = 0;
		scroller.startScroll(0, 0, distance, 0, duration);
		setScrollState(OnScrollListener.SCROLL_STATE_FLING);
		postInvalidateOnAnimation();
	}

	/** Scrolls until position's left edge is offset pixels from the list's left edge. */
	public void smoothScrollToPositionFromLeft(int position, int offset) {
		scrollToPosition(position, offset, 300);
	}

	/**
	 * Scrolls over duration ms until position's left edge is offset pixels from the list's left edge. The way to an
	 * item not on screen is taken from the width of the shown items.
	 */
	public void scrollToPosition(int position, int offset, int duration) {
		// Without laid-out children there is nothing to measure, so the list jumps to the position
		// instead of scrolling.
		if (adapter == null || itemCount == 0 || getChildCount() == 0) {
			setSelectionFromLeft(position, offset);
			return;
		}
		position = Math.max(0, Math.min(position, itemCount - 1));
		selectedPosition = position;
		int index = position - firstPosition;
		int distance;
		// An item on screen gives the exact distance to its left edge.
		if (index >= 0 && index < getChildCount()) {
			distance = getChildAt(index).getLeft() - getPaddingLeft() - offset;
		} else {
			// For an item off screen, the first child's width stands for every item. Example:
			// first child left 10, padding 0, width 100, target 5 items past it, offset 0:
			// distance 510.
			int itemWidth = getChildAt(0).getWidth();
			distance = getChildAt(0).getLeft() - getPaddingLeft() + index * itemWidth - offset;
		}
		smoothScrollBy(distance, duration, false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = 0;
		int childHeight = 0;
		// Only the first item is measured, and only when a size is not exactly given; its size
		// stands for every item.
		if (adapter != null && itemCount > 0 && (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY)) {
			View child = obtainView(0);
			// An exact height is passed on, so MATCH_PARENT items get it; otherwise 0 leaves the
			// item's height unspecified.
			measureChild(child, heightMode == MeasureSpec.EXACTLY ? height : 0);
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
			// Returned to the scrap, so the first layout can reuse it.
			recycle(child);
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			int wanted = childHeight + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		if (widthMode != MeasureSpec.EXACTLY) {
			// Wraps the width as if every item had the first item's width. Example: 5 items 80
			// wide with padding 8 and 8 want 416; under AT_MOST 300 the width is 300.
			int wanted = childWidth * itemCount + getPaddingLeft() + getPaddingRight();
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Plain layout passes keep the scrolled children as they are; a rebuild happens only on a
		// size change or a reset origin.
		if (changed || dataChanged) {
			relayout();
		}
	}

	private void relayout() {
		dataChanged = false;
		// Every child is recycled before removal, so the rebuild can reuse them for the same
		// types.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycle(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null || itemCount == 0) {
			invalidate();
			return;
		}
		if (firstPosition >= itemCount) {
			firstPosition = itemCount - 1;
		}
		int left = getPaddingLeft() + firstLeft;
		// Adds items left to right from firstPosition until the right padding edge is reached or
		// the items run out.
		for (int position = firstPosition; position < itemCount; position++) {
			addItem(position, left, false);
			left = getChildAt(getChildCount() - 1).getRight();
			if (left >= getWidth() - getPaddingRight()) {
				break;
			}
		}
		// An offset that leaves room before the first item, or after the last, is taken back.
		scrollChildren(0);
		reportScroll();
		invalidate();
	}

	/**
	 * Places the view's left edge at edge, or its right edge at edge when before. In that case it
	 * also goes in at child index 0, keeping child order the same as position order.
	 */
	private View addItem(int position, int edge, boolean before) {
		View child = obtainView(position);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}
		addViewInLayout(child, before ? 0 : -1, params, true);
		// Measured against this list's height, so MATCH_PARENT items fill the space between the
		// top and bottom padding.
		measureChild(child, getHeight());
		int w = child.getMeasuredWidth();
		int top = getPaddingTop();
		int left = before ? edge - w : edge;
		child.layout(left, top, left + w, top + child.getMeasuredHeight());
		return child;
	}

	private void measureChild(View child, int height) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
			child.setLayoutParams(params);
		}
		// Width is exact only for a fixed width. WRAP_CONTENT and MATCH_PARENT are both measured
		// unbounded, because the list gives its items no width limit.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int inner = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int heightSpec;
		// A fixed height is exact. Otherwise, once the list has a height, MATCH_PARENT gets
		// exactly the inner height and anything else gets at most that; a height of 0 leaves it
		// unspecified.
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(inner,
					params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View scrap = null;
		// Negative view types never use the scrap, and recycle never keeps views of those types
		// either.
		ArrayList<View> list = type >= 0 ? scrapViews.get(type) : null;
		if (list != null && !list.isEmpty()) {
			// Taken from the end of the list, which avoids shifting the ArrayList.
			scrap = list.remove(list.size() - 1);
		}
		View child = adapter.getView(position, scrap, this);
		// The type is recorded for the returned view, because the adapter may return a different
		// view from the scrap it was given.
		viewTypes.put(child, type);
		return child;
	}

	private void recycle(View child) {
		Integer type = viewTypes.get(child);
		// Views without a recorded type, or with a negative type, are not kept.
		if (type == null || type < 0) {
			return;
		}
		ArrayList<View> list = scrapViews.get(type);
		if (list == null) {
			list = new ArrayList<View>();
			scrapViews.put(type, list);
		}
		// Cleared, so a reused view does not come back looking pressed.
		child.setPressed(false);
		list.add(child);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ViewGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p != null;
	}

	/**
	 * Moves the items left by dx pixels (right when negative), adding items that come into view and dropping those
	 * that leave it; the first item's left never goes past the start, the last item's right never short of the end.
	 * Returns the pixels moved.
	 */
	private int scrollChildren(int dx) {
		if (getChildCount() == 0) {
			return 0;
		}
		int start = getPaddingLeft();
		int end = getWidth() - getPaddingRight();
		// Moving the children left by dx means offsetting them by -dx. Gaps are filled before the
		// end check, so the real last item is known.
		offsetChildren(-dx);
		fillGaps(start, end);
		// Takes back what went past the ends: room before the first item, or after the last one.
		int correction = 0;
		View first = getChildAt(0);
		View last = getChildAt(getChildCount() - 1);
		// Room is taken back only when the last adapter item is shown and its right edge stops
		// short of the end. When all items fit, because firstPosition is 0, the shift right is
		// limited so the first item does not pass the start. Example: end 1000, last right 900
		// after dx 150: correction 100 and moved 50.
		if (firstPosition + getChildCount() >= itemCount && last.getRight() < end) {
			correction = end - last.getRight();
			if (firstPosition == 0) {
				correction = Math.min(correction, start - first.getLeft());
			}
		}
		// Room before position 0 is taken back with a negative correction. Example: a drag right
		// by 40 at the start gives dx -40, first left 40, correction -40 and moved 0.
		if (firstPosition == 0 && first.getLeft() + correction > start) {
			correction = start - first.getLeft();
		}
		if (correction != 0) {
			offsetChildren(correction);
			fillGaps(start, end);
		}
		// Keeps the new offset, so a later relayout rebuilds the same view.
		firstLeft = getChildAt(0).getLeft() - start;
		// The distance actually moved; computeScroll compares it with dx to stop a fling at an
		// end.
		int moved = dx - correction;
		if (moved != 0) {
			reportScroll();
			invalidate();
		}
		return moved;
	}

	private void offsetChildren(int offset) {
		if (offset != 0) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).offsetLeftAndRight(offset);
			}
		}
	}

	private void fillGaps(int start, int end) {
		// Drops items gone past the left edge, then those past the right edge.
		while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
			View child = getChildAt(0);
			recycle(child);
			removeViewInLayout(child);
			firstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
			int index = getChildCount() - 1;
			View child = getChildAt(index);
			recycle(child);
			removeViewInLayout(child);
		}
		// Adds items into the room at the right, then at the left.
		while (getChildCount() > 0 && firstPosition + getChildCount() < itemCount
				&& getChildAt(getChildCount() - 1).getRight() < end) {
			addItem(firstPosition + getChildCount(), getChildAt(getChildCount() - 1).getRight(), false);
		}
		// firstPosition is decremented first, since the added view becomes child 0.
		while (getChildCount() > 0 && firstPosition > 0 && getChildAt(0).getLeft() > start) {
			firstPosition--;
			addItem(firstPosition, getChildAt(0).getLeft(), true);
		}
	}

	private void reportScroll() {
		if (scrollListener != null) {
			scrollListener.onScroll(this, firstPosition, getChildCount(), itemCount);
		}
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	public void computeScroll() {
		// A finger drag moves the children itself, and the scroller is not stepped meanwhile.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			int dx = x - lastScrollerX;
			lastScrollerX = x;
			int moved = scrollChildren(dx);
			// An end clamped the move, so the rest of the scroll is dropped; the next frame finds
			// the scroller finished and sets the state back to idle.
			if (moved != dx && dx != 0) {
				scroller.abortAnimation();
			}
			postInvalidateOnAnimation();
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch on a running scroll stops it and counts as a drag at once, so it does not
			// click the item below.
			dragging = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			// Past touchSlop the gesture is taken from the children; lastX restarts here, so the
			// first scroll step leaves out the slop distance.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled list still consumes the touch when clickable, without acting on it.
			return isClickable();
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			downX = lastX = ev.getX();
			scroller.abortAnimation();
			touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			longPressed = false;
			// Items are pressed, and a long press is timed, only when the touch is not already a
			// drag.
			if (touchPosition != INVALID_POSITION && !dragging) {
				View child = getChildAt(touchPosition - firstPosition);
				child.setPressed(true);
				positionSelector(child);
				final int position = touchPosition;
				longPressRunnable = new Runnable() {
					@Override
					public void run() {
						// The child is looked up again when the runnable runs; if the position has
						// left the screen, getChildAt gives null and nothing happens.
						View pressed = getChildAt(position - firstPosition);
						if (pressed != null && !dragging) {
							// A handled long press sets longPressed, which makes ACTION_UP skip
							// the click.
							longPressed = performItemLongClick(pressed, position, adapter.getItemId(position));
							pressed.setPressed(false);
							selectorRect.setEmpty();
							invalidate();
						}
					}
				};
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float x = ev.getX();
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
				lastX = x;
				cancelPress();
			}
			if (dragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				// dx is positive for a finger moving left, which shows later items. lastX moves by
				// the whole pixels used and keeps the fraction: lastX 100 and x 97.6 give dx 2 and
				// lastX 98.
				int dx = (int) (lastX - x);
				if (dx != 0) {
					scrollChildren(dx);
					lastX -= dx;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minimumVelocity) {
					lastScrollerX = 0;
					// Velocity is negated because a finger moving right, with positive velocity,
					// scrolls towards earlier items. The bounds are half the int range, and the
					// list's own ends are enforced by scrollChildren.
					scroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
					setScrollState(OnScrollListener.SCROLL_STATE_FLING);
					postInvalidateOnAnimation();
				} else {
					// A release slower than the minimum fling velocity ends the scroll with no
					// fling.
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else if (touchPosition != INVALID_POSITION && !longPressed) {
				View child = getChildAt(touchPosition - firstPosition);
				if (child != null) {
					playSoundEffect(android.view.SoundEffectConstants.CLICK);
					selectedPosition = touchPosition;
					performItemClick(child, touchPosition, adapter.getItemId(touchPosition));
				}
			}
			endTouch();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void cancelPress() {
		if (longPressRunnable != null) {
			removeCallbacks(longPressRunnable);
			longPressRunnable = null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setPressed(false);
		}
		selectorRect.setEmpty();
		invalidate();
	}

	private void endTouch() {
		cancelPress();
		dragging = false;
		touchPosition = INVALID_POSITION;
		if (velocityTracker != null) {
			// The tracker goes back to the pool after every gesture and is obtained again on the
			// next touch.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/** The position of the item under (x, y), or INVALID_POSITION. */
	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		// Searches from the last child and skips children that are not visible.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return firstPosition + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	private void positionSelector(View child) {
		selectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The selector is drawn under the children, always in the pressed state, while a press has
		// set selectorRect.
		if (selector != null && !selectorRect.isEmpty()) {
			selector.setBounds(selectorRect);
			selector.setState(new int[] { android.R.attr.state_pressed });
			selector.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets the selector's own invalidations redraw this view.
		return who == selector || super.verifyDrawable(who);
	}
}
