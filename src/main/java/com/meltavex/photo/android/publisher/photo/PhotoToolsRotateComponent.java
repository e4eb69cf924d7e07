/*
 * Holds a source bitmap and a result bitmap and replaces both with rotated or mirrored copies when
 * one of four buttons is clicked, then hands the pair to the registered DualBitmapCallback. A
 * running rotation total and two mirror toggles record what was applied, so isModified can tell
 * whether the pair still matches what setBitmaps received. Failures in a transform are caught and
 * printed, and each click still reports the current pair.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.pfiwth.photo.android.R;

/**
 * Toolbar component for rotating and mirroring photos. Provides buttons for
 * clockwise rotation, counter-clockwise rotation, horizontal flip, and
 * vertical flip.
 */
public class PhotoToolsRotateComponent extends LinearLayout implements View.OnClickListener {

    private View rotateEasternButton;
    private View rotateClockwiseButton;
    private View mirrorHorizontalButton;
    private View mirrorVerticalButton;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private DualBitmapCallback rotateListener;
    /**
     * Sum of every rotation applied, in degrees. It is never reduced, so it can be negative or go
     * past 360.
     */
    private int rotationDegrees = 0;
    private boolean mirroredHorizontally = false;
    private boolean mirroredVertically = false;

    public PhotoToolsRotateComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoToolsRotateComponent(Context context) {
        super(context);
    }

    /**
     * Rotates both the source and result bitmaps by the given number of degrees.
     *
     * @param degrees The rotation angle in degrees.
     */
    private void rotate(int degrees) {
        // If resultBitmap is null it becomes the freshly rotated source, and both fields then
        // point to one bitmap. rotationDegrees is updated last, so a Throwable from createBitmap
        // leaves the total unchanged even if sourceBitmap was already replaced.
        try {
            Matrix matrix = new Matrix();
            // Positive degrees turn clockwise on screen and negative ones counter-clockwise. The
            // final createBitmap argument turns on filtering.
            matrix.postRotate(degrees);

            if (sourceBitmap != null) {
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            }

            if (resultBitmap != null) {
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                        resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            } else {
                resultBitmap = sourceBitmap;
            }

            rotationDegrees += degrees;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Mirrors both the source and result bitmaps horizontally.
     */
    private void mirrorHorizontal() {
        try {
            Matrix matrix = new Matrix();
            // This matrix negates x, so the image is flipped left to right.
            matrix.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});

            if (sourceBitmap != null) {
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            }
            if (resultBitmap != null) {
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                        resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            } else {
                resultBitmap = sourceBitmap;
            }
            // The flag toggles, so mirroring twice sets it back to false.
            mirroredHorizontally = !mirroredHorizontally;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Mirrors both the source and result bitmaps vertically.
     */
    private void mirrorVertical() {
        try {
            Matrix matrix = new Matrix();
            // Negates y, flipping the image top to bottom, with the same null and failure handling
            // as mirrorHorizontal.
            matrix.setValues(new float[]{1, 0, 0, 0, -1, 0, 0, 0, 1});

            if (sourceBitmap != null) {
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            }
            if (resultBitmap != null) {
                resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                        resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            } else {
                resultBitmap = sourceBitmap;
            }
            mirroredVertically = !mirroredVertically;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sets the source and result bitmap references for rotation/mirroring.
     *
     * @param source The source bitmap.
     * @param result The result bitmap for display.
     */
    public void setBitmaps(Bitmap source, Bitmap result) {
        // Both references are replaced, but the rotation and mirror state are not reset.
        sourceBitmap = source;
        resultBitmap = result;
    }

    /**
     * Returns whether any rotation or mirroring has been applied.
     */
    public boolean isModified() {
        // A rotation counts only when the total is not a multiple of 360. Four -90 turns give -360
        // % 360 = 0, while a single -90 gives -90 and counts as modified.
        return rotationDegrees % 360 != 0 | mirroredHorizontally | mirroredVertically;
    }

    /**
     * Shows the rotate/mirror toolbar.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Hides the rotate/mirror toolbar.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotate_eastern: {
                // rotate_eastern turns 90 degrees counter-clockwise, and rotate_clockwise turns 90
                // degrees clockwise.
                rotate(-90);
                break;
            }
            case R.id.rotate_clockwise: {
                rotate(90);
                break;
            }
            case R.id.rotate_horizontal_mirror: {
                mirrorHorizontal();
                break;
            }
            case R.id.rotate_vertical_mirror: {
                mirrorVertical();
                break;
            }
        }
        // Runs after every click, even one whose transform failed, with whatever bitmaps are
        // current.
        if (rotateListener != null) {
            rotateListener.onBitmapPair(sourceBitmap, resultBitmap);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rotateEasternButton = findViewById(R.id.rotate_eastern);
        rotateClockwiseButton = findViewById(R.id.rotate_clockwise);
        mirrorHorizontalButton = findViewById(R.id.rotate_horizontal_mirror);
        mirrorVerticalButton = findViewById(R.id.rotate_vertical_mirror);
        rotateEasternButton.setOnClickListener(this);
        rotateClockwiseButton.setOnClickListener(this);
        mirrorHorizontalButton.setOnClickListener(this);
        mirrorVerticalButton.setOnClickListener(this);
    }

    public void setOnPhotoRotateListener(DualBitmapCallback l) {
        rotateListener = l;
    }
}
