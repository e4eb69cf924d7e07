/*
 * Thresholds luminance into a two-level mask and keeps alpha. The threshold is fixed by the
 * constructor and re-sent by onBindValues on every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Mask of the bright parts: white where the luminance reaches threshold, black elsewhere.
 */
public class LuminanceFilter extends BaseImageFilter {
    /**
     * step gives 1 when the luminance is at or above threshold. With 0.5, white (1.0) and pure
     * green (0.7154) turn white, and pure red (0.2125) turns black.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float threshold;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(vec3(step(threshold, dot(color.rgb, W))), color.a);\n" +
                "}\n";
    /**
     * The initial 0.5 is always replaced by the constructor's argument, which is the only
     * constructor.
     */
    private float threshold = 0.5f;
    private int thresholdLocation;

    public LuminanceFilter(float threshold) {
        super(FRAGMENT_SHADER);
        this.threshold = threshold;
    }

    @Override
    public void onInit() {
        super.onInit();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(thresholdLocation, threshold);
    }
}
