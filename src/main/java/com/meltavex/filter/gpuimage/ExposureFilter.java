/*
 * One-uniform exposure pass. The value is kept in a field, sent on every draw, and also sent at
 * once by setExposure.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Exposure in stops: each channel times 2 to the power exposure.
 */
public class ExposureFilter extends BaseImageFilter {
    /**
     * Example: exposure 1 doubles each channel, -1 halves it and 0 leaves it. The result is not
     * clamped here.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float exposure;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(color.rgb * pow(2.0, exposure), color.a);\n" +
                "}\n";
    private float exposure = 0.0f;
    private int exposureLocation;

    public ExposureFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(exposureLocation, exposure);
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
        // Also sent now, so a change takes effect on the next draw even if that draw's binding
        // came earlier.
        setFloat(exposureLocation, exposure);
    }
}
