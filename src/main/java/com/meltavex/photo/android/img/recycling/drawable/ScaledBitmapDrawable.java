/*
 * Draws a bitmap filled into a rounded rectangle the size of the bounds, then strokes a border
 * over the same rectangle. The constructor prepares a shader paint from the bitmap and a stroke
 * paint; draw uses both each frame, reusing one RectF.
 */
package com.meltavex.photo.android.img.recycling.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable drawn with the corner radius and border of the rounded view it stands in
 * (the gallery's placeholder while a thumbnail loads).
 */
public class ScaledBitmapDrawable extends BitmapDrawable {
    private final float cornerRadius;
    private final int borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ScaledBitmapDrawable(Bitmap bitmap, float cornerRadius, int borderWidth, int borderColor) {
        super(bitmap);
        this.cornerRadius = cornerRadius;
        this.borderWidth = borderWidth;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        if (bitmap != null) {
            // The shader has no local matrix, so the bitmap is not scaled to the bounds. Any area
            // past its edges repeats the edge pixels.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With no bitmap, or a radius of zero or less, the plain BitmapDrawable drawing is used.
        if (getBitmap() == null || cornerRadius <= 0) {
            super.draw(canvas);
        } else {
            rect.set(getBounds());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bitmapPaint);
        }
        // The border is stroked in the plain case too, as a square outline when the radius is 0.
        // The stroke is centered on the bounds edge, so half its width lies outside.
        if (borderWidth > 0) {
            rect.set(getBounds());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
