/*
 * Sets the icon visible when its animator starts, so it can stay hidden until its first frame.
 * End, cancel and repeat do nothing, so a cancelled show leaves the icon visible.
 */
package com.meltavex.photo.android.card;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes a share icon visible as soon as its slide starts.
 */
class ShowAnimationListener implements Animator.AnimatorListener {

    final CardAchievementFragment fragment;
    private final ImageView view;

    ShowAnimationListener(CardAchievementFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
