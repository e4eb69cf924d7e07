/*
 * Warps the image inside two touching circles centred on two points, using curve lookup textures.
 * The constructor turns pixel coordinates into 0..1 texture coordinates. The shader sets each
 * circle's radius to half the distance between the points, so the circles meet at the midpoint and
 * never overlap. Inside a circle, each pixel's x and y are remapped separately: the side below the
 * centre goes through the third input and the side above through the second. value chooses the
 * curve row, and the first input is sampled at the resulting point. Outside both circles the image
 * passes through, and alpha is forced to 1.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.TwoInputFilter2;

public class TwinPointWarpFilter extends TwoInputFilter2{

    private int x1Location;
    private int y1Location;
    private int x2Location;
    private int y2Location;
    private int valueLocation;

    private float x1;
    private float y1;
    private float x2;
    private float y2;
    /**
     * value is the y coordinate at which both curve textures are read, so it selects a row rather
     * than scaling anything.
     */
    private float value;

    public TwinPointWarpFilter(float width,float height,float x1,float y1,float x2,float y2,float value){
        // Trace: points (0.3,0.4) and (0.7,0.4) give r = 0.2. A pixel at x 0.35 is right of the
        // centre 0.3, so tmpx = 0.25 and xdst = curve(0.25) × 0.2 + 0.3, which is 0.35 again if
        // the curve returns its input. A pixel at 0.25 uses tmpx = (0.25 - 0.3 + 0.2)/0.2 = 0.75
        // the same way. Because lin1 + lin2 is at least 2r, at most one of the two circle tests
        // can pass.
        super("varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " varying highp vec2 textureCoordinate3;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform sampler2D inputImageTexture3;\n" +
                " uniform highp float x1;\n" +
                " uniform highp float x2;\n" +
                " uniform highp float y1;\n" +
                " uniform highp float y2;\n" +
                " uniform highp float value;\n" +
                " \n" +
                " void main()\n" +
                " {\n      " +
                " highp float r = sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)); \n" +
                "       r = r*0.5;\n" +
                "     highp vec4 textureColor;\n" +
                "     highp float lin1;\n" +
                "     highp float lin2;\n" +
                "     lin1=distance(textureCoordinate,vec2(x1,y1));\n" +
                "     lin2=distance(textureCoordinate,vec2(x2,y2));\n" +
                "     highp float x;\n" +
                "     highp float y;\n" +
                "     highp float xdst;\n" +
                "     highp float ydst;\n" +
                "\n     if (lin1<r||lin2<r)\n     {\n" +
                "         if (lin1<r)\n         {\n" +
                "             x=x1;\n" +
                "             y=y1;\n         }\n" +
                "         else if(lin2<r)\n         {\n" +
                "             x=x2;\n" +
                "             y=y2;\n         }\n         \n" +
                "         highp vec4 textureColorx;\n" +
                "         if(textureCoordinate.x<x)\n         {\n" +
                "             highp float tmpx=(textureCoordinate.x - x+r)/r;\n" +
                "             textureColorx = texture2D(inputImageTexture3, vec2(tmpx,value));\n" +
                "             xdst=textureColorx.r*r+x-r;\n         }\n" +
                "         else\n         {\n" +
                "             highp float tmpx=(textureCoordinate.x - x)/r;\n" +
                "             textureColorx = texture2D(inputImageTexture2, vec2(tmpx,value));\n" +
                "             xdst=textureColorx.r*r+x;\n         }\n" +
                "         \n" +
                "         highp vec4 textureColory;\n" +
                "         if(textureCoordinate.y<y)\n         {\n" +
                "             highp float tmpy=(textureCoordinate.y - y+r)/r;\n" +
                "             textureColory = texture2D(inputImageTexture3, vec2(tmpy,value));\n" +
                "             ydst=textureColory.r*r+y-r;\n         }\n" +
                "         else\n         {\n" +
                "             highp float tmpy=(textureCoordinate.y - y)/r;\n" +
                "             textureColory = texture2D(inputImageTexture2, vec2(tmpy,value));\n" +
                "             ydst=textureColory.r*r+y;\n         }\n" +
                "         textureColor=texture2D(inputImageTexture, vec2(xdst,ydst));\n" +
                "     }\n" +
                "     else\n" +
                "     {\n" +
                "         textureColor=texture2D(inputImageTexture, textureCoordinate);\n" +
                "     }\n" +
                "     \n     gl_FragColor = vec4(textureColor.rgb,1.0);\n }");
        // width and height are the image size in pixels. Dividing by them makes the points
        // comparable with textureCoordinate.
        this.x1 = x1/width;
        this.y1 = y1/height;
        this.x2 = x2/width;
        this.y2 = y2/height;
        this.value = value;
    }

    @Override
    public void onInit() {
        super.onInit();
        x1Location = GLES20.glGetUniformLocation(getProgram(),"x1");
        x2Location = GLES20.glGetUniformLocation(getProgram(),"x2");
        y1Location = GLES20.glGetUniformLocation(getProgram(),"y1");
        y2Location = GLES20.glGetUniformLocation(getProgram(),"y2");
        valueLocation = GLES20.glGetUniformLocation(getProgram(),"value");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // These are the only uploads. The class has no setters, so the points and value chosen at
        // construction stay in effect.
        setFloat(x1Location,x1);
        setFloat(x2Location,x2);
        setFloat(y1Location,y1);
        setFloat(y2Location,y2);
        setFloat(valueLocation,value);
    }
}
