/*
 * A fade pass built on PresetFilter, with the amount fixed at construction.
 */
package com.meltavex.filter.gpuimage;

/**
 * Fades the preset's colours: blacks are lifted and whites lowered towards grey by fade (0..1).
 */
public class FadeFilter extends PresetFilter {
    private final float fade;
    private int fadeLocation;

    public FadeFilter(float fade) {
        // The fade target maps 0 to 0.15 and 1 to 0.85. fade 1 gives that fully and fade 0 leaves
        // the colour.
        super("varying highp vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform lowp float fade;\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    gl_FragColor = vec4(mix(color.rgb, 0.15 + 0.7 * color.rgb, fade), color.a);\n" +
                "}");
        this.fade = fade;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Reads the program field, so it runs after super.onInit.
        fadeLocation = android.opengl.GLES20.glGetUniformLocation(program, "fade");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sent once after initialisation; the value is final and is not sent again on each draw.
        setFloat(fadeLocation, fade);
    }
}
