/*
 * Pixelates an image by snapping each fragment's texture coordinate to the corner of a square
 * block, so one texel is sampled per block. Block size is kept in pixels and is sent, together
 * with the image width and height, as uniforms each time values are bound.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class MosaicFilter extends BaseImageFilter {
    /**
     * The default 0.0125 on a 1080-wide image gives a 13.5-pixel block. Then x=0.51 maps to
     * floor(40.8)=40 and back to 0.5, the same as x=0.5, so both draw one colour. The block size
     * must be positive because the shader divides by it.
     */
    private static final String MOSAIC_SIMPLE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform highp float scale;\n" +
            " uniform highp float width;\n" +
            " uniform highp float height;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     highp vec2 vectmp;\n" +
            "     vectmp.x = floor(textureCoordinate.x*width/scale)*scale/width;" +
            "     vectmp.y = floor(textureCoordinate.y*height/scale)*scale/height;" +
            "     vectmp = clamp(vectmp,0.0,1.0);\n" +
            "     mediump vec4 textureColor = texture2D(inputImageTexture, vectmp);\n" +
            "     gl_FragColor = textureColor;\n" +
            " }";
    private int scaleLocation;
    private int widthLocation;
    private int heightLocation;
    private float scale;
    private float width;
    private float height;

    public MosaicFilter(float width, float height) {
        this(width, height, 0.0125f);
    }

    public MosaicFilter(float width, float height, float scale) {
        super(MOSAIC_SIMPLE_FRAGMENT_SHADER);
        // block size is given relative to the width
        this.scale = scale * width;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onInit() {
        super.onInit();
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
    }

    /**
     * Takes the block size directly in pixels, unlike the constructor's fraction of width.
     */
    public void setScale(final float scale1) {
        scale = scale1;
        setFloat(scaleLocation, scale);
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setScale(scale);
        setFloat(widthLocation, width);
        setFloat(heightLocation, height);
    }
}
