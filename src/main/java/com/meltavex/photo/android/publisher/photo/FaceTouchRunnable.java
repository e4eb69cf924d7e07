/*
 * Continues the controller's deformation at the view's last touch point, with a radius of half of
 * bitmapSize. It does so only when the movement since prevX/prevY is at most 10 along at least one
 * axis.
 */
package com.meltavex.photo.android.publisher.photo;

public class FaceTouchRunnable
    implements Runnable
{

   public FaceTouchRunnable(FloatTouchFaceView faceView)
    {
        view = faceView;
    }

    @Override
	public void run()
    {
        float dx = Math.abs(view.lastX - view.prevX);
        float dy = Math.abs(view.lastY - view.prevY);
        if(dx <= 10.0F || dy <= 10.0F)
            view.controller.continueDeform(view.lastX, view.lastY, view.bitmapSize / 2);
    }

    final FloatTouchFaceView view;
}
