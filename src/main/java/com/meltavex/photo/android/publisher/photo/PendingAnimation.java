/*
 * Pairs an adapter position with the AnimatorSet started for a row view. The adapter stores these
 * by view hash code to end or keep animations on recycled views.
 */
package com.meltavex.photo.android.publisher.photo;

import android.animation.Animator;

class PendingAnimation
{

    public PendingAnimation(PhotoEditHListAnimationAdapter hListAnimationAdapter, int position, Animator animator)
    {
        this.owner = hListAnimationAdapter;
        this.position = position;
        this.animator = animator;
    }

    public int position;
    public Animator animator;
    final PhotoEditHListAnimationAdapter owner;
}
