/*
 * Recolours each pixel through a two-dimensional map texture, then mixes the result with the
 * original by strength, keeping the input's alpha. The map's across axis is the channel value and
 * its down axis is the scaled distance from the image centre.
 */
package com.meltavex.filter.gpuimage;

/**
 * Colour map with the vignette baked in: each channel is looked up in the map, across by its
 * value and down by the distance from the centre (0 in the middle, 1 in the corners).
 */
public class MapOverlayFilter extends TwoInputFilter {
    /**
     * The distance from the centre to a corner is sqrt(0.5) = 0.7071, so multiplying by 1.4142
     * gives d = 1.0 there, while at (0.5, 0.5) d is 0. The min keeps rounding from pushing d past
     * 1.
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
                "    float d = min(distance(textureCoordinate, vec2(0.5)) * 1.4142, 1.0);\n" +
                "    vec3 mapped = vec3(texture2D(inputImageTexture2, vec2(color.r, d)).r,\n" +
                "                       texture2D(inputImageTexture2, vec2(color.g, d)).g,\n" +
                "                       texture2D(inputImageTexture2, vec2(color.b, d)).b);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, mapped, strength), color.a);\n" +
                "}\n";

    public MapOverlayFilter() {
        super(FRAGMENT_SHADER);
    }
}
