/*
 * Sets the given icon to GONE when the animator ends; start, cancel and repeat do nothing. Android
 * calls onAnimationEnd after onAnimationCancel, so a cancelled hide also leaves the icon hidden.
 */
package com.meltavex.photo.android.card;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

/**
 * Hides a share icon once its slide back has finished.
 */
class HideAnimationListener implements Animator.AnimatorListener {

    final CardAchievementFragment fragment;
    private final ImageView view;

    HideAnimationListener(CardAchievementFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
