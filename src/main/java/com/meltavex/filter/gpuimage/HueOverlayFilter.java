/*
 * Reads a colour from the second texture, across by the pixel's hue sextant (0..6) divided by 6
 * and down by its luminance. It blends that colour with the original by strength and keeps alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Hue lookup: the map is read across by the pixel's hue and down by its luminance.
 */
public class HueOverlayFilter extends TwoInputFilter {
    /**
     * The small addition to delta keeps grey pixels from dividing by zero; they take the red
     * branch with hue 0. Example: yellow (1, 1, 0) gives hue about 1 and column 1/6, and pure
     * green gives hue 2 and column 1/3.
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
                "    float maxc = max(color.r, max(color.g, color.b));\n" +
                "    float minc = min(color.r, min(color.g, color.b));\n" +
                "    float delta = maxc - minc + 0.00001;\n" +
                "    float hue = maxc == color.r ? mod((color.g - color.b) / delta, 6.0) : (maxc == color.g ? (color.b - color.r) / delta + 2.0 : (color.r - color.g) / delta + 4.0);\n" +
                "    vec3 mapped = texture2D(inputImageTexture2, vec2(hue / 6.0, dot(color.rgb, W))).rgb;\n" +
                "    gl_FragColor = vec4(mix(color.rgb, mapped, strength), color.a);\n" +
                "}\n";

    public HueOverlayFilter() {
        super(FRAGMENT_SHADER);
    }
}
