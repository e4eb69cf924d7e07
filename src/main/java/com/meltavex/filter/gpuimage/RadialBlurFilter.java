/*
 * Blends a sharp base image into a blurred second input by distance from a movable centre, with a
 * smoothstep between two radii. The centre and radii are kept in fields and sent to the shader
 * both by the setters and on every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Radial blur: sharp (base pass) within innerRadius of the centre, the blurred copy (overlay
 * pass) beyond outerRadius.
 */
public class RadialBlurFilter extends TwoInputFilter {
    /**
     * Distances are in texture coordinates, so on a non-square output the circle is stretched into
     * an ellipse. With the default radii 0.2 and 0.4, a pixel 0.3 from the centre has t = 0.5, and
     * smoothstep gives 3t^2 - 2t^3 = 0.5, an even mix. Alpha is mixed too.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float centerX;\n" +
                "uniform float centerY;\n" +
                "uniform float innerRadius;\n" +
                "uniform float outerRadius;\n" +
                "uniform float strength;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    vec4 map = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    float amount = smoothstep(innerRadius, outerRadius, distance(textureCoordinate, vec2(centerX, centerY)));\n" +
                "    gl_FragColor = mix(color, map, amount);\n" +
                "}\n";
    /**
     * The centre is in texture coordinates, 0..1 on each axis, so 0.5, 0.5 is the middle of the
     * image.
     */
    private float centerX = 0.5f;
    private int centerXLocation;
    private float centerY = 0.5f;
    private int centerYLocation;
    /**
     * The radii use the same units: the sharp region ends at innerRadius and the blur is full from
     * outerRadius on.
     */
    private float innerRadius = 0.2f;
    private int innerRadiusLocation;
    private float outerRadius = 0.4f;
    private int outerRadiusLocation;

    public RadialBlurFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        centerXLocation = GLES20.glGetUniformLocation(getProgram(), "centerX");
        centerYLocation = GLES20.glGetUniformLocation(getProgram(), "centerY");
        innerRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "innerRadius");
        outerRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "outerRadius");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(centerXLocation, centerX);
        setFloat(centerYLocation, centerY);
        setFloat(innerRadiusLocation, innerRadius);
        setFloat(outerRadiusLocation, outerRadius);
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
        // The field is stored first, so the value survives a re-init when onBindValues sends it
        // again.
        setFloat(innerRadiusLocation, innerRadius);
    }

    public void setOuterRadius(float outerRadius) {
        this.outerRadius = outerRadius;
        setFloat(outerRadiusLocation, outerRadius);
    }

    public void setCenter(android.graphics.PointF center) {
        // A null center throws NullPointerException before anything changes.
        centerX = center.x;
        centerY = center.y;
        setFloat(centerXLocation, centerX);
        setFloat(centerYLocation, centerY);
    }
}
