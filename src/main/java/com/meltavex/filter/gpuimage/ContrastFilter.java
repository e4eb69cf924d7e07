/*
 * One-uniform contrast pass. The value is kept in a field, sent on every draw, and also sent at
 * once by setContrast. The uniform location comes from onInit.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Contrast around mid grey: 1 leaves the image, above 1 spreads the tones.
 */
public class ContrastFilter extends BaseImageFilter {
    /**
     * Example: contrast 1.5 takes 0.7 to 0.2 * 1.5 + 0.5 = 0.8, while 0.5 stays put. Contrast 0
     * makes the image flat grey. The result is not clamped in the shader.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float contrast;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4((color.rgb - vec3(0.5)) * contrast + vec3(0.5), color.a);\n" +
                "}\n";
    private float contrast = 1.0f;
    private int contrastLocation;

    public ContrastFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(contrastLocation, contrast);
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }
}
