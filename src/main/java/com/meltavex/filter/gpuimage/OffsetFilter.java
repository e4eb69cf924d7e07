/*
 * Darkens bright tones on the GPU by moving each pixel's luminance along a curve set by
 * highlights. It then rescales the colour so its channel ratios stay the same.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Lowers the highlights: 1 leaves them, smaller values pull the bright tones down.
 */
public class OffsetFilter extends BaseImageFilter {
    /**
     * At highlights 1 the offset works out to 0.8 * (1 - L)^2, which the clamp turns into 0. At
     * highlights 0, a luminance of 0.9 gets 1 - (0.3162 - 0.008) - 0.9 = -0.208, so it drops to
     * about 0.69. max(luminance, 0.0001) avoids dividing by zero on black.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float highlights;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float luminance = dot(color.rgb, W);\n" +
                "    float highlight = clamp((1.0 - (pow(1.0 - luminance, 1.0 / (2.0 - highlights)) + (-0.8) * pow(1.0 - luminance, 2.0))) - luminance, -1.0, 0.0);\n" +
                "    vec3 result = (luminance + highlight) * (color.rgb / max(luminance, 0.0001));\n" +
                "    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n" +
                "}\n";
    private float highlights = 1.0f;
    private int highlightsLocation;

    /**
     * There is no setter, so the value given here is the one used for the filter's whole life.
     */
    public OffsetFilter(float highlights) {
        super(FRAGMENT_SHADER);
        this.highlights = highlights;
    }

    @Override
    public void onInit() {
        super.onInit();
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(highlightsLocation, highlights);
    }
}
