/*
 * Ties two views' visibility to the life of an animator set, so one view appears as soon as the
 * set begins and the other disappears only after it has finished.
 */
package com.meltavex.photo.android.card;

import android.animation.Animator;
import android.view.View;

/**
 * Shows showView when an animator set starts and hides hideView when it ends; either may be null.
 */
class SetAnimationListener implements Animator.AnimatorListener {

    final CardAchievementFragment fragment;
    private final View showView;
    private final View hideView;

    SetAnimationListener(CardAchievementFragment fragment, View showView, View hideView) {
        this.fragment = fragment;
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so hideView is hidden when the set is
        // cancelled too.
        if (hideView != null) {
            hideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
