/*
 * Builds a dimmed overlay that holds a title above a large level label, and animates that label on
 * request. The constructor lays out the views and shows the previous level. getContentView hands
 * the root to the caller to place. playAnimation counts the label from grade - 1 up to grade over
 * 1.5 s while it grows from 0.2 to full size with an overshoot. stopAnimation cancels whatever set
 * is still running.
 */
package com.meltavex.photo.android.ui.animator.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The grade-up animation: the outlined level number counts up from the old grade to the new one
 * while it pops in, under a "level up" title.
 */
public class AnimationView {

    private final int grade;

    private final FrameLayout contentView;

    private final StrokeText numberText;

    private AnimatorSet animatorSet;

    public AnimationView(Context context, int grade) {
        this.grade = grade;
        contentView = new FrameLayout(context);
        // 0xB0 is the alpha byte, so the black backdrop is mostly opaque and the screen behind
        // still shows through.
        contentView.setBackgroundColor(0xB0000000);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText("恭喜升级");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        column.addView(title);
        numberText = new StrokeText(context);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 72);
        numberText.setGravity(Gravity.CENTER);
        // The label starts at the previous level, floored at 0. Grade 5 shows "Lv.4" until the
        // count starts, and grade 0 shows "Lv.0".
        numberText.setText("Lv." + Math.max(0, grade - 1));
        column.addView(numberText);
        contentView.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getContentView() {
        return contentView;
    }

    public void playAnimation() {
        ValueAnimator count = ValueAnimator.ofObject(new NumberEvaluator(this), Math.max(0, grade - 1), grade);
        count.setDuration(1500);
        count.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The evaluator's value is read as a Number and rounded, so the label only ever
                // shows whole levels. A count from 4 to 5 shows "Lv.4" until the midpoint and
                // "Lv.5" after it.
                numberText.setText("Lv." + Math.round(((Number) animation.getAnimatedValue()).floatValue()));
            }
        });
        Animator scaleX = ObjectAnimator.ofFloat(numberText, "scaleX", 0.2f, 1f);
        Animator scaleY = ObjectAnimator.ofFloat(numberText, "scaleY", 0.2f, 1f);
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleY.setInterpolator(new OvershootInterpolator());
        // Each call builds a new set and overwrites animatorSet, so stopAnimation cancels only the
        // most recent one.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(count, scaleX, scaleY);
        animatorSet.start();
    }

    public void stopAnimation() {
        // This does nothing before playAnimation or after an earlier stop, because the field is
        // null then.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
