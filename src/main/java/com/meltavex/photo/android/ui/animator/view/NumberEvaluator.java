/*
 * Interpolates linearly between two numeric animation values. For example, start 10, end 20 and
 * fraction 0.25 give 10 + 0.25 × 10 = 12.5, returned as a Float.
 */
package com.meltavex.photo.android.ui.animator.view;

import android.animation.TypeEvaluator;

public class NumberEvaluator implements TypeEvaluator {

    final AnimationView owner;

    public NumberEvaluator(AnimationView view) {
        owner = view;
    }


    @Override

    public Object evaluate(float fraction, Object startValue, Object endValue) {

        // Both values are cast to Number, so a non-numeric start or end value throws
        // ClassCastException.
        float fstartValue = ((Number)startValue).floatValue();
        float fendValue = ((Number)endValue).floatValue();

        return fstartValue + fraction * (fendValue - fstartValue);
    }

}
