/*
 * Adjusts vibrance on the GPU. The fragment shader moves each colour channel that is not the
 * pixel's maximum toward or away from that maximum, by an amount that grows with how far the
 * maximum sits above the channel average. The vibrance value is kept on the Java side and re-sent
 * to the shader uniform each time values are bound.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GlowFilter extends BaseImageFilter {
    private static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * amt is |max − average| × 2 × vibrance × 2.55. For r=1.0, g=b=0.5 and vibrance 1, the average
     * is 0.667 and amt is about 1.7, so g and b each gain 0.5 × 1.7 = 0.85. A positive vibrance
     * pulls the smaller channels toward the maximum, a negative one pushes them away, and zero
     * leaves the pixel unchanged.
     */
    private static final String VIBRANCE_FRAGMENT_SHADER = "precision highp float;   \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float vibrance;\n" +
            " \n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float big = max(textureColor.r, max(textureColor.g, textureColor.b));\n" +
            "    float avg = (textureColor.r + textureColor.g + textureColor.b) / 3.0;\n" +
            "    float amt = ((abs(big - avg) * 2.0) * vibrance) / (100.0/255.0);\n" +
            "    float diff;\n" +
            "    if(textureColor.r != big) { \n" +
            "       diff = big - textureColor.r; \n" +
            "       textureColor.r += diff * amt; \n" +
            "    } \n" +
            "    if(textureColor.g != big) { \n" +
            "       diff = big - textureColor.g; \n" +
            "       textureColor.g += diff * amt; \n" +
            "    } \n" +
            "    if(textureColor.b != big) { \n" +
            "       diff = big - textureColor.b; \n" +
            "       textureColor.b += diff * amt; \n" +
            "    } \n" +
            "    gl_FragColor = textureColor;\n" +
            "     \n" +
            " }";
    /**
     * Filled in by onInit; holds Java's default 0 until then.
     */
    private int vibranceLocation;
    private float vibrance;

    public GlowFilter() {
        this(1.0f);
    }

    public GlowFilter(float vibrance) {
        super(NO_FILTER_VERTEX_SHADER, VIBRANCE_FRAGMENT_SHADER);
        this.vibrance = vibrance;
    }

    @Override
    public void onInit() {
        super.onInit();
        vibranceLocation = GLES20.glGetUniformLocation(program, "vibrance");
    }

    /**
     * Call after onInit so vibranceLocation holds the real uniform location; the stored value is
     * also replayed by onBindValues.
     */
    public void setVibrance(final float vibrance) {
        this.vibrance = vibrance;
        setFloat(vibranceLocation, this.vibrance);
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setVibrance(vibrance);
    }
}
