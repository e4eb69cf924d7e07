/*
 * TextView that draws its text twice to get an outlined look. The first pass uses a 25-pixel
 * stroke in the stroke colour. The second pass uses zero stroke in the fill colour, drawn on top.
 * The colour is changed by writing TextView's private mCurTextColor through reflection, which
 * TextView.onDraw applies to the paint, and also by setting the paint colour. initPaint caches
 * font metrics, and onMeasure widens the measured width by extraWidth.
 */
package com.meltavex.photo.android.ui.animator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;

import java.lang.reflect.Field;

public class StrokeText extends TextView {
    private Paint paint;
    private int extraWidth = 1;
    private String text;

    private float textHeight;
    private float descent;

    private void initPaint() {
        // getPaint returns the TextView's own paint, so settings made here and in onDraw affect
        // what super.onDraw draws.
        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());

        Paint.FontMetrics fm = paint.getFontMetrics();
        descent = fm.bottom;
        // Full line height from font metrics; for example, top -30 and bottom 8 give 38.
        textHeight = fm.bottom - fm.top;

    }
    /**
     * Reflection failures are only printed; the paint colour below is still set either way.
     */
    private void setTextColorUseReflection(int color) {
        try {
            Field textColorField;
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        paint.setColor(color);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("StrokeText", "onDraw");
        setTextColorUseReflection(getResources().getColor(R.color.upgrade_num_font_paint_stroke_color));
        // First pass: the thick stroke draws the outline.
        paint.setStrokeWidth(25);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);
        setTextColorUseReflection(getResources().getColor(R.color.upgrade_num_font_paint_color));
        // Second pass: a zero-width stroke draws the fill colour over the centre of the outline.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(false);
        paint.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);
    }

    public StrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StrokeText(Context context) {
        super(context);
        initPaint();
    }

    public StrokeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps a plain String copy of the text, or null when null text is set.
        this.text = text != null ? text.toString() : null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an extraWidth of 1 to 3 is added; with the default of 1 the measured width grows by
        // one pixel.
        if (extraWidth > 0 && extraWidth < 4) {
            setMeasuredDimension(getMeasuredWidth() + extraWidth, getMeasuredHeight());
        }
    }
    
}
