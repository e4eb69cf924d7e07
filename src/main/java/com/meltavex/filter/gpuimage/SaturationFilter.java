/*
 * Changes colour saturation on the GPU by mixing each pixel between its luminance grey and its own
 * colour. The amount is kept in a field and sent on every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Saturation: 1 leaves the colours, 0 is grey, above 1 is more saturated.
 */
public class SaturationFilter extends BaseImageFilter {
    /**
     * Values above 1 push colours away from grey. For (0.8, 0.4, 0.2) the grey is 0.471, and
     * saturation 2 gives (1.129, 0.329, -0.071), which the framebuffer clamps to 0..1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float saturation;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(mix(vec3(dot(color.rgb, W)), color.rgb, saturation), color.a);\n" +
                "}\n";
    private float saturation = 1.0f;
    private int saturationLocation;

    public SaturationFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(saturationLocation, saturation);
    }

    public void setSaturation(float saturation) {
        // Stored as well as sent, so the value is sent again after a re-init.
        this.saturation = saturation;
        setFloat(saturationLocation, saturation);
    }
}
