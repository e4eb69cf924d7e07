/*
 * Builds a one-direction Gaussian blur shader at construction, with its weights baked in as
 * constants. onBindValues sends a texel offset along x for pass 0 and along y for pass 1. Any
 * other pass value gives a zero offset: every tap then reads the same texel, and the image is
 * copied unchanged.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.util.Locale;

/**
 * One direction of a separable Gaussian blur: 2 * radius + 1 taps, step texels apart, weighted by
 * a Gaussian of sigma taps. Pass 0 blurs across, pass 1 down; the two in a row blur both ways.
 */
public class VignetteFilter extends BaseImageFilter {
    private final int width;
    private final int height;
    private final int pass;
    private final float step;
    private int texelOffsetLocation;

    private static String buildShader(int radius, float sigma) {
        // The weights are normalised so the centre plus both sides sum to 1. Example with radius 1
        // and sigma 1: the raw weights are 1 and 0.6065 with a sum of 2.213, baked in as 0.4519
        // for the centre and 0.2741 on each side. A sigma of 0 gives 0/0 and NaN weights.
        double[] weights = new double[radius + 1];
        double sum = 0;
        for (int i = 0; i <= radius; i++) {
            weights[i] = Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += i == 0 ? weights[i] : 2 * weights[i];
        }
        StringBuilder shader = new StringBuilder("precision mediump float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp vec2 texelOffset;\n"
                + "void main()\n{\n"
                + "    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * "
                + String.format(Locale.US, "%f", weights[0] / sum) + ";\n");
        for (int i = 1; i <= radius; i++) {
            String weight = String.format(Locale.US, "%f", weights[i] / sum);
            // Locale.US keeps the decimal point a dot. The %d.0 form makes the tap index a float
            // literal, since GLSL ES does not convert int to float.
            shader.append(String.format(Locale.US,
                    "    sum += texture2D(inputImageTexture, textureCoordinate + texelOffset * %d.0) * %s;\n"
                            + "    sum += texture2D(inputImageTexture, textureCoordinate - texelOffset * %d.0) * %s;\n",
                    i, weight, i, weight));
        }
        return shader.append("    gl_FragColor = sum;\n}").toString();
    }

    public VignetteFilter(int radius, float sigma, int width, int height, int pass, float step) {
        super(buildShader(radius, sigma));
        this.width = width;
        this.height = height;
        this.pass = pass;
        this.step = step;
    }

    @Override
    public void onInit() {
        super.onInit();
        texelOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelOffset");
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        // Example: step 1.5 across a width of 1080 gives dx of about 0.00139; a width or height of
        // 0 gives offset 0 instead of an infinite one.
        float dx = pass == 0 && width > 0 ? step / width : 0.0f;
        float dy = pass == 1 && height > 0 ? step / height : 0.0f;
        setFloatArray(texelOffsetLocation, new float[]{dx, dy});
    }
}
