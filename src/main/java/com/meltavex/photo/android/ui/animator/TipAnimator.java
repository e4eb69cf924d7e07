/*
 * Shows a one-off tip by adding a TextView to the activity's content frame at the top. An
 * AnimatorSet slides it in, holds it and slides it out, and the tip is removed when the set ends.
 * Each call makes its own view, so overlapping calls stack their tips.
 */
package com.meltavex.photo.android.ui.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short tip that slides down from the top of an activity's content, stays a moment and slides
 * away: the message given, else the string resource given, else a plain "refreshed" tip.
 */
public class TipAnimator {

    private static final long SHOW_MS = 1500;

    public static void show(Activity activity, int textRes, String message) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        String text = message;
        if (TextUtils.isEmpty(text)) {
            // A non-empty message wins over the resource; a resource id of 0 means none.
            text = textRes != 0 ? activity.getString(textRes) : "刷新完成";
        }
        final TextView tip = new TextView(activity);
        tip.setText(text);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC333333);
        tip.setGravity(Gravity.CENTER);
        // This is 8 dp in pixels, for example 24 px at density 3.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        content.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The slide distance is a fixed 48 dp, set before the tip has been measured.
        float height = 48 * activity.getResources().getDisplayMetrics().density;
        ObjectAnimator in = ObjectAnimator.ofFloat(tip, "translationY", -height, 0);
        in.setDuration(250);
        ObjectAnimator out = ObjectAnimator.ofFloat(tip, "translationY", 0, -height);
        out.setDuration(250);
        // playSequentially starts this after the slide-in ends, so the tip stays still for 1500
        // ms. The whole run takes 2000 ms.
        out.setStartDelay(SHOW_MS);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the tip when the set ends, so each call cleans up its own view.
                content.removeView(tip);
            }
        });
        set.start();
    }
}
