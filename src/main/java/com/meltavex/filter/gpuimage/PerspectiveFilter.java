/*
 * Warps an image through a projective (four-corner) mapping on the GPU. The constructor turns four
 * control points in texture space into eight coefficients once. onInit finds their uniform
 * locations, and onDraw uploads them each frame. The shader maps each output coordinate through
 * those coefficients to a source coordinate and samples the input there.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class PerspectiveFilter extends BaseImageFilter
{
    /**
     * Coefficient values are computed only in the constructor, and each one pairs with the uniform
     * location next to it.
     */
    private int a11Location;
    private float a11Value;
    private int a12Location;
    private float a12Value;
    private int a13Location;
    private float a13Value;

    private int a21Location;
    private float a21Value;
    private int a22Location;
    private float a22Value;
    private int a23Location;
    private float a23Value;

    private int a31Location;
    private float a31Value;
    private int a32Location;
    private float a32Value;


    /**
     * cpt must have at least four points, indexed 0 to 3, in texture coordinates. The points
     * (0,0), (1,0), (1,1) and (0,1) in that order give a11 = a22 = 1 and zero for the rest, which
     * leaves the image unchanged.
     */
    public PerspectiveFilter(PointF[] cpt)
    {
        // Coordinates are centred on 0.5 before the mapping and shifted back after it. The result
        // is clamped, so source points outside the texture repeat its edge pixels.
        super("varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float a11;\n"
            + "uniform highp float a12;\n"
            + "uniform highp float a13;\n"
            + "uniform highp float a21;\n"
            + "uniform highp float a22;\n"
            + "uniform highp float a23;\n"
            + "uniform highp float a31;\n"
            + "uniform highp float a32;\n"
            + "void main()\n"
            + "{\n"
            + "     highp vec2 pCoordinate;\n"
            + "     highp float den = (a11*a22 - a12*a21 - a13*a22*(textureCoordinate.x-0.5) - a22*a23*(textureCoordinate.x-0.5) + a13*a21*(textureCoordinate.y-0.5) + a21*a23*(textureCoordinate.y-0.5));\n"
            + "     pCoordinate.x = (a21*a32 - a22*a31 + a22*(textureCoordinate.x-0.5) - a21*(textureCoordinate.y-0.5))/den;\n"
            + "     pCoordinate.y = -(a11*a32 - a12*a31 + a12*(textureCoordinate.x-0.5) - a11*(textureCoordinate.y-0.5) - a13*a32*(textureCoordinate.x-0.5)"
            + "                 - a23*a32*(textureCoordinate.x-0.5) + a13*a31*(textureCoordinate.y-0.5) + a23*a31*(textureCoordinate.y-0.5))/den;\n"
            + "     pCoordinate = clamp(pCoordinate+0.5,0.0,1.0);\n"
            + "     lowp vec4 textureColor = texture2D(inputImageTexture, pCoordinate);\n"
            + "     gl_FragColor = textureColor;\n"
            + "}\n"
        );
        // Centring on 0.5 matches the shader, which also works on textureCoordinate - 0.5.
        float cx0 = cpt[0].x - 0.5f;
        float cx1 = cpt[1].x - 0.5f;
        float cx2 = cpt[2].x - 0.5f;
        float cx3 = cpt[3].x - 0.5f;

        float cy0 = cpt[0].y - 0.5f;
        float cy1 = cpt[1].y - 0.5f;
        float cy2 = cpt[2].y - 0.5f;
        float cy3 = cpt[3].y - 0.5f;

        // This shared denominator is 2 for the unit-square example. It is 0 when, for example, all
        // four points coincide, and then float division gives infinity or NaN instead of an
        // exception.
        float den = cx0*cy1 - cx1*cy0 - cx0*cy3 + cx1*cy2 - cx2*cy1 + cx3*cy0 + cx2*cy3 - cx3*cy2;
        // Each coefficient is a closed-form ratio over den. The a*1 and a*2 values mix x with y
        // products, while a13 and a23 are the projective terms that the shader's per-pixel
        // denominator uses.
        this.a11Value = (2*cx0*cx2*cy1 - 2*cx1*cx2*cy0 - 2*cx0*cx3*cy1 + 2*cx1*cx3*cy0 - 2*cx0*cx2*cy3 + 2*cx0*cx3*cy2 + 2*cx1*cx2*cy3 - 2*cx1*cx3*cy2)/den;
        this.a21Value = -(2*cx0*cx1*cy2 - 2*cx0*cx2*cy1 - 2*cx0*cx1*cy3 + 2*cx1*cx3*cy0 + 2*cx0*cx2*cy3 - 2*cx2*cx3*cy0 - 2*cx1*cx3*cy2 + 2*cx2*cx3*cy1)/den;
        this.a31Value = (cx0*cx1*cy2 - cx1*cx2*cy0 - cx0*cx1*cy3 + cx0*cx3*cy1 - cx0*cx3*cy2 + cx2*cx3*cy0 + cx1*cx2*cy3 - cx2*cx3*cy1)/den;

        this.a12Value = (2*cx0*cy1*cy2 - 2*cx1*cy0*cy2 - 2*cx0*cy1*cy3 + 2*cx1*cy0*cy3 - 2*cx2*cy0*cy3 + 2*cx3*cy0*cy2 + 2*cx2*cy1*cy3 - 2*cx3*cy1*cy2)/den;
        this.a22Value = -(2*cx1*cy0*cy2 - 2*cx2*cy0*cy1 - 2*cx0*cy1*cy3 + 2*cx3*cy0*cy1 + 2*cx0*cy2*cy3 - 2*cx3*cy0*cy2 - 2*cx1*cy2*cy3 + 2*cx2*cy1*cy3)/den;
        this.a32Value = (cx0*cy1*cy2 - cx2*cy0*cy1 - cx1*cy0*cy3 + cx3*cy0*cy1 - cx0*cy2*cy3 + cx2*cy0*cy3 + cx1*cy2*cy3 - cx3*cy1*cy2)/den;

        this.a13Value = (2*cx0*cy2 - 2*cx2*cy0 - 2*cx0*cy3 - 2*cx1*cy2 + 2*cx2*cy1 + 2*cx3*cy0 + 2*cx1*cy3 - 2*cx3*cy1)/den;
        this.a23Value = (2*cx0*cy1 - 2*cx1*cy0 - cx0*2*cy2 + cy0*(2*cx2) + cx1*2*cy3 - 2*cx3*cy1 - 2*cx2*cy3 + 2*cx3*cy2)/den;
    }

    @Override
    public void onInit()
    {
        super.onInit();

        // The uniform lookups below go through getProgram(), and the names must match the shader's
        // a11..a32 declarations.
        GLES20.glUseProgram(getProgram());
        a11Location = GLES20.glGetUniformLocation(getProgram(), "a11");
        a12Location = GLES20.glGetUniformLocation(getProgram(), "a12");
        a13Location = GLES20.glGetUniformLocation(getProgram(), "a13");
        a21Location = GLES20.glGetUniformLocation(getProgram(), "a21");
        a22Location = GLES20.glGetUniformLocation(getProgram(), "a22");
        a23Location = GLES20.glGetUniformLocation(getProgram(), "a23");
        a31Location = GLES20.glGetUniformLocation(getProgram(), "a31");
        a32Location = GLES20.glGetUniformLocation(getProgram(), "a32");
    }

    @Override
    public void onDraw()
    {
        super.onDraw();

        // glUniform1f writes to the program currently in use, so these uploads rely on this
        // filter's program being active after super.onDraw().
        GLES20.glUniform1f(a11Location, a11Value);
        GLES20.glUniform1f(a12Location, a12Value);
        GLES20.glUniform1f(a13Location, a13Value);

        GLES20.glUniform1f(a21Location, a21Value);
        GLES20.glUniform1f(a22Location, a22Value);
        GLES20.glUniform1f(a23Location, a23Value);

        GLES20.glUniform1f(a31Location, a31Value);
        GLES20.glUniform1f(a32Location, a32Value);
    }
}
