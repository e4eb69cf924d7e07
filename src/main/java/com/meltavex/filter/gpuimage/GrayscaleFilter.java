/*
 * Replaces RGB with one grey level from luminance weights that sum to 1, keeping alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Grey by luminance.
 */
public class GrayscaleFilter extends BaseImageFilter {
    /**
     * Example: pure red (1, 0, 0) becomes grey 0.2125, and white stays 1.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(vec3(dot(color.rgb, W)), color.a);\n" +
                "}\n";

    public GrayscaleFilter() {
        super(FRAGMENT_SHADER);
    }
}
