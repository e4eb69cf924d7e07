/*
 * Applies a maximum (grey-scale dilation) filter to the red channel of the input and outputs the
 * result as an opaque grey image. The vertex shader spreads nine texture coordinates at 0 and at
 * ±1 to ±4 multiples of a single offset vector. The fragment shader keeps the largest red value
 * among them. Because that vector combines the horizontal and the vertical texel size, the nine
 * taps run along one diagonal. The two offset uniforms are located in onInit and filled in
 * onInitialized, in that order, from the width and height fixed at construction.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;

public class FaceOverlayFilter extends BaseImageFilter{

    /**
     * Location of texelWidthOffset. It is set in onInit and stays 0 before that, so writing
     * offsets earlier would target the wrong uniform.
     */
    private int widthOffsetLocation;
    /**
     * Horizontal step last sent to the shader, equal to 1/width in texture coordinates.
     */
    private float widthOffset;

    private int heightOffsetLocation;
    private float heightOffset;
    /**
     * Pixel size of the image. Nothing in the class reassigns it after the constructor, so the
     * offsets always derive from these two values.
     */
    private int width;
    private int height;
    public FaceOverlayFilter(int width,int height) {
        // Only the red channel of each tap is compared. The maximum is written to all three colour
        // channels, and alpha is forced to 1, which discards any input alpha.
        super("attribute vec4 position;\n" +
                " attribute vec2 inputTextureCoordinate;\n" +
                " \n" +
                " uniform float texelWidthOffset;\n" +
                " uniform float texelHeightOffset;\n" +
                " \n" +
                " varying vec2 centerTextureCoordinate;\n" +
                " varying vec2 oneStepPositiveTextureCoordinate;\n" +
                " varying vec2 oneStepNegativeTextureCoordinate;\n" +
                " varying vec2 twoStepsPositiveTextureCoordinate;\n" +
                " varying vec2 twoStepsNegativeTextureCoordinate;\n" +
                " varying vec2 threeStepsPositiveTextureCoordinate;\n" +
                " varying vec2 threeStepsNegativeTextureCoordinate;\n" +
                " varying vec2 fourStepsPositiveTextureCoordinate;\n" +
                " varying vec2 fourStepsNegativeTextureCoordinate;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     gl_Position = position;\n" +
                "     \n" +
                "     vec2 offset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                "     \n" +
                "     centerTextureCoordinate = inputTextureCoordinate;\n" +
                "     oneStepNegativeTextureCoordinate = inputTextureCoordinate - offset;\n" +
                "     oneStepPositiveTextureCoordinate = inputTextureCoordinate + offset;\n" +
                "     twoStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 2.0);\n" +
                "     twoStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 2.0);\n" +
                "     threeStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 3.0);\n" +
                "     threeStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 3.0);\n" +
                "     fourStepsNegativeTextureCoordinate = inputTextureCoordinate - (offset * 4.0);\n" +
                "     fourStepsPositiveTextureCoordinate = inputTextureCoordinate + (offset * 4.0);\n" +
                " }\n",
                " precision lowp float;\n" +
                " \n" +
                " varying vec2 centerTextureCoordinate;\n" +
                " varying vec2 oneStepPositiveTextureCoordinate;\n" +
                " varying vec2 oneStepNegativeTextureCoordinate;\n" +
                " varying vec2 twoStepsPositiveTextureCoordinate;\n" +
                " varying vec2 twoStepsNegativeTextureCoordinate;\n" +
                " varying vec2 threeStepsPositiveTextureCoordinate;\n" +
                " varying vec2 threeStepsNegativeTextureCoordinate;\n" +
                " varying vec2 fourStepsPositiveTextureCoordinate;\n" +
                " varying vec2 fourStepsNegativeTextureCoordinate;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     float centerIntensity = texture2D(inputImageTexture, centerTextureCoordinate).r;\n" +
                "     float oneStepPositiveIntensity = texture2D(inputImageTexture, oneStepPositiveTextureCoordinate).r;\n" +
                "     float oneStepNegativeIntensity = texture2D(inputImageTexture, oneStepNegativeTextureCoordinate).r;\n" +
                "     float twoStepsPositiveIntensity = texture2D(inputImageTexture, twoStepsPositiveTextureCoordinate).r;\n" +
                "     float twoStepsNegativeIntensity = texture2D(inputImageTexture, twoStepsNegativeTextureCoordinate).r;\n" +
                "     float threeStepsPositiveIntensity = texture2D(inputImageTexture, threeStepsPositiveTextureCoordinate).r;\n" +
                "     float threeStepsNegativeIntensity = texture2D(inputImageTexture, threeStepsNegativeTextureCoordinate).r;\n" +
                "     float fourStepsPositiveIntensity = texture2D(inputImageTexture, fourStepsPositiveTextureCoordinate).r;\n" +
                "     float fourStepsNegativeIntensity = texture2D(inputImageTexture, fourStepsNegativeTextureCoordinate).r;\n" +
                "     \n" +
                "     lowp float maxValue = max(centerIntensity, oneStepPositiveIntensity);\n" +
                "     maxValue = max(maxValue, oneStepNegativeIntensity);\n" +
                "     maxValue = max(maxValue, twoStepsPositiveIntensity);\n" +
                "     maxValue = max(maxValue, twoStepsNegativeIntensity);\n" +
                "     maxValue = max(maxValue, threeStepsPositiveIntensity);\n" +
                "     maxValue = max(maxValue, threeStepsNegativeIntensity);\n" +
                "     maxValue = max(maxValue, fourStepsPositiveIntensity);\n" +
                "     maxValue = max(maxValue, fourStepsNegativeIntensity);\n" +
                "     \n" +
                "     gl_FragColor = vec4(vec3(maxValue), 1.0);\n" +
                " }\n");
        this.width = width;
        this.height = height;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Both names must match uniforms declared in the vertex shader string. A mismatch makes
        // glGetUniformLocation return -1, and the offsets then never reach the shader.
        widthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // This is the only place the offsets are uploaded, after onInit has supplied the
        // locations. Repeated calls to updateTexelOffsets resend identical values, since the size
        // is fixed.
        updateTexelOffsets();
    }

    public void updateTexelOffsets(){
        // Example: width 1280 gives about 0.00078, so the outermost taps sit 4 × 0.00078 ≈ 0.0031
        // from the centre. Because this is float division, a width of 0 yields Infinity rather
        // than an exception.
        widthOffset = 1.0f / width;
        heightOffset = 1.0f / height;
        // The same pair feeds one vec2 offset in the shader, so each step advances one pixel along
        // x and one along y together.
        setFloat(widthOffsetLocation,widthOffset);
        setFloat(heightOffsetLocation,heightOffset);
    }
}
