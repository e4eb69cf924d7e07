/*
 * Wraps another BaseAdapter for an HListView, forwarding count, items, ids and view types to it,
 * and makes the first rows slide in from the right while fading in. getView lets the wrapped
 * adapter build or rebind the row, then animates it once per position, in increasing order, below
 * maxAnimatedPosition. Each started animation is stored by the row view's hash code. When the list
 * recycles that view for another position, the old animation is ended and the view is made fully
 * opaque before reuse. Start delays are staggered from the moment the first animation began.
 */
package com.meltavex.photo.android.publisher.photo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;

import com.meltavex.photo.android.publisher.view.HListView;

public class PhotoEditHListAnimationAdapter extends BaseAdapter {

    private BaseAdapter adapter;
    private HListView listView;
    /**
     * Maps a row view's hashCode to the PendingAnimation last started on it. An entry is removed
     * only when its view is rebound to a different position.
     */
    private SparseArray runningAnimations;
    /**
     * Wall-clock time of the first animation, or -1 until one starts; every later delay is
     * measured from it.
     */
    private long animStartTime;
    private int animStartPosition;
    /**
     * Highest position animated so far. Positions at or below it are not animated again, so
     * scrolling back does not replay the effect.
     */
    private int lastAnimatedPosition;
    private boolean animationEnabled;
    /**
     * Only positions 0 to 3 get the entrance animation.
     */
    private int maxAnimatedPosition;

   public PhotoEditHListAnimationAdapter(HListView listView,
             BaseAdapter adapter) {
        animStartTime = -1;
        animStartPosition = 0;
        lastAnimatedPosition = -1;
        animationEnabled = true;
        maxAnimatedPosition = 4;
        this.listView = listView;
        this.adapter = adapter;
        runningAnimations = new SparseArray();
    }

    /**
     * This is called before lastAnimatedPosition is advanced, so it still holds the previously
     * animated position. With animStartPosition 0, row 0 (previous -1) gets 150 ms and row 1 gets
     * 250 ms, each measured from animStartTime, so rows start 100 ms apart. If fewer rows are
     * visible than lastAnimatedPosition, a flat 100 ms is used. isSetWallPaper subtracts 300 ms
     * after the first row, and the result is never below 0.
     */
    @SuppressLint("NewApi")
	private long calculateAnimationDelay2(boolean isSetWallPaper) {
        long delay = 100L;
        // 可见项数不小于最后动画位置时，按位置错开起始时间
        if (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1 >= lastAnimatedPosition) {
            delay = 100L * (lastAnimatedPosition - animStartPosition + 1) + (animStartTime + 150L) - System.currentTimeMillis() - (isSetWallPaper && lastAnimatedPosition > 0 ? 300L : 0L);
        }
        Log.v("PhotoEditHListAnimationAdapter", (new StringBuilder("calculateAnimationDelay(), delay:")).append(delay).toString());
        return Math.max(0L, delay);
    }

    /**
     * The position is recorded only after animateView2 runs, because the delay calculation relies
     * on the old value.
     */
    private void animateIfNeeded(int position, View view, ViewGroup parent) {
        if ((position > lastAnimatedPosition) && (animationEnabled) && (position < maxAnimatedPosition)) {
        	animateView2(position, parent, view, false);
            lastAnimatedPosition = position;
        }

    }

    /**
     * The view is hidden at once so it does not show at full opacity during the start delay. It
     * then slides from the parent's width to 0 together with a fade from 0 to 1, over 300 ms with
     * deceleration.
     */
    private void animateView2(int position, ViewGroup parentView, View directionView, boolean isSetWallPaper) {
        Log.v("PhotoEditHListAnimationAdapter", (new StringBuilder("animateView(), position:")).append(position).append(", isHeader:").append(isSetWallPaper).toString());
        if (animStartTime == -1L)
            animStartTime = System.currentTimeMillis();
        hideView(directionView);
        AnimatorSet animatorSet = new AnimatorSet();
        Animator available[] = {createSlideInAnimator(parentView, directionView)};
        Animator myAvailable[] = new Animator[0];
        ObjectAnimator animator = ObjectAnimator.ofFloat(directionView, "alpha", new float[] {
            0.0F, 1.0F
        });
        Animator slide[] = concatAnimators(myAvailable, available,animator );
        animatorSet.playTogether(slide);
        animatorSet.setStartDelay(calculateAnimationDelay2(isSetWallPaper));
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        // Stored under the view's hash code so cancelExistingAnimation2 can find it when this view
        // comes back as convertView.
        runningAnimations.put(directionView.hashCode(), new PendingAnimation(this, position, animatorSet));
    }

