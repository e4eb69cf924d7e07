/*
 * Sharpens the image only inside two circles, by amplifying the difference between each pixel and
 * a blurred copy (unsharp masking). For pixels within r of poi1 or poi2, the fragment shader
 * subtracts the second input from the source per channel. It adds that difference times
 * fProportion wherever the difference's magnitude exceeds iThreshold. The parameters are fixed at
 * construction, located in onInit and uploaded in onInitialized, and onDrawArraysPre binds the
 * blurred texture before each draw.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;
import com.meltavex.filter.gpuimage.TwoInputFilter;

public class PointSharpenFilter extends TwoInputFilter{

    private int thresholdLocation;
    private int proportionLocation;
    private int radiusLocation;
    private int poi1Location;
    private int poi2Location;

    /**
     * These are circle centres given as x,y in the same 0..1 texture space as textureCoordinate,
     * because the shader measures distance there. On a non-square image the circles therefore
     * cover elliptical areas in pixels.
     */
    private float[] poi1;
    private float[] poi2;
    /**
     * threshold is compared with the absolute per-channel difference, and proportion scales that
     * difference. Both are on the 0..1 colour scale.
     */
    private float threshold;
    private float proportion;
    /**
     * Circle radius in texture-coordinate units, shared by both points.
     */
    private float radius;

    private BaseImageFilter gaussFilter = null;

    public PointSharpenFilter(float[] poi1, float[] poi2, float threshold, float proportion, float radius) {
        // Worked case: source red 0.60, blurred 0.50, threshold 0.05 and proportion 1.5 give a
        // difference of 0.10, which passes, so the result is 0.60 + 0.15 = 0.75. A difference of
        // 0.03 would leave 0.60. Alpha always comes from the source.
        super("varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " \n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform lowp float iThreshold;\n" +
                " uniform lowp float fProportion;\n" +
                " uniform highp vec2 poi1;\n" +
                " uniform highp vec2 poi2;\n" +
                " uniform highp float r;\n" +
                " void main()\n" +
                " {\n" +
                "     lowp vec4 srcImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     lowp vec4 gaussImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "     lowp vec4 resrgb = srcImageColor;\n" +
                "     lowp vec4 vtmp = srcImageColor-gaussImageColor;\n" +
                "     \n" +
                "     highp float lin1;\n" +
                "     highp float lin2;\n" +
                "     lin1=distance(textureCoordinate,poi1);\n" +
                "     lin2=distance(textureCoordinate,poi2);\n" +
                "     if (lin1<r||lin2<r)\n" +
                "     {\n\n" +
                "         if (abs(vtmp.r) > iThreshold)\n" +
                "         {\n" +
                "             resrgb.r = clamp(vtmp.r*fProportion+srcImageColor.r, 0.0, 1.0);\n" +
                "         }\n" +
                "     \n" +
                "         if (abs(vtmp.g) > iThreshold)\n" +
                "         {\n" +
                "             resrgb.g = clamp(vtmp.g*fProportion+srcImageColor.g, 0.0, 1.0);\n" +
                "         }\n" +
                "     \n" +
                "         if (abs(vtmp.b) > iThreshold)\n" +
                "         {\n" +
                "             resrgb.b = clamp(vtmp.b*fProportion+srcImageColor.b, 0.0, 1.0);\n" +
                "         }\n" +
                "     }\n" +
                "     gl_FragColor =  resrgb;\n" +
                " }");
        // The arrays are kept without copying, so edits the caller makes before onInitialized
        // change what gets uploaded.
        this.poi1 = poi1;
        this.poi2 = poi2;
        this.threshold = threshold;
        this.proportion = proportion;
        this.radius = radius;
    }

    @Override
    public void onInit() {
        super.onInit();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "iThreshold");
        proportionLocation = GLES20.glGetUniformLocation(getProgram(), "fProportion");
        poi1Location = GLES20.glGetUniformLocation(getProgram(), "poi1");
        poi2Location = GLES20.glGetUniformLocation(getProgram(), "poi2");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "r");
    }

    public void setGaussFilter(BaseImageFilter filter){
        gaussFilter = filter;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(thresholdLocation,threshold);
        setFloat(proportionLocation,proportion);
        setFloatArray(poi1Location,poi1);
        setFloatArray(poi2Location,poi2);
        setFloat(radiusLocation,radius);
    }

    @Override
    protected void onDrawArraysPre() {
        // the blurred image comes from the gauss filter's output when one is set
        if (gaussFilter != null)
            secondTexture = gaussFilter.getOutputTexture();
        // The blurred input is bound to texture unit 3, and the sampler uniform is pointed at the
        // same unit. The coordinate buffer is rewound so the attribute pointer starts at its first
        // vertex.
        GLES20.glEnableVertexAttribArray(secondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(secondTextureUniform, 3);
        secondTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(secondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, secondTextureCoordinatesBuffer);
    }
}
