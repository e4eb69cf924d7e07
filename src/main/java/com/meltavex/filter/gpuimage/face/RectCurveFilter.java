/*
 * Warps the image horizontally inside a rectangle, using curve lookup textures. The rectangle is
 * split into three equal columns. The left and right columns remap their x positions through the
 * second and third inputs, and the middle column keeps its x unchanged. The first input is then
 * sampled at the new x on the same row. A fourth input, sampled along the rectangle's height and
 * scaled by value, selects which row of the two curve textures is used. Alpha is always forced to
 * 1.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.ThreeInputFilter;

public class RectCurveFilter extends ThreeInputFilter{

    private int x1Location;
    private int y1Location;
    private int widthLocation;
    private int heightLocation;
    private int valueLocation;

    private float x1;
    private float y1;
    /**
     * Rectangle width as a fraction of the image width, sent as the shader's w. It is not the w
     * constructor argument.
     */
    private float width;
    private float height;
    private float value;


    public RectCurveFilter(float w,float h,float x1, float y1,float efWidth,float efHeight,float value) {

        // tmpx runs from 0 to 3 across the box. Left-column results come back in 0 to 1, and
        // right-column results get 2 added, so tmp*w/3+x1 turns them back into image x. Curves
        // that return their input reproduce the source exactly.
        super("varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " varying highp vec2 textureCoordinate3;\n" +
                " varying highp vec2 textureCoordinate4;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform sampler2D inputImageTexture3;\n" +
                " uniform sampler2D inputImageTexture4;\n" +
                " uniform highp float x1;\n" +
                " uniform highp float w;\n" +
                " uniform highp float y1;\n" +
                " uniform highp float h;\n" +
                " uniform highp float value;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     mediump vec4 textureColor;\n" +
                "     if (textureCoordinate.x>x1&&textureCoordinate.x<x1+w\n         &&textureCoordinate.y>y1&&textureCoordinate.y<y1+h)\n     {\n" +
                "         highp float tmp;\n" +
                "         highp float tmpx;\n" +
                "         highp float tmpy;\n" +
                "         tmpx= 3.0*(textureCoordinate.x - x1)/w;\n         tmpy = (textureCoordinate.y-y1)/h;\n         highp vec4 textureColor4 = texture2D(inputImageTexture4, vec2(tmpy,0.5))*value; " +
                "        if(tmpx<1.0)\n         {\n" +
                "             tmp = tmpx;\n" +
                "             mediump vec4 textureColor2 = texture2D(inputImageTexture2, vec2(tmp,textureColor4.r));\n" +
                "             tmp = textureColor2.r;\n         }\n" +
                "         else if (tmpx<2.0)\n         {\n" +
                "             tmp = tmpx;\n         }\n" +
                "         else\n         {\n" +
                "             tmp = tmpx-2.0;\n" +
                "             mediump vec4 textureColor3 = texture2D(inputImageTexture3, vec2(tmp,textureColor4.r));\n" +
                "             tmp = textureColor3.r+2.0;\n         }\n" +
                "\n         highp float tmp3 = tmp*w/3.0+x1;\n" +
                "         textureColor = texture2D(inputImageTexture, vec2(tmp3,textureCoordinate.y));\n     }\n     else\n     {\n" +
                "         textureColor = texture2D(inputImageTexture, textureCoordinate);\n     }\n     \n" +
                "     gl_FragColor = vec4(textureColor.rgb,1.0);\n }");
        // The box is widened to 1.5 × efWidth and shifted left by a quarter of efWidth, which
        // keeps its centre. Example: image width 1000, x1 400 and efWidth 200 give x1 0.35 and
        // width 0.3, spanning 0.35 to 0.65 around (400+100)/1000.
        this.x1 = (x1-efWidth/4)/w;
        this.width = 3.0f/2.0f*efWidth/w;
        // The box starts at y1 without any shift and extends toward larger y over 4/3 of efHeight.
        this.y1 = y1/h;
        this.height = efHeight*4.0f/3.0f/h;
        this.value = value;
    }

    @Override
    public void onInit() {
        super.onInit();
        x1Location = GLES20.glGetUniformLocation(getProgram(),"x1");
        y1Location = GLES20.glGetUniformLocation(getProgram(),"y1");
        widthLocation = GLES20.glGetUniformLocation(getProgram(),"w");
        heightLocation = GLES20.glGetUniformLocation(getProgram(),"h");
        valueLocation = GLES20.glGetUniformLocation(getProgram(),"value");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The uniforms are uploaded once here. The class has no setters, so the box and value stay
        // fixed for the filter's lifetime.
        setFloat(x1Location,x1);
        setFloat(y1Location,y1);
        setFloat(widthLocation,width);
        setFloat(heightLocation,height);
        setFloat(valueLocation,value);
    }
}
