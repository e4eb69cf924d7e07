/*
 * Image view that clips its drawing to a rounded rectangle the size of the view, then strokes a
 * border on top. Radius, width and color are read once from XML attributes in the three-argument
 * constructor, and onDraw uses them every frame. loadUrl and both loadImage methods only forward
 * to the superclass load calls.
 */
package com.meltavex.photo.android.img.recycling.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meltavex.photo.android.R;
import com.meltavex.photo.android.img.recycling.DisplayListener;
import com.meltavex.photo.android.img.recycling.DisplayOptions;

/**
 * A recycling image view with rounded corners and an optional border (the corner_radius,
 * border_width and border_color attributes).
 */
public class RoundedImageView extends AutoAttachRecyclingImageView {
    private float cornerRadius;
    private int borderWidth;
    private int borderColor;
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Built from code, no attributes are read, so radius and width stay 0 and the view draws with
     * no clip and no border.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute; the TypedArray is recycled right
        // after the three reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 0);
        // Unset attributes give opaque black for the color and 0 for the radius and the width.
        borderColor = a.getColor(R.styleable.RoundedImageView_border_color, 0xff000000);
        a.recycle();
    }

    public void loadUrl(String url) {
        load(url);
    }

    public void loadImage(String url) {
        load(url);
    }

    public void loadImage(String url, DisplayOptions options, DisplayListener listener) {
        load(url, options, listener);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A radius of zero or less skips the clip path entirely.
        if (cornerRadius > 0) {
            clip.reset();
            clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore bracket the clip, so the border drawn afterwards is not cut by the
            // rounded path.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            // The paint is set up again on every draw. The stroke is centered on the view's edge
            // rectangle, so half its width falls outside that rectangle.
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
