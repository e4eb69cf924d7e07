/*
 * Recolours the image through a lookup map given as the second input. An integer level chooses one
 * row of the map, and the result is mixed with the input by the inherited strength. The level is
 * stored, sent on every draw, and also sent at once by setLevel. setMapSource and setMapBitmap
 * forward to setLevel and setBitmap.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Level-indexed colour lookup: the map holds one row per level from -10 to 100; each channel is
 * looked up across by its value in the row of the level.
 */
public class ColorMapFilter extends TwoInputFilter {
    /**
     * The row coordinate hits the centre of one of 111 rows. Level -10 gives 0.5 / 111, the first
     * row, and level 100 gives 110.5 / 111, the last. Each channel reads only the same channel of
     * the map, at its own value across.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform int level;\n" +
                "uniform float strength;\n" +
                "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float row = (float(level) + 10.5) / 111.0;\n" +
                "    vec3 mapped = vec3(texture2D(inputImageTexture2, vec2(color.r, row)).r,\n" +
                "                       texture2D(inputImageTexture2, vec2(color.g, row)).g,\n" +
                "                       texture2D(inputImageTexture2, vec2(color.b, row)).b);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, mapped, strength), color.a);\n" +
                "}\n";

    public ColorMapFilter() {
        super(FRAGMENT_SHADER);
    }

    private int level;
    private int levelLocation;

    @Override
    public void onInitialized() {
        super.onInitialized();
        levelLocation = GLES20.glGetUniformLocation(getProgram(), "level");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Sent on every draw, so a level set before initialisation still reaches the shader.
        setInteger(levelLocation, level);
    }

    public void setLevel(int level) {
        this.level = level;
        setInteger(levelLocation, level);
    }

    /**
     * The FACE look's name for setLevel.
     */
    public void setMapSource(int level) {
        setLevel(level);
    }

    /**
     * The FACE look's name for setBitmap.
     */
    public void setMapBitmap(android.graphics.Bitmap bitmap) {
        setBitmap(bitmap);
    }
}
