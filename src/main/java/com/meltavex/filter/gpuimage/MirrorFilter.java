/*
 * Mirrors one half of the image onto the other by folding texture coordinates in the fragment
 * shader. The integer flag is fixed at construction and sent to the shader on each bind; it picks
 * the axis and which half is kept.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class MirrorFilter extends BaseImageFilter {

    /**
     * Each flag folds one axis about 0.5 and leaves the other alone. Flag 0 makes x below 0.5
     * sample from 1 − x (x=0.2 reads 0.8), and 2 does the reverse for x above 0.5. Flag 1 reflects
     * y above 0.5, and 3 reflects y at or below 0.5. Any other flag samples the coordinate
     * unchanged, giving a plain copy.
     */
    private static final String MIRROR_SIMPLE_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform int flag;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     highp vec2 vectmp;\n" +
            "     \tvectmp.x = textureCoordinate.x;\n" +
            "     \tvectmp.y = textureCoordinate.y;\n" +
            "\t  if(flag == 0)\n" +
            "\t  {\n" +
            "\t  if(vectmp.x>0.5)\n" +
            "\t\tvectmp.x = vectmp.x;\n" +
            "\t  else \n" +
            "\t\tvectmp.x = 1.0 - vectmp.x;\n" +
            "     vectmp.y = vectmp.y;\n" +
            " }\n" +
            "if(flag == 1)\n" +
            "{\n" +
            "\t  if(vectmp.y>0.5)\n" +
            "\t\tvectmp.y = 1.0 - vectmp.y;\n" +
            "\t  else \n" +
            "\t\tvectmp.y = vectmp.y;\n" +
            "     vectmp.x = vectmp.x;\n" +
            "}\n" +
            "if(flag == 2)\n" +
            "{\n" +
            "\t  if(vectmp.x>0.5)\n" +
            "\t\tvectmp.x = 1.0 - vectmp.x;\n" +
            "\t  else \n" +
            "\t\tvectmp.x = vectmp.x;\n" +
            "     vectmp.y = vectmp.y;\n" +
            "}\n" +
            "if(flag == 3)\n" +
            "{\n" +
            "\t  if(vectmp.y>0.5)\n" +
            "\t\tvectmp.y = vectmp.y;\n" +
            "\t  else \n" +
            "\t\tvectmp.y = 1.0 - vectmp.y;\n" +
            "     vectmp.x = vectmp.x;\n" +
            "}\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, vectmp);\n" +
            "     gl_FragColor = textureColor;\n" +
            " }";
    private int flag;
    private int flagLocation;

    public MirrorFilter(int f) {
        super(MIRROR_SIMPLE_FRAGMENT_SHADER);
        flag = f;
    }

    public MirrorFilter() {
        this(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looks up the int uniform after the base class has built the program.
        flagLocation = GLES20.glGetUniformLocation(getProgram(), "flag");
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setInteger(flagLocation, flag);
    }
}
