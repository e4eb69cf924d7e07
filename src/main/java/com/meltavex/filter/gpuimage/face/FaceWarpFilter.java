/*
 * Performs an edge-preserving smoothing of the first input, and keeps it only where a mask allows.
 * buildShaderString generates a fragment shader that averages a square grid of taps. Each tap's
 * per-channel weight falls to zero as its colour departs from the centre pixel. The tolerance for
 * that falloff is read from a lookup texture, sampled along its middle row at the centre pixel's
 * brightest channel. Where the mask's red exceeds 0.5, the smoothed colour is blended with the
 * original by value; elsewhere the original passes through. onInit finds the uniforms,
 * onInitialized uploads the texel sizes and value, and onDrawArraysPre binds the mask and lookup
 * textures before each draw.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;
import com.meltavex.filter.gpuimage.TwoInputFilter2;

import java.util.Locale;

public class FaceWarpFilter extends TwoInputFilter2{
    private int widthOffsetLocation;
    private float widthOffset;

    private int heightOffsetLocation;
    private float heightOffset;

    private int valueLocation;
    private float value;


    private BaseImageFilter secondInputFilter = null;
    private int width;
    private int height;

    // Builds the fragment shader with a sampling grid of at most 5x5 taps spread over the radius.
    private static String buildShaderString(int radius,float smoothParam){
        // Trace for radius 1: (1+3)/2 = 2, max gives 2, min(2,1) = 1 and min(1,2) = 1, so the grid
        // is 3x3. Any radius of 2 or more ends at 2, which makes a 5x5 grid.
        int detailRadius = radius;
        int preDetailRadius = ( detailRadius + 3) / 2;
        detailRadius = Math.max(preDetailRadius, 2);
        preDetailRadius = Math.min(detailRadius, radius);
        detailRadius = Math.min(preDetailRadius,2);
        // The taps are spread so that the outer ring reaches the full radius. Radius 8 gives a
        // step of 4.0 texels and offsets of -8, -4, 0, 4 and 8.
        float fDetailStep = ((radius*1.0f)/detailRadius);
        String preStr = " varying highp vec2 textureCoordinate;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform sampler2D inputImageTexture3;\n" +
                " uniform highp float texelWidthOffset;\n" +
                " uniform highp float texelHeightOffset;\n" +
                " uniform highp float value;\n" +
                "     \n" +
                "     void main()\n" +
                "     {\n" +
                "     mediump vec4 sum = vec4(0.0);\n" +
                "     lowp vec4 nowdata=texture2D(inputImageTexture, textureCoordinate);\n" +
                "     lowp vec4 nowdata2=texture2D(inputImageTexture2, textureCoordinate);\n" +
                "     lowp vec4 datatmp;\n" +
                "     mediump vec4 weight = vec4(1.0);\n" +
                "     mediump vec4 k;\n" +
                "     sum += nowdata;\n" +
                "     mediump float tdm=max(max(nowdata.r,nowdata.g),nowdata.b);\n" +
                "     mediump vec4 paraArray =  texture2D(inputImageTexture3, vec2(tdm, 0.5));\n" +
                "     paraArray = paraArray/8.0;\n";

        for (int j = -detailRadius; j <= detailRadius; j++)
        {
            for (int i = -detailRadius; i <= detailRadius; i++)
            {
                // Locale.US keeps the decimal separator a period, as GLSL requires. The cast
                // applies to j or i only, so the product stays a float. j scales the horizontal
                // offset and i scales the vertical one.
                String vec2Str = String.format(Locale.US, "-vec2(%.2f*texelWidthOffset,%.2f*texelHeightOffset)",(int) j* fDetailStep,(int) i* fDetailStep);
                // The weight is 1 for an identical colour and drops linearly to 0 once a channel
                // differs by 2.5 × paraArray.g. The (0,0) tap is the centre itself, so it adds the
                // centre a second time with weight 1.
                preStr += String.format("    datatmp = texture2D(inputImageTexture, textureCoordinate%s);\n" +
                        "    k = clamp(vec4(1.0) - abs(datatmp-nowdata)/(2.5*paraArray.g),0.0,1.0);\n" +
                        "    weight += k;\n" +
                        "    sum += k*datatmp;\n", vec2Str);
            }
        }

        // weight starts at 1 because the centre was already added to sum, and the 0.000001 keeps
        // the division finite. A value of 1.0 makes mix return the original colour, while 0.0
        // gives the fully smoothed one. Inside the mask, alpha is forced to 1.
        preStr +=    "sum = clamp(sum/(weight+0.000001),0.0,1.0);\n" +
                "     if (nowdata2.r>0.5)\n     {\n" +
                "       sum.rgb = mix(sum.rgb,nowdata.rgb,value);\n" +
                ";           gl_FragColor=vec4(sum.rgb,1.0);\n" +
                "     }\n" +
                "     else\n" +
                "     {\n" +
                "     gl_FragColor=nowdata;\n" +
                "     }\n" +
                "     }\n";
        return preStr;
    }

    public FaceWarpFilter(int detailRadius, float smoothParam,int width,int height){
        super(buildShaderString(detailRadius,smoothParam));
        this.width = width;
        this.height = height;
        // value is set only here and sent in onInitialized. With 1.0, the mix inside the mask
        // returns the unsmoothed colour.
        value = 1.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        valueLocation = GLES20.glGetUniformLocation(getProgram(),"value");
        widthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }

    public void setSecondInputFilter(BaseImageFilter secondInputFilter){
        this.secondInputFilter = secondInputFilter;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        updateTexelOffsets();
        setFloat(valueLocation,value);
    }

    @Override
    protected void onDrawArraysPre() {
        // This is re-read on every draw, so the mask follows that filter's current output. When no
        // filter is set, secondTexture keeps whatever was assigned to it before.
        if (secondInputFilter != null)
            secondTexture = secondInputFilter.getOutputTexture();

        // The mask goes to texture unit 3 and the lookup table to unit 4. Each sampler uniform
        // gets the matching unit number, and each coordinate buffer is rewound so
        // glVertexAttribPointer reads from its first vertex.
        GLES20.glEnableVertexAttribArray(secondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(secondTextureUniform, 3);
        secondTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(secondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, secondTextureCoordinatesBuffer);

        GLES20.glEnableVertexAttribArray(thirdTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thirdTexture);
        GLES20.glUniform1i(thirdTextureUniform, 4);
        thirdTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(thirdTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, thirdTextureCoordinatesBuffer);
    }

    public void updateTexelOffsets(){
        widthOffset = 1.0f / width;
        heightOffset = 1.0f / height;
        setFloat(widthOffsetLocation, widthOffset);
        setFloat(heightOffsetLocation, heightOffset);
    }
}
