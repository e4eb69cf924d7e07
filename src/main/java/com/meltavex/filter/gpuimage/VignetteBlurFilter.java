/*
 * Mixes the input with the second texture by a radial weight times strength; it has no uniforms
 * beyond those TwoInputFilter handles.
 */
package com.meltavex.filter.gpuimage;

/**
 * Vignette blur: the base pass's sharp image in the middle, the overlay pass's blurred copy
 * towards the edges.
 */
public class VignetteBlurFilter extends TwoInputFilter {
    /**
     * Example: at a distance of 0.475 from the centre the weight is 0.5. Within 0.25 of the centre
     * it is 0, and the corners, about 0.707 away, get 1.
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
                "    float amount = smoothstep(0.25, 0.7, distance(textureCoordinate, vec2(0.5)));\n" +
                "    gl_FragColor = mix(color, map, amount * strength);\n" +
                "}\n";

    public VignetteBlurFilter() {
        super(FRAGMENT_SHADER);
    }
}
