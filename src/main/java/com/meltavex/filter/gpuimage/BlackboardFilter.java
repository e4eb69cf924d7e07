/*
 * Two-input filter that lightens the image with a screen blend of a bitmap, weighted per pixel by
 * the bitmap's alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Screen blend of the texture over the image by strength, as chalk lightens a blackboard.
 */
public class BlackboardFilter extends TwoInputFilter {
    /**
     * Screen never darkens: colour 0.2 and map 0.5 give 1 - 0.8 * 0.5 = 0.6. A transparent map
     * pixel gives weight 0 and leaves the image as it is, and the output keeps the image's alpha.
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
                "    vec3 screen = vec3(1.0) - (vec3(1.0) - color.rgb) * (vec3(1.0) - map.rgb);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, screen, map.a * strength), color.a);\n" +
                "}\n";

    public BlackboardFilter() {
        super(FRAGMENT_SHADER);
    }

    public void setOverlayBitmap(android.graphics.Bitmap bitmap) {
        setBitmap(bitmap);
    }
}
