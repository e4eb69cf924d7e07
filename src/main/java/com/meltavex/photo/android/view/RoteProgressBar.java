/*
 * Drives itself from onDraw: each frame paints a 270° arc at the current angle, advances the angle
 * 10° and schedules the next frame 30 ms later.
 */
package com.meltavex.photo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring that turns while the view is shown, for loads of unknown length.
 */
public class RoteProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private float angle;

    public RoteProgressBar(Context context) {
        this(context, null);
    }

    public RoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the ring's stroke isn't clipped at the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // 36 frames per turn, about 1.1 s at 30 ms each; % keeps angle between 0 and 350.
        angle = (angle + 10) % 360;
        // Stops rescheduling once not VISIBLE; any later draw starts the loop again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(30);
        }
    }
}
