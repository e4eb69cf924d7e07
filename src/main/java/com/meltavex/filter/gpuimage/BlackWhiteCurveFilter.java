/*
 * Grey-scale filter that shapes the luminance with a tone curve texture and keeps the source
 * alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Turns the image grey by luminance and puts the grey through the tone curve (its red table).
 */
public class BlackWhiteCurveFilter extends CurveFilter {

    public BlackWhiteCurveFilter() {
        // The curve is looked up at x = grey on the middle row; with grey 0.5, curved 0.7 and
        // strength 0.5, the output grey is 0.6.
        super("precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float strength;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float grey = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
                "    float curved = texture2D(inputImageTexture2, vec2(grey, 0.5)).r;\n" +
                "    gl_FragColor = vec4(vec3(mix(grey, curved, strength)), color.a);\n" +
                "}");
    }
}