    /**
     * Sets alpha to 1 immediately through a zero-duration animation.
     */
    private void showView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[] {
            1.0F
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(0L);
        animatorSet.start();
    }

    /**
     * Returns true only when the recycled view is already animating for this same position, which
     * tells getView not to start another. For a different position, it ends the old set, forces
     * alpha to 1 and drops the entry, then returns false.
     */
    private boolean cancelExistingAnimation2(int position, View directionView) {
        Log.v("PhotoEditHListAnimationAdapter", (new StringBuilder("cancelExistingAnimation(), position:")).append(position).toString());
        boolean result = false;
        int id = directionView.hashCode();
        PendingAnimation myAnimation = (PendingAnimation)runningAnimations.get(id);
        if (myAnimation != null)
            if (myAnimation.position != position) {
                Log.v("PhotoEditHListAnimationAdapter", (new StringBuilder("cancelExistingAnimation(), position:")).append(position).append(", view is running animation for position:").append(myAnimation.position).append(", end it.").toString());
                myAnimation.animator.end();
                showView(directionView);
                runningAnimations.remove(id);
            } else {
                Log.v("PhotoEditHListAnimationAdapter", (new StringBuilder("cancelExistingAnimation(), position:")).append(position).append(" is already running animation.").toString());
                result = true;
            }
        return result;
    }

    /**
     * Copies the second array, then the first, then puts the single animator at the last index;
     * here that yields [slide, fade].
     */
    private Animator[] concatAnimators(Animator[] animators, Animator[] animators1, Animator animator) {
        Animator[] animators2 = new Animator[(animators.length + animators1.length) + 1];
        int i = 0;
        for (int j = 0; j < animators1.length; j++)
            animators2[i++] = animators1[j];

        for (int j = 0; j < animators.length; j++)
            animators2[i++] = animators[j];

        animators2[animators2.length - 1] = animator;
        return animators2;
    }

    /**
     * Sets alpha to 0 immediately through a zero-duration animation.
     */
    private void hideView(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[] {
            0.0F
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(0L);
        animatorSet.start();
    }

    /**
     * Starts one parent width to the right so the row enters from off-screen; because it is
     * protected, a subclass can override it.
     */
    protected Animator createSlideInAnimator(ViewGroup parentView, View directionView) {
        return ObjectAnimator.ofFloat(directionView, "translationX", new float[] {
            parentView.getWidth(), 0.0F
        });
    }

    @Override
	public int getCount() {
        return adapter.getCount();
    }

    @Override
	public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
	public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    /**
     * View types come from the wrapped adapter, so recycled views still match the rows the wrapped
     * adapter builds.
     */
    @Override
	public int getItemViewType(int position)
    {
      return this.adapter.getItemViewType(position);
    }

    @Override
	public int getViewTypeCount()
    {
      return this.adapter.getViewTypeCount();
    }

    /**
     * listView must be non-null, since the delay calculation reads its visible range.
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("PhotoEditHListAnimationAdapter", (new StringBuilder("getView(), position:")).append(position).toString());
        if (listView == null)
            throw new IllegalStateException("Call setListView() on this AnimationAdapter before setAdapter()!");
        boolean runningAnimation = false;
        // Only a recycled convertView can already carry a running animation.
        if (convertView != null && cancelExistingAnimation2(position, convertView))
            runningAnimation = true;
        View returnView = adapter.getView(position, convertView, parent);
        // Skipping here keeps an animation already running for this position from being restarted.
        if (!runningAnimation)
            animateIfNeeded(position, returnView, parent);
        return returnView;
    }

}
