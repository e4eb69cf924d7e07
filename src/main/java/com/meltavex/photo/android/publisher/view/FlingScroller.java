/*
 * Drives a two-axis scroll by giving each axis its own ScrollAxis and using animationMode to
 * choose how computeScrollOffset moves them. startScroll sets mode 0. In that mode, each poll of
 * computeScrollOffset turns elapsed time into an eased fraction and applies it to both axes.
 * flingWithBounds and springBack set mode 1, where computeScrollOffset only stops axes that have
 * come to rest inside their bounds. Callers start a motion, then call computeScrollOffset every
 * frame until it returns false, reading getCurrX in between.
 */
package com.meltavex.photo.android.publisher.view;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
	private final ScrollAxis xAxis;// x轴滑动处理对象
	private final ScrollAxis yAxis; // y轴滑动处理对象
	/**
	 * When true, a new fling pointing the same way as the motion still running on both axes adds
	 * that motion's velocity.
	 */
	private final boolean flingEnabled;
	/**
	 * Chooses the branch in computeScrollOffset and keeps whatever value the last started motion
	 * set.
	 */
	private int animationMode;// 动画滑动式，通过两条Scroller利用viscousFluid方法都想,通过fling则会单独更据情况而定 

	/**
	 * When null, timed scrolls ease with viscousFluid instead.
	 */
	private Interpolator interpolator;
	private static float viscousFluidScale = 8.0f;
	/**
	 * Starts at 1 so the static block's call to viscousFluid(1) runs without normalisation.
	 */
	private static float viscousNormalizer = 1.0f;

	static {
		// Relies on viscousFluidScale being set above. The raw value at 1 is about 0.99942, so the
		// factor is near 1.00058 and input 1 maps to exactly 1.
		viscousNormalizer = 1.0f / viscousFluid(1.0f);
	}

	public FlingScroller(Context context) {
		this(context, null);
	}

	public FlingScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}

	public FlingScroller(Context context, Interpolator interpolator,
			boolean flingEnabled) {
		this.flingEnabled = flingEnabled;
		this.interpolator = interpolator;
		this.xAxis = new ScrollAxis(context);
		this.yAxis = new ScrollAxis(context);
	}

	/**
	 * Eases a fraction in [0,1]. After scaling by 8, values below 1 follow x - (1 - e^-x), and
	 * larger ones approach 1 along 1/e + (1 - e^(1-x))(1 - 1/e). Input 0 returns 0, and input 0.5
	 * becomes 4 and returns about 0.969.
	 */
	public static float viscousFluid(float x) {
		float f = 1.0f;
		x *= viscousFluidScale;
		if (x < f) {
			x -= (f - (float) Math.exp(-x));
		} else {
			f -= (float) Math.exp(f - x);
			final float start = 0.36787945f; // 1/e == exp(-1)
			x = start + (f * (1.0f - start));
		}
		return x * viscousNormalizer;
	}

	/**
	 * Only the x axis is updated; y is left as it is.
	 */
	public void updatePosition(int newX, int leftPos, int rightPos) {
		xAxis.updatePosition(newX, leftPos, rightPos);
	}

	/**
	 * Both axes get the same duration, and computeScrollOffset times both of them from the x
	 * axis's startTime.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		animationMode = 0;
		xAxis.startScroll(startX, dx, duration);
		yAxis.startScroll(startY, dy, duration);
	}

	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		flingWithBounds(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, 0, 0);
	}

	public void flingWithBounds(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY, int overX,
			int overY) {
		// Merging happens only while a previous motion is still running. velX is a float, so +=
		// narrows the sum to int, e.g. 1000 + 400.7 gives 1400.
		if (flingEnabled && !isFinished()) {
			final float velX = xAxis.velocity;
			final float velY = yAxis.velocity;

			// Both axes must agree in sign. Since signum(0) is 0, a zero velocity matches only an
			// axis whose velocity is also zero.
			if (Math.signum(velocityX) == Math.signum(velX)
					&& Math.signum(velocityY) == Math.signum(velY)) {
				velocityX += velX;
				velocityY += velY;
			}
		}
		animationMode = 1;
		xAxis.fling(startX, velocityX, minX, maxX, overX);
		yAxis.fling(startY, velocityY, minY, maxY, overY);
	}

	void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public final boolean isFinished() {
		return xAxis.finished && yAxis.finished;
	}

	/**
	 * Compares each velocity's sign with that axis's travel since its start, e.g. xvel -5 with
	 * current 70 and start 100 (dx -30) matches.
	 */
	public boolean isScrollingInDirection(float xvel, float yvel) {
		int dx = xAxis.current - xAxis.start;
		int dy = yAxis.current - yAxis.start;
		return !isFinished() && Math.signum(xvel) == Math.signum(dx)
				&& Math.signum(yvel) == Math.signum(dy);
	}

	public boolean springBack(int startX, int startY, int minX, int maxX,
			int minY, int maxY) {
		animationMode = 1;
		// Both calls run before the ||, so the y axis springs back even when x already returned
		// true.
		final boolean spingbackX = xAxis.springBack(startX, minX, maxX);
		final boolean spingbackY = yAxis.springBack(startY, minY, maxY);
		return spingbackX || spingbackY;
	}

	public final int getCurrX() {
		return xAxis.current;
	}

	public final int getFinalX() {
		return xAxis.finalPosition;
	}

	public final void applyScale(float progress) {
		xAxis.applyScale(progress);
		yAxis.applyScale(progress);
	}

	/**
	 * Euclidean length of the two axis velocities, e.g. 300 and 400 give 500.
	 */
	public float getCurrVelocity() {
		return (float) Math.sqrt(xAxis.velocity * xAxis.velocity + yAxis.velocity
				* yAxis.velocity);
	}

	/*
	 * 该方法负责计算当前滑动位置current变化逻辑等
	 */
	public boolean computeScrollOffset() {
		// Returns false only if both axes were finished before this call; the call that aborts a
		// completed timed scroll still returns true.
		if (isFinished()) {
			return false;
		}
		long currentTime = 0;
		float progress = 0.0f;
		switch (animationMode) {
		case 0:// animationMode在startScroll中设为0，在flingWithBounds和springBack中设为1
			currentTime = AnimationUtils.currentAnimationTimeMillis()
					- xAxis.startTime;
			final int duration = xAxis.duration;
			if (currentTime < duration) {
				// E.g. 150 ms into a 300 ms scroll gives 0.5, which viscousFluid turns into about
				// 0.969.
				progress = (float) currentTime / duration;
				if (interpolator == null) {
					progress = viscousFluid(progress);// 利用viscousFluid方法计算progress比例
				} else {
					progress = interpolator.getInterpolation(progress);
				}
				xAxis.applyProgress(progress);// 利用progress比例XY轴设定current位置
				yAxis.applyProgress(progress);
			} else {
				abortAnimation();// 经历完成，校正finished状态
			}
			break;

		case 1:
			// This branch applies no progress itself. It only stops an axis that reports neither
			// moving nor out of bounds, so an axis still outside its bounds keeps going.
			if (!xAxis.finished && !xAxis.isMoving() && !xAxis.isOutOfBounds()) {
				xAxis.abortAnimation();
			}
			if (!yAxis.finished && !yAxis.isMoving() && !yAxis.isOutOfBounds()) {
				yAxis.abortAnimation();
			}
			break;
		}

		return true;
	}

	public void abortAnimation() {
		xAxis.abortAnimation();
		yAxis.abortAnimation();
	}

}
