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
 * A recycling image view with rounded corners and an optional border, set from the layout with
 * corner_radius, border_width, border_color and round_background (also round the background).
 */
public class RoundedImageView extends AutoAttachRecyclingImageView {

    private float cornerRadius;

    private int borderWidth;

    private int borderColor;

    private boolean roundBackground;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.RoundedImageView_border_color, 0);
        roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
        a.recycle();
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

    public void loadImage(String url) {
        load(url);
    }

    public void loadImage(String url, DisplayOptions options, DisplayListener listener) {
        load(url, options, listener);
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundBackground && cornerRadius > 0) {
            int save = canvas.save();
            canvas.clipPath(roundPath());
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            int save = canvas.save();
            canvas.clipPath(roundPath());
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            float half = borderWidth / 2f;
            bounds.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
    }

    private Path roundPath() {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        return clipPath;
    }
}
