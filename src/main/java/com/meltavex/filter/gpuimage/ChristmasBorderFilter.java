/*
 * Blends a sticker bitmap, which is the second input, into one rectangle of the image. The setters
 * only store values. onBindValues sends them on every draw, turning the degrees into radians, so
 * they take effect on the next frame. The sticker's alpha decides how much of it replaces the
 * image underneath.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Draws a sticker (a hat or a border) into a rectangle {x, y, width, height} of the image, in 0..1,
 * turned by rotation degrees and mirrored when flip is 1. Mode 1 (the default) draws it; mode 0
 * leaves the image as it is.
 */
public class ChristmasBorderFilter extends TwoInputFilter {
    /**
     * p maps the rectangle onto 0..1. With rect {0.25, 0.1, 0.5, 0.2}, the point (0.5, 0.2) gives
     * p = (0.5, 0.5), the sticker's centre. The max keeps a zero-sized rect, the default, from
     * dividing by zero. The flip is applied before the rotation, which turns p about the sticker's
     * centre.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform vec4 rect;\n" +
            "uniform int mode;\n" +
            "uniform int flip;\n" +
            "uniform float angle;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec2 p = (textureCoordinate - rect.xy) / max(rect.zw, vec2(0.00001));\n" +
            "    if (mode == 1 && p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {\n" +
            "        if (flip == 1) p.x = 1.0 - p.x;\n" +
            "        p -= vec2(0.5);\n" +
            "        p = vec2(cos(angle) * p.x - sin(angle) * p.y, sin(angle) * p.x + cos(angle) * p.y) + vec2(0.5);\n" +
            "        vec4 sticker = texture2D(inputImageTexture2, p);\n" +
            "        color.rgb = mix(color.rgb, sticker.rgb, sticker.a);\n" +
            "    }\n" +
            "    gl_FragColor = color;\n" +
            "}";
    /**
     * Only the value 1 draws the sticker; any other value leaves the image unchanged.
     */
    protected int mode = 1;
    protected int flip;
    protected int rotation;
    /**
     * Four zeros, so nothing is drawn until setRect gives the rectangle a size.
     */
    protected float[] rect = {0.0f, 0.0f, 0.0f, 0.0f};
    private int modeLocation;
    private int flipLocation;
    private int angleLocation;
    private int rectLocation;

    public ChristmasBorderFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        modeLocation = GLES20.glGetUniformLocation(getProgram(), "mode");
        flipLocation = GLES20.glGetUniformLocation(getProgram(), "flip");
        angleLocation = GLES20.glGetUniformLocation(getProgram(), "angle");
        rectLocation = GLES20.glGetUniformLocation(getProgram(), "rect");
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setInteger(modeLocation, mode);
        setInteger(flipLocation, flip);
        // The shader's cos and sin take radians: 90 degrees becomes about 1.5708.
        setFloat(angleLocation, (float) Math.toRadians(rotation));
        setFloatArray(rectLocation, rect);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }

    public void setRect(float[] rect) {
        // Keeps the caller's array rather than a copy, so later writes to it show on the next
        // draw.
        this.rect = rect;
    }

    public void setImage(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /**
     * The sticker's width in pixels, 0 without one.
     */
    public int getAspectWidth() {
        return secondBitmap == null ? 0 : secondBitmap.getWidth();
    }

    /**
     * The sticker's height in pixels, or 0 when no sticker is set.
     */
    public int getAspectHeight() {
        return secondBitmap == null ? 0 : secondBitmap.getHeight();
    }
}
