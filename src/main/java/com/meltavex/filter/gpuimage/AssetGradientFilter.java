/*
 * Blends the input image toward a second texture by a single strength value, using the two-input
 * shader below.
 */
package com.meltavex.filter.gpuimage;

/**
 * Mixes the image with the given bitmap (the filtered image) by strength.
 */
public class AssetGradientFilter extends TwoInputFilter {
    /**
     * Unlike BlendFilter, the mix covers all four channels, alpha included: strength 0.25 gives
     * three quarters of the image plus one quarter of the map.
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
                "    vec4 map = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    gl_FragColor = mix(color, map, strength);\n" +
                "}\n";

    public AssetGradientFilter() {
        super(FRAGMENT_SHADER);
    }
}
