/*
 * Scales each pixel's red, green and blue by 2 raised to exposure / 10, clamps them to 0..1 and
 * keeps alpha. The value is fixed by the constructor and sent with every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * The exposure slider: exposure in tenths of a stop, -10 halves and 10 doubles the light.
 */
public class ToneFilter extends BaseImageFilter {
    /**
     * Example: exposure 5 multiplies by 2^0.5, about 1.414, so a channel of 0.6 becomes about 0.85
     * and one of 0.8 clips to 1.0.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float exposure;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(clamp(color.rgb * pow(2.0, exposure / 10.0), 0.0, 1.0), color.a);\n" +
                "}\n";
    private float exposure = 0.0f;
    private int exposureLocation;

    public ToneFilter(float exposure) {
        super(FRAGMENT_SHADER);
        this.exposure = exposure;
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
}
