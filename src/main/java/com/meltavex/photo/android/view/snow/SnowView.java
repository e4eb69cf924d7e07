/*
 * Animates the flakes entirely inside onDraw: each frame moves every flake by its speed, advances
 * its sway phase, wraps any that passed the bottom, draws it and schedules the next frame. x is
 * kept as a fraction and scaled by the current width only at draw time.
 */
package com.meltavex.photo.android.view.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Snow falling over the home screen: each flake drifts down at its own speed and sway, and one
 * that leaves the bottom starts again above the top, so the number of flakes only grows through
 * addFlakes.
 */
public class SnowView extends View {

    /**
     * Delay between frames. Every onDraw advances each flake one step, so this sets the fall speed
     * at about 33 steps a second.
     */
    private static final long FRAME_MS = 30;

    private final List<Flake> flakes = new ArrayList<Flake>();

    private final Random random = new Random();

    private final Drawable[] images;

    private static final class Flake {
        /** across the width, as a fraction of it, so flakes added before layout spread out too */
        float x;
        /**
         * Sideways offset in pixels: the running sum of sin(phase) times sway, reset to 0 when the
         * flake wraps.
         */
        float drift;
        float y;
        float speed;
        float sway;
        float phase;
        int size;
        Drawable image;
    }

    public SnowView(Context context) {
        this(context, null);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        images = new Drawable[] {
                context.getResources().getDrawable(R.drawable.snow1),
                context.getResources().getDrawable(R.drawable.snow2)
        };
    }

    public void addFlakes(int count) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            Flake flake = new Flake();
            // 8 to 19 dp, since nextInt(12) yields 0 to 11.
            flake.size = (int) ((8 + random.nextInt(12)) * density);
            flake.x = random.nextFloat();
            // Starts above the top by its own size plus up to half the view height; before layout,
            // height 0 is raised to 1.
            flake.y = -flake.size - random.nextFloat() * Math.max(1, getHeight()) / 2;
            // 1 to 3 dp per frame.
            flake.speed = (1 + random.nextFloat() * 2) * density;
            flake.sway = random.nextFloat() * density;
            // A random start within about one sine period, so flakes don't sway in step.
            flake.phase = random.nextFloat() * 6.28f;
            flake.image = images[random.nextInt(images.length)];
            flakes.add(flake);
        }
        invalidate();
    }

    public int getNumFlakes() {
        return flakes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (Flake flake : flakes) {
            // Each call moves flakes one frame, so any extra redraw, such as the invalidate in
            // addFlakes, advances them an extra step.
            flake.y += flake.speed;
            flake.phase += 0.05f;
            flake.drift += (float) Math.sin(flake.phase) * flake.sway;
            // A flake wraps once its top passes the bottom edge and re-enters just above the top
            // at a new random x.
            if (flake.y > height) {
                flake.y = -flake.size;
                flake.x = random.nextFloat();
                flake.drift = 0;
            }
            int left = (int) (flake.x * width + flake.drift);
            flake.image.setBounds(left, (int) flake.y, left + flake.size, (int) flake.y + flake.size);
            flake.image.draw(canvas);
        }
        // The loop ends when the view isn't VISIBLE or has no flakes; a later invalidate, such as
        // from addFlakes, restarts it.
        if (!flakes.isEmpty() && getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
