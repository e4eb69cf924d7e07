/*
 * Callbacks for touch-driven face warping: map a touch into image space, then start, continue or
 * reset a deformation.
 */
package com.meltavex.photo.android.publisher.photo;

public interface FaceTouchListener
{

    public abstract float[] mapTouchPoint(float x, float y, float scale);

    public abstract void startDeform(float x, float y, int radius);

    public abstract void continueDeform(float x, float y, int radius);

    public abstract void reset();
}
