/*
 * Copies the sampled red value into all three colour channels and keeps the source alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Shows the red channel alone, as grey.
 */
public class SingleChannelFilter extends BaseImageFilter {
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(vec3(color.r), color.a);\n" +
                "}\n";

    public SingleChannelFilter() {
        // Passes only the fragment source, so the parent's vertex shader has to supply the
        // textureCoordinate varying read here.
        super(FRAGMENT_SHADER);
    }
}
