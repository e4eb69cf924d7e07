/*
 * Detail pass: the difference between a pixel and the average of its four neighbours is scaled,
 * added back and clamped to 0..1. intensity comes from the constructor or setIntensity, and the
 * texel steps come from onOutputSizeChanged. onBindValues re-sends all three on every draw, so the
 * output size has to be set before the neighbours sit one pixel away.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Brings out fine detail and grain: the pixel minus the mean of its four neighbours one texel away,
 * added back by intensity.
 */
public class GrainFilter extends BaseImageFilter {
    /**
     * Example: a channel of 0.6 whose neighbours average 0.5, with intensity 0.5, becomes 0.6 +
     * 0.1 × 0.5 × 2 = 0.7. A flat area has zero difference and stays as it is.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float texelWidth;\n" +
                "uniform highp float texelHeight;\n" +
                "uniform float intensity;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec3 around = (texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, 0.0)).rgb\n" +
                "        + texture2D(inputImageTexture, textureCoordinate - vec2(texelWidth, 0.0)).rgb\n" +
                "        + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelHeight)).rgb\n" +
                "        + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelHeight)).rgb) * 0.25;\n" +
                "    gl_FragColor = vec4(clamp(color.rgb + (color.rgb - around) * intensity * 2.0, 0.0, 1.0), color.a);\n" +
                "}\n";
    /**
     * Zero, the no-argument default, leaves every pixel unchanged.
     */
    private float intensity = 0.0f;
    private int intensityLocation;
    /**
     * Both steps stay 0 until an output size arrives. With 0, all four neighbours are the pixel
     * itself, so nothing is sharpened.
     */
    private float texelWidth = 0.0f;
    private int texelWidthLocation;
    private float texelHeight = 0.0f;
    private int texelHeightLocation;

    public GrainFilter() {
        super(FRAGMENT_SHADER);
    }

    /**
     * The sharpen slider's pass: intensity is the slider value.
     */
    public GrainFilter(float intensity) {
        super(FRAGMENT_SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(intensityLocation, intensity);
        setFloat(texelWidthLocation, texelWidth);
        setFloat(texelHeightLocation, texelHeight);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Example: width 1080 gives 1/1080 ≈ 0.000926 in texture units, one pixel. A non-positive
        // size gives 0 instead of dividing by zero.
        texelWidth = width > 0 ? 1.0f / width : 0.0f;
        texelHeight = height > 0 ? 1.0f / height : 0.0f;
    }
}
