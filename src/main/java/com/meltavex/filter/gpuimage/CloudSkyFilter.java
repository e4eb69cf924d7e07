/*
 * Composites three textures in one pass: the first input, a sky mask as the second, and a cloud
 * bitmap as the third. The constructor fixes the strength and the frame's aspect ratio.
 * onBindValues sends the aspect ratio on every draw, and setCloudBitmap supplies the third
 * texture.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Paints clouds into the sky: where the overlay pass's mask is white (bright parts), the cloud
 * texture replaces the base pass's output by strength. The cloud keeps its shape on a frame of
 * width x height by being read across the width and down in proportion.
 */
public class CloudSkyFilter extends TwoInputFilter2 {
    /**
     * The blend weight is mask red times cloud alpha times strength, so a black mask or a
     * transparent cloud leaves the colour as it is. Dividing y by the aspect ratio keeps the
     * cloud's proportions: a 1000x500 frame has aspect 2, so the picture's full height reads only
     * the top half of the cloud.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "uniform float strength;\n" +
            "uniform float aspect;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float sky = texture2D(inputImageTexture2, textureCoordinate).r;\n" +
            "    vec4 cloud = texture2D(inputImageTexture3, vec2(textureCoordinate.x, textureCoordinate.y / aspect));\n" +
            "    gl_FragColor = vec4(mix(color.rgb, cloud.rgb, sky * cloud.a * strength), color.a);\n" +
            "}";
    private final float aspect;
    private int aspectLocation;

    public CloudSkyFilter(float strength, int width, int height) {
        super(FRAGMENT_SHADER);
        // Sets the strength the shader's strength uniform reads; it is fixed at construction.
        this.strength = strength;
        // Width over height, falling back to 1, which means no rescaling, when either size is 0 or
        // less.
        aspect = width > 0 && height > 0 ? (float) width / height : 1.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        aspectLocation = GLES20.glGetUniformLocation(getProgram(), "aspect");
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(aspectLocation, aspect);
    }

    public void setCloudBitmap(Bitmap bitmap) {
        // The cloud is the third input, inputImageTexture3.
        setThirdBitmap(bitmap);
    }
}
