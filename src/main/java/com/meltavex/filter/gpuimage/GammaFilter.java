/*
 * Vignette pass: each pixel's distance from the texture centre sets how far it is mixed towards a
 * solid colour, and alpha is kept. gamma, range and levels live in fields and are re-sent every
 * frame: the first two in onBindValues, levels in onDraw. A setter therefore takes effect on the
 * next draw, and values set before init still reach the shader.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Darkens the corners towards the levels colour: no change within gamma of the centre, the full
 * colour at range and beyond, a smooth step between (distances in texture units).
 */
public class GammaFilter extends BaseImageFilter {
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float vignetteStart;\n" +
                "uniform float vignetteEnd;\n" +
                "uniform vec3 vignetteColor;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float d = distance(textureCoordinate, vec2(0.5, 0.5));\n" +
                "    float amount = smoothstep(vignetteStart, vignetteEnd, d);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, vignetteColor, amount), color.a);\n" +
                "}\n";
    /**
     * gamma feeds vignetteStart and range feeds vignetteEnd. GLSL leaves smoothstep undefined
     * unless gamma is below range.
     */
    private float gamma = 0.3f;
    private int gammaLocation;
    /**
     * Example with the defaults: an edge midpoint, at distance 0.5, gets smoothstep(0.3, 0.75,
     * 0.5) ≈ 0.42 of the colour. A corner, at about 0.707, gets about 0.98. Anything within 0.3 of
     * the centre gets none.
     */
    private float range = 0.75f;
    private int rangeLocation;

    public GammaFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Each field is paired with a differently named shader uniform: gamma with vignetteStart,
        // range with vignetteEnd.
        gammaLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        rangeLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    /**
     * The values are sent on every draw, so those set before init reach the shader.
     */
    @Override
    public void onBindValues() {
        super.onBindValues();
        setFloat(gammaLocation, gamma);
        setFloat(rangeLocation, range);
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
        setFloat(gammaLocation, gamma);
    }

    public void setRange(float range) {
        this.range = range;
        setFloat(rangeLocation, range);
    }

    /**
     * RGB in 0..1 for vignetteColor. The default black darkens the edges. setLevels keeps the
     * caller's array, so later edits to it reach the shader on the next draw.
     */
    private float[] levels = {0.0f, 0.0f, 0.0f};
    private int levelsLocation;

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Looked up here rather than in onInit. The program already exists because onInit ran
        // first, and onDraw only reaches its hooks after init.
        levelsLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        setFloatVec3(levelsLocation, levels);
    }

    public void setLevels(float[] levels) {
        this.levels = levels;
        setFloatVec3(levelsLocation, levels);
    }
}
