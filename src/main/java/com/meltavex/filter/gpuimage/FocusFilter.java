/*
 * Straightening pass whose three uniforms are all fixed by the constructor. The aspect comes from
 * the frame size, and the zoom from the angle and that aspect. onBindValues sends all three on
 * every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Straightens the image: turns it by angle (radians) about the centre, taking the aspect of
 * width x height into account, and zooms in so no corner is left empty.
 */
public class FocusFilter extends BaseImageFilter {
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float angle;\n" +
                "uniform float aspect;\n" +
                "uniform float zoom;\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 p = textureCoordinate - vec2(0.5);\n" +
                "    p.x *= aspect;\n" +
                "    p = vec2(cos(angle) * p.x - sin(angle) * p.y, sin(angle) * p.x + cos(angle) * p.y) / zoom;\n" +
                "    p.x /= aspect;\n" +
                "    gl_FragColor = texture2D(inputImageTexture, p + vec2(0.5));\n" +
                "}\n";
    private float angle = 0.0f;
    private int angleLocation;
    private float aspect = 1.0f;
    private int aspectLocation;
    private float zoom = 1.0f;
    private int zoomLocation;

    /**
     * A width or height of zero or less leaves aspect at 1, treating the frame as square.
     */
    public FocusFilter(float angle, int width, int height) {
        super(FRAGMENT_SHADER);
        this.angle = angle;
        if (width > 0 && height > 0) {
            aspect = (float) width / height;
        }
        // longSide is the ratio of the long side to the short side, at least 1 whichever way the
        // frame is turned. For 400 x 300 it is 1.333.
        float longSide = Math.max(aspect, 1.0f / aspect);
        // Example: angle 0.1 rad at 400 x 300 gives 0.995 + 0.0998 × 1.333 ≈ 1.128, so the shader
        // divides offsets by 1.128 and samples nearer the centre. Angle 0 gives exactly 1, meaning
        // no zoom. abs makes the zoom the same for either turning direction.
        zoom = (float) (Math.cos(Math.abs(angle)) + Math.sin(Math.abs(angle)) * longSide);
    }

    @Override
    public void onInit() {
        super.onInit();
        angleLocation = GLES20.glGetUniformLocation(getProgram(), "angle");
        aspectLocation = GLES20.glGetUniformLocation(getProgram(), "aspect");
        zoomLocation = GLES20.glGetUniformLocation(getProgram(), "zoom");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(angleLocation, angle);
        setFloat(aspectLocation, aspect);
        setFloat(zoomLocation, zoom);
    }
}
