/*
 * Per-channel gain and gamma in one fragment pass. Both are held as three-float arrays, red,
 * green, blue. The uniform locations are found in onInitialized, and both arrays are sent on every
 * onDraw. setGamma also sends its new value immediately.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Levels: each channel is scaled by its gain, then raised to 1 / its gamma (above 1 brightens).
 */
public class ColorLevelsFilter extends BaseImageFilter {
    /**
     * Clamping before pow keeps the base within 0..1, where pow is defined. Example: gain 1.2 and
     * value 0.5 give 0.6; gamma 2 then gives 0.6 to the power 0.5, about 0.775, brighter. Gamma 1
     * and gain 1 leave the colour unchanged.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform vec3 gain;\n" +
                "uniform vec3 gamma;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(pow(clamp(color.rgb * gain, 0.0, 1.0), 1.0 / gamma), color.a);\n" +
                "}\n";

    private float[] gain = {1.0f, 1.0f, 1.0f};
    private float[] gamma = {1.0f, 1.0f, 1.0f};
    private int gainLocation;
    private int gammaLocation;

    public ColorLevelsFilter() {
        super(FRAGMENT_SHADER);
    }

    public ColorLevelsFilter(float redGain, float greenGain, float blueGain,
                             float redGamma, float greenGamma, float blueGamma) {
        super(FRAGMENT_SHADER);
        gain = new float[]{redGain, greenGain, blueGain};
        gamma = new float[]{redGamma, greenGamma, blueGamma};
    }

    /**
     * The same gamma for all three channels.
     */
    public void setGamma(float value) {
        // A new array, so one passed to the constructor earlier is not changed.
        gamma = new float[]{value, value, value};
        setFloatVec3(gammaLocation, gamma);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        gainLocation = GLES20.glGetUniformLocation(getProgram(), "gain");
        gammaLocation = GLES20.glGetUniformLocation(getProgram(), "gamma");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Sending on every draw lets values given before initialisation reach the shader.
        setFloatVec3(gainLocation, gain);
        setFloatVec3(gammaLocation, gamma);
    }
}
