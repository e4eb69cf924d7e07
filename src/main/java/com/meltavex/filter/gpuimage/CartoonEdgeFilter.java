/*
 * Gives an image a cartoon look in a single fragment pass. Each pixel's colour is rounded to
 * quantizationLevels steps per channel, and the pixel turns black where the Sobel edge strength of
 * the luminance reaches threshold. The constructor fixes the texel size from the frame size.
 * onInit looks up the uniform locations once the program exists, and onBindValues sends all four
 * values on every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Cartoon look: Sobel edges above threshold are drawn black and the colours are cut down to
 * quantizationLevels steps.
 */
public class CartoonEdgeFilter extends BaseImageFilter {
    /**
     * h and v are the horizontal and vertical Sobel sums over the 3x3 neighbours, one texel apart.
     * step(threshold, magnitude) is 1 once magnitude reaches threshold, which multiplies the
     * colour to black; alpha always keeps the input's value. Posterizing rounds to the nearest
     * step: with 10 levels a channel of 0.34 gives floor(3.4 + 0.5) / 10 = 0.3.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp float texelWidth;\n" +
                "uniform highp float texelHeight;\n" +
                "uniform float threshold;\n" +
                "uniform float quantizationLevels;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "float lum(vec2 offset)\n" +
                "{\n" +
                "    return dot(texture2D(inputImageTexture, textureCoordinate + offset * vec2(texelWidth, texelHeight)).rgb, W);\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float h = -lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(-1.0, 0.0)) - lum(vec2(-1.0, 1.0)) + lum(vec2(1.0, -1.0)) + 2.0 * lum(vec2(1.0, 0.0)) + lum(vec2(1.0, 1.0));\n" +
                "    float v = -lum(vec2(-1.0, -1.0)) - 2.0 * lum(vec2(0.0, -1.0)) - lum(vec2(1.0, -1.0)) + lum(vec2(-1.0, 1.0)) + 2.0 * lum(vec2(0.0, 1.0)) + lum(vec2(1.0, 1.0));\n" +
                "    float magnitude = length(vec2(h, v));\n" +
                "    vec3 posterized = floor(color.rgb * quantizationLevels + 0.5) / quantizationLevels;\n" +
                "    gl_FragColor = vec4(posterized * (1.0 - step(threshold, magnitude)), color.a);\n" +
                "}\n";
    /**
     * Replaced by the constructor argument, as is quantizationLevels.
     */
    private float threshold = 0.2f;
    private int thresholdLocation;
    private float quantizationLevels = 10.0f;
    private int quantizationLevelsLocation;
    private float texelWidth = 0.0f;
    private int texelWidthLocation;
    private float texelHeight = 0.0f;
    private int texelHeightLocation;

    /**
     * threshold is the edge strength that counts as a line; quantizationLevels the colour steps.
     */
    public CartoonEdgeFilter(int width, int height, float threshold, float quantizationLevels) {
        super(FRAGMENT_SHADER);
        // One texel in texture coordinates: a width of 1000 gives 0.001. A width of 0 or less
        // gives 0, so every neighbour sample reads the centre pixel, magnitude is 0 and no edges
        // are drawn.
        texelWidth = width > 0 ? 1.0f / width : 0.0f;
        texelHeight = height > 0 ? 1.0f / height : 0.0f;
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs the linked program from super.onInit, so it must come after that call.
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        quantizationLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "quantizationLevels");
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        // The texel size is sent too, since the shader's neighbour offsets are built from it.
        setFloat(thresholdLocation, threshold);
        setFloat(quantizationLevelsLocation, quantizationLevels);
        setFloat(texelWidthLocation, texelWidth);
        setFloat(texelHeightLocation, texelHeight);
    }
}
