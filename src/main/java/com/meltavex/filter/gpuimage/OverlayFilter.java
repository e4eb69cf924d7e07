/*
 * Applies an overlay blend of a second texture onto the image, faded in by the texture's alpha
 * times strength, keeping the image's alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Overlay blend of the texture over the image, by the texture's alpha and strength.
 */
public class OverlayFilter extends TwoInputFilter {
    /**
     * step chooses per channel: a base value below 0.5 takes the multiply branch, and 0.5 or above
     * takes the screen branch. A map value of 0.5 leaves the base as it is either way, e.g. 0.25
     * gives 2 * 0.25 * 0.5 = 0.25 and 0.75 gives 1 - 2 * 0.25 * 0.5 = 0.75.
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
                "    vec3 low = 2.0 * color.rgb * map.rgb;\n" +
                "    vec3 high = vec3(1.0) - 2.0 * (vec3(1.0) - color.rgb) * (vec3(1.0) - map.rgb);\n" +
                "    vec3 blended = mix(low, high, step(vec3(0.5), color.rgb));\n" +
                "    gl_FragColor = vec4(mix(color.rgb, blended, map.a * strength), color.a);\n" +
                "}\n";

    public OverlayFilter() {
        super(FRAGMENT_SHADER);
    }
}
