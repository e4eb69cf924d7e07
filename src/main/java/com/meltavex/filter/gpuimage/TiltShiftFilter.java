/*
 * Blends the sharp input with a second, blurred texture row by row: pixels between topY and
 * bottomY keep the input, and over blurRadius beyond each edge the mix slides fully to the second
 * texture. The three band values live in fields. The setters upload a value at once, and
 * onBindValues sends all three again on every draw. The uniform locations for them are looked up
 * in onInit.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Tilt shift: sharp (base pass) between topY and bottomY, fading over blurRadius into the
 * blurred copy (overlay pass) above and below.
 */
public class TiltShiftFilter extends TwoInputFilter {
    /**
     * Worked example with the defaults 0.4, 0.6 and 0.2: at y 0.5, blur is 1 - 1 + 0 = 0, so the
     * pixel stays sharp; at y 0.3 the first smoothstep gives 0.5, so the pixel is half blurred; at
     * y 0.1 or 0.9, blur reaches 1. GLSL leaves smoothstep undefined when both edges are equal, so
     * blurRadius must stay above 0. The clamp keeps the mix factor in 0..1 when the two bands
     * overlap.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float topY;\n" +
                "uniform float bottomY;\n" +
                "uniform float blurRadius;\n" +
                "uniform float strength;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 map = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    float y = textureCoordinate.y;\n" +
                "    float blur = 1.0 - smoothstep(topY - blurRadius, topY, y) + smoothstep(bottomY, bottomY + blurRadius, y);\n" +
                "    gl_FragColor = mix(color, map, clamp(blur, 0.0, 1.0));\n" +
                "}\n";
    private float topY = 0.4f;
    private int topYLocation;
    private float bottomY = 0.6f;
    private int bottomYLocation;
    private float blurRadius = 0.2f;
    private int blurRadiusLocation;

    public TiltShiftFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        topYLocation = GLES20.glGetUniformLocation(getProgram(), "topY");
        bottomYLocation = GLES20.glGetUniformLocation(getProgram(), "bottomY");
        blurRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "blurRadius");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(topYLocation, topY);
        setFloat(bottomYLocation, bottomY);
        setFloat(blurRadiusLocation, blurRadius);
    }

    public void setTopY(float topY) {
        this.topY = topY;
        setFloat(topYLocation, topY);
    }

    public void setBottomY(float bottomY) {
        this.bottomY = bottomY;
        setFloat(bottomYLocation, bottomY);
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        setFloat(blurRadiusLocation, blurRadius);
    }
}
