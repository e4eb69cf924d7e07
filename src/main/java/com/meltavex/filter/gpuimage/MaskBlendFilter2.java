/*
 * Composites an overlay texture onto the base image in one pass, scaled by strength, keeping the
 * base's alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Blends the base pass's output with a masked overlay (premultiplied by its mask): the
 * overlay's alpha takes that much of the base away and its colour is added.
 */
public class MaskBlendFilter2 extends TwoInputFilter {
    /**
     * Take strength 1 and an overlay pixel with alpha 0.5 and red 0.5: a base red of 0.8 becomes
     * 0.8 * 0.5 + 0.5 = 0.9. The clamp holds the sum within 0..1 when strength exceeds 1 or the
     * overlay is not premultiplied.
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
                "    gl_FragColor = vec4(clamp(color.rgb * (1.0 - map.a * strength) + map.rgb * strength, 0.0, 1.0), color.a);\n" +
                "}\n";

    public MaskBlendFilter2() {
        super(FRAGMENT_SHADER);
    }
}
