/*
 * Computes one axis of scroll position in whole pixels, timed against
 * AnimationUtils.currentAnimationTimeMillis. A start method (startScroll, fling, springBack,
 * updatePosition) records start, finalPosition, duration and startTime. isMoving then advances
 * current each frame, along either a constant-deceleration fling or an ease-out spring.
 * isOutOfBounds turns a position past min or max into a spring back.
 */
package com.meltavex.photo.android.publisher.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * One axis of {@link FlingScroller}: a timed scroll (driven by applyProgress), a fling that slows down at a constant
 * rate and stops at the bounds plus the allowed overscroll, and a spring back into the bounds.
 */
class ScrollAxis {
	private static final int SPRING_BACK_DURATION = 250;

	/**
	 * The owning scroller reads these each frame; velocity is signed, in pixels per second.
	 */
	int start;
	int current;
	int finalPosition;
	int duration;
	long startTime;
	float velocity;
	boolean finished = true;

	private final float baseDeceleration;
	private float deceleration;
	private float startVelocity;
	private int min;
	private int max;
	private boolean spring;

	ScrollAxis(Context context) {
		// The 160 factors cancel, so baseDeceleration is 2000 × density px/s², which is 4000 at
		// density 2.
		float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
		// About 2000 dp/s² of friction: a fling of 1000 dp/s runs for half a second.
		baseDeceleration = 2000.0f * ppi / 160.0f;
		deceleration = baseDeceleration;
	}

	/** Scales the friction: above 1 flings stop sooner. */
	void applyScale(float scale) {
		// Always scales the base value, so repeated calls do not stack.
		deceleration = baseDeceleration * scale;
	}

	void startScroll(int start, int distance, int duration) {
		this.finished = false;
		this.spring = false;
		this.start = start;
		this.current = start;
		this.finalPosition = start + distance;
		this.duration = duration;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.velocity = 0;
		// Unbounded limits keep isOutOfBounds from ever springing a timed scroll back.
		this.min = Integer.MIN_VALUE;
		this.max = Integer.MAX_VALUE;
	}

	/** Moves current to the share progress (0..1) of the way from start to finalPosition. */
	void applyProgress(float progress) {
		current = start + Math.round(progress * (finalPosition - start));
	}

	void fling(int start, int velocity, int min, int max, int over) {
		this.finished = false;
		this.spring = false;
		this.start = start;
		this.current = start;
		this.min = min;
		this.max = max;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		// A fling that starts outside the bounds ignores its velocity and springs back to the
		// bound it crossed.
		if (start < min || start > max) {
			startSpringBack(start, start < min ? min : max);
			return;
		}
		this.startVelocity = velocity;
		this.velocity = velocity;
		// At 4000 px/s², a velocity of 2000 gives 500 ms and 500 px, from v/decel and
		// v²/(2·decel).
		int time = (int) (1000.0f * Math.abs(velocity) / deceleration);
		int distance = (int) Math.signum(velocity)
				* Math.round(velocity * velocity / (2.0f * deceleration));
		int end = start + distance;
		if (end < min - over) {
			end = min - over;
		} else if (end > max + over) {
			end = max + over;
		}
		this.finalPosition = end;
		// A clamped end is reached before the speed hits zero, so its time is solved separately.
		// For example, start 0, max 300 and over 50 stop that fling at 350 after about 226 ms.
		this.duration = end == start + distance ? time : timeToTravel(Math.abs(end - start), Math.abs(velocity));
	}

	/**
	 * Returns true only when start lay outside min..max and a spring back began.
	 */
	boolean springBack(int start, int min, int max) {
		this.min = min;
		this.max = max;
		this.start = start;
		this.current = start;
		this.velocity = 0;
		if (start < min) {
			startSpringBack(start, min);
		} else if (start > max) {
			startSpringBack(start, max);
		} else {
			finished = true;
			finalPosition = start;
		}
		return !finished;
	}

	/** The scroll reached an edge at position: it stops there, springing back to end when end differs. */
	void updatePosition(int position, int end, int over) {
		if (position == end) {
			abortAnimation();
			current = finalPosition = position;
			return;
		}
		// Bounds that span position and end keep isOutOfBounds from restarting the spring midway.
		this.min = Math.min(position, end);
		this.max = Math.max(position, end);
		this.start = position;
		this.current = position;
		startSpringBack(position, end);
	}

	/** Advances current to this frame's time; false once the motion has ended. */
	boolean isMoving() {
		long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
		if (elapsed >= duration) {
			current = finalPosition;
			velocity = 0;
			return false;
		}
		float t = elapsed / 1000.0f;
		if (spring) {
			// Ease-out: at 125 of 250 ms, p = 1 - 0.25 = 0.75 of the distance.
			float p = (float) elapsed / duration;
			p = 1.0f - (1.0f - p) * (1.0f - p);
			current = start + Math.round(p * (finalPosition - start));
		} else {
			float sign = Math.signum(startVelocity);
			float speed = Math.max(0.0f, Math.abs(startVelocity) - deceleration * t);
			// Distance is the mean of the initial and current speed times the elapsed time. After
			// 250 ms at 4000 px/s² from 2000 px/s, the speed is 1000 and the distance is 375 px.
			int travelled = Math.round((Math.abs(startVelocity) + speed) / 2.0f * t);
			current = start + (int) sign * travelled;
			velocity = sign * speed;
			if ((sign > 0 && current >= finalPosition) || (sign < 0 && current <= finalPosition)) {
				current = finalPosition;
				velocity = 0;
				return false;
			}
		}
		return true;
	}

	boolean isOutOfBounds() {
		if (current < min) {
			startSpringBack(current, min);
			return true;
		}
		if (current > max) {
			startSpringBack(current, max);
			return true;
		}
		return false;
	}

	void abortAnimation() {
		current = finalPosition;
		velocity = 0;
		finished = true;
	}

	private void startSpringBack(int from, int to) {
		finished = false;
		spring = true;
		start = from;
		current = from;
		finalPosition = to;
		velocity = 0;
		duration = SPRING_BACK_DURATION;
		startTime = AnimationUtils.currentAnimationTimeMillis();
	}

	private int timeToTravel(int distance, float speed) {
		// Solves distance = speed*t - decel*t²/2 for the first t.
		float disc = speed * speed - 2.0f * deceleration * distance;
		float t = (speed - (float) Math.sqrt(Math.max(0.0f, disc))) / deceleration;
		return (int) (1000.0f * t);
	}
}
