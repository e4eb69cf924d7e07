/*
 * Picks an enter and exit animation pair for a TransitionType and applies it with
 * overridePendingTransition. For applyTransition and launch the caller starts or finishes the
 * activity itself. finishActivity and finishWithTransition call finish and then apply the pair,
 * because an override only takes effect right after startActivity or finish.
 */
package com.meltavex.photo.android.base;

import android.app.Activity;

import com.meltavex.pfiwth.photo.android.R;

/**
 * Applies the switch animations of a TransitionType. applyTransition and launch only animate; the
 * finish methods end the activity first.
 */
public class ActivityNavigator {

    /** Returns {enterAnim, exitAnim} for opening (enter) or closing a screen. */
    public static int[] getTransitionAnimations(boolean enter, TransitionType type) {
        // RENREN_DEFAULT and any other value fall to the default branch, which mirrors
        // RENREN_DEFAULT_BACK. With enter, the default gives right_enter/left_exit, while
        // RENREN_DEFAULT_BACK gives left_enter/right_exit.
        switch (type) {
            case PUBLISHER_SHOW:
                return enter ? new int[] {R.anim.slide_in_from_bottom, R.anim.still_when_up}
                        : new int[] {R.anim.still_when_down, R.anim.slide_out_to_bottom};
            case RENREN_DEFAULT_BACK:
                return enter ? new int[] {R.anim.v4_left_enter, R.anim.v4_right_exit}
                        : new int[] {R.anim.v4_right_enter, R.anim.v4_left_exit};
            default:
                return enter ? new int[] {R.anim.v4_right_enter, R.anim.v4_left_exit}
                        : new int[] {R.anim.v4_left_enter, R.anim.v4_right_exit};
        }
    }

    public static void applyTransition(Activity activity, boolean enter, TransitionType type) {
        int[] anim = getTransitionAnimations(enter, type);
        // anim[0] animates the incoming activity and anim[1] the outgoing one.
        activity.overridePendingTransition(anim[0], anim[1]);
    }

    public static void launch(Activity activity, boolean enter, TransitionType type) {
        applyTransition(activity, enter, type);
    }

    public static void finishActivity(Activity activity, boolean enter, TransitionType type) {
        // finish runs first, so the pending transition applies to this closing.
        activity.finish();
        applyTransition(activity, enter, type);
    }

    public static void finishWithTransition(Activity activity, boolean enter, TransitionType type) {
        finishActivity(activity, enter, type);
    }
}
