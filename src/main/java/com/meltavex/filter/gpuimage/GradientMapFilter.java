/*
 * Turns each pixel's luminance, a weighted sum of R, G and B in 0..1, into a horizontal position
 * in the second texture. That colour is then blended over the original, keeping alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Gradient map: the luminance picks a colour along the map's middle row, mixed in by strength.
 */
public class GradientMapFilter extends TwoInputFilter {
    /**
     * Example: white reads the map's right edge at x 1.0, and pure red reads x 0.2125.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float strength;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec3 mapped = texture2D(inputImageTexture2, vec2(dot(color.rgb, W), 0.5)).rgb;\n" +
                "    gl_FragColor = vec4(mix(color.rgb, mapped, strength), color.a);\n" +
                "}\n";

    public GradientMapFilter() {
        super(FRAGMENT_SHADER);
    }
}
