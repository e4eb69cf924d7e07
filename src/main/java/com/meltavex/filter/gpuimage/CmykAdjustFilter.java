/*
 * Builds a fragment shader that shifts the red, green and blue channels of pixels that fall in one
 * chosen colour range by given cyan, magenta, yellow and black amounts, and then feeds it the
 * amounts as uniforms. buildShaderSource writes the shader text from the constructor arguments, so
 * which colour test runs and which channel updates exist is fixed when the object is made. The
 * constructor stores the same arguments as fractions. onInit looks up the uniform locations by
 * name, and onDraw pushes the stored values to them through the setters on every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class CmykAdjustFilter extends BaseImageFilter
{
    /**
     * Each *Location field holds the uniform location that onInit finds, and each value field
     * beside it holds what onDraw sends there. The float values are fractions, so 50 percent is
     * stored as 0.5.
     */
    private int colorLocation;
    private int color;
    private int typeLocation;
    private int type;
    private int cyanLocation;
    private float cyan;
    private int magentaLocation;
    private float magenta;
    private int yellowLocation;
    private float yellow;
    private int blackLocation;
    private float black;

    /**
     *
     * @param color 1:red, 2:yellow, 3:green, 4:cyan, 5:blue, 6:magenta, 7:white, 8: grey, 9:black
     * @param type 0:normal, 1:absolute
     * @param cyan cyan adjustment in percent
     * @param magenta magenta adjustment in percent
     * @param yellow yellow adjustment in percent
     * @param black black adjustment in percent
     */
    public CmykAdjustFilter(int color, int type, int cyan, int magenta, int yellow, int black)
    {
        // The integer arguments choose which blocks of shader code exist, so an adjustment whose
        // percentage is 0 here has no code, and a later setter call for that channel does not
        // change the output.
        super(buildShaderSource(color, type, cyan, magenta, yellow, black));

        this.color = color;
        this.type = type;
        // Percent is turned into a fraction to match the shader's fC..fB uniforms. For example,
        // cyan = -30 gives -0.3 and 100 gives 1.0.
        this.cyan = (float)cyan / 100.0f;
        this.magenta = (float)magenta / 100.0f;
        this.yellow = (float)yellow / 100.0f;
        this.black = (float)black / 100.0f;
    }

    private static String buildShaderSource(int color, int type, int cyan, int magenta, int yellow, int black)
    {
        // This shared prefix samples the pixel and finds its max, min and mid channels; mid comes
        // from the sum minus the other two. For r=0.8, g=0.4, b=0.2: max 0.8, min 0.2, mid 0.4.
        final String VERTEX_SHADER_SOURCE =
              "#define INFMIN 0.003\n"
            + "     #define INFMAX 0.997\n"
            + "     varying highp vec2 textureCoordinate;\n"
            + "     uniform sampler2D inputImageTexture;\n"
            + "     uniform lowp int color;\n"
            + "     uniform lowp int type;\n"
            + "     uniform lowp float fC;\n"
            + "     uniform lowp float fM;\n"
            + "     uniform lowp float fY;\n"
            + "     uniform lowp float fB;\n"
            + "     void main()\n"
            + "     {\n"
            + "         lowp vec4 srcImageColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "         lowp vec4 resrgb = srcImageColor;\n"
            + "         lowp float r=srcImageColor.r;\n"
            + "         lowp float g=srcImageColor.g;\n"
            + "         lowp float b=srcImageColor.b;\n"
            + "         int btmp=0;\n"
            + "         mediump float lim;\n"
            + "         mediump float C;\n"
            + "         mediump float M;\n"
            + "         mediump float Y;\n"
            + "         mediump float B;\n"
            + "         C=fC;\n"
            + "         M=fM;\n"
            + "         Y=fY;\n"
            + "         B=fB;\n"
            + "         mediump float maxValue = max(r, max(g, b));\n"
            + "         mediump float minValue = min(r, min(g, b));\n"
            + "         mediump float midValue = r+g+b-maxValue-minValue;\n";
        String FRAGMENT_SHADER_SOURCE = VERTEX_SHADER_SOURCE;
        // Red, green and blue (1, 3, 5) select pixels whose own channel is the max, within INFMIN,
        // and set lim = max - mid. For the pixel above and color 1, r is the max, so lim = 0.8 -
        // 0.4 = 0.4.
        if(color == 1) FRAGMENT_SHADER_SOURCE += " if(abs(r-maxValue)<INFMIN)\n"
                                               + " {\n"
                                               + "   lim=maxValue-midValue;\n"
                                               + "   btmp=1;\n"
                                               + " }\n";
        // Yellow, cyan and magenta (2, 4, 6) select pixels whose opposite channel (b, r, g) is the
        // min and set lim = mid - min.
        if(color == 2) FRAGMENT_SHADER_SOURCE += "\n"
                                               + "         if(abs(b-minValue)<INFMIN)\n"
                                               + "         {\n"
                                               + "             lim=midValue-minValue;\n"
                                               + "             btmp=1;\n"
                                               + "         }\n";
        if(color == 3) FRAGMENT_SHADER_SOURCE += "if(abs(g-maxValue)<INFMIN)\n"
                                               + "         {\n"
                                               + "             lim=maxValue-midValue;\n"
                                               + "             btmp=1;\n"
                                               + "         }\n";
        if(color == 4) FRAGMENT_SHADER_SOURCE += "if(abs(r-minValue)<INFMIN)\n"
                                               + "         {\n"
                                               + "             lim=midValue-minValue;\n"
                                               + "             btmp=1;\n"
                                               + "         }\n";
        if(color == 5) FRAGMENT_SHADER_SOURCE += " if(abs(b-maxValue)<INFMIN)\n"
                                               + "         {\n"
                                               + "             lim=maxValue-midValue;\n"
                                               + "             btmp=1;\n"
                                               + "         }\n";
        if(color == 6) FRAGMENT_SHADER_SOURCE += " if(abs(g-minValue)<INFMIN)\n"
                                               + "         {\n"
                                               + "             lim=midValue-minValue;\n"
                                               + "             btmp=1;\n"
                                               + "         }\n";
        // White weights pixels whose three channels are all above 0.5 by how far the smallest one
        // is above it. A min of 0.75 gives lim = 0.5, and a pure white pixel gives 1.0.
        if(color == 7) FRAGMENT_SHADER_SOURCE += " if (r > 0.5 && g >0.5 && b > 0.5)\n"
                                               + "        {\n"
                                               + "            lim = (min(r,min(g,b))-0.5)*2.0;\n"
                                               + "            btmp=1;\n"
                                               + "        }\n";
        // Grey skips pixels that are nearly black or nearly white in all channels. lim peaks at
        // 1.0 for r=g=b=0.5 and drops as max and min move away from 0.5.
        if(color == 8) FRAGMENT_SHADER_SOURCE += " if (!((r < INFMIN && g < INFMIN && b < INFMIN) || (r > INFMAX && g > INFMAX && b > INFMAX)))\n"
                                               + "         {\n"
                                               + "             lim = 1.0 - (abs(max(r ,max(g, b))- 0.5) + abs(min(r,min(g,b))-0.5));\n"
                                               + "             btmp=1;\n"
                                               + "         }\n";
        // Black mirrors white: all channels must be below 0.5, and lim = (0.5 - max) * 2, so a max
        // of 0.25 gives 0.5.
        if(color == 9) FRAGMENT_SHADER_SOURCE += " if (r < 0.5 && g < 0.5 && b < 0.5)\n"
                                               + "        {\n"
                                               + "            lim = (0.5-max(r, max(g, b)))*2.0;\n"
                                               + "            btmp=1;\n"
                                               + "        }\n";
        // A lim within INFMIN of zero turns the pixel off. For selected pixels, r_dec and r_inc
        // cap how far a channel may fall toward 0 or rise toward 1, scaled by lim. For r=0.8 and
        // lim=0.4: r_dec = 0.32 and r_inc = 0.08.
        FRAGMENT_SHADER_SOURCE += "if (lim < INFMIN && lim > -INFMIN)\n"
                                + "    {\n"
                                + "        btmp=0;\n"
                                + "    }\n"
                                + "if (btmp == 1)\n"
                                + "    {\n"
                                + "        mediump float r_dec = lim * r;\n"
                                + "        mediump float r_inc = lim * (1.0 - r);\n"
                                + "        mediump float g_dec = lim * g;\n"
                                + "        mediump float g_inc = lim * (1.0 - g);\n"
                                + "        mediump float b_dec = lim * b;\n"
                                + "        mediump float b_inc = lim * (1.0 - b);\n";
        // A nonzero black adds B to each of C, M and Y, so black=20 and cyan=10 give an effective
        // C of 0.3.
        if(black != 0 ) FRAGMENT_SHADER_SOURCE += "C = C+B;\n"
                                                + "         M =M+ B;\n"
                                                + "         Y =Y+ B;\n";
        // Type 1 subtracts lim times the amount, and clamps the result to [x - x_dec, x + x_inc].
        // With the pixel above and C=0.5: 0.8 - 0.2 = 0.6, which lies inside [0.48, 0.88], so r
        // becomes 0.6. Here black alone also emits all three channel lines.
        if(type==1)
        {
            if (cyan!= 0 || black != 0) FRAGMENT_SHADER_SOURCE += "r = clamp(r - lim * C, r - r_dec, r + r_inc);\n";
            if (magenta != 0 || black != 0) FRAGMENT_SHADER_SOURCE += "g = clamp(g - lim * M, g - g_dec, g + g_inc);\n";
            if (yellow != 0 || black != 0) FRAGMENT_SHADER_SOURCE += "b = clamp(b - lim * Y, b - b_dec, b + b_inc);\n";
        }
        else
        {
            // Any other type is the relative mode. Here a channel line is emitted only when its
            // own percentage is nonzero, so black changes only the channels that already have an
            // amount.
            if (cyan != 0)
            {
                // Above 0.5 the change is r_inc * C. For r=0.8, r_inc=0.08 and C=0.5, r becomes
                // 0.76. At or below 0.5 the change is capped by r_dec, so a positive C cannot push
                // the channel below zero.
                FRAGMENT_SHADER_SOURCE += "     if (r > 0.5)\n"
                                        + "                {\n"
                                        + "                    r = r - r_inc * C;\n"
                                        + "                }\n"
                                        + "                else\n"
                                        + "                {\n"
                                        + "                    r = r - min(r_inc * C, r_dec);\n"
                                        + "                }\n";
            }
            if (magenta != 0)
            {
                FRAGMENT_SHADER_SOURCE += "if (g > 0.5)\n"
                                        + "                {\n"
                                        + "                    g = g - g_inc * M;\n"
                                        + "                }\n"
                                        + "                else\n"
                                        + "                {\n"
                                        + "                    g = g - min(g_inc * M, g_dec);\n"
                                        + "                }\n";
            }
            if (yellow != 0)
            {
                FRAGMENT_SHADER_SOURCE += "if (b > 0.5)\n"
                                        + "                {\n"
                                        + "                    b = b - b_inc * Y;\n"
                                        + "                }\n"
                                        + "                else\n"
                                        + "                {\n"
                                        + "                    b = b - min(b_inc * Y, b_dec);\n"
                                        + "                }\n";
            }
        }
        // Closes the btmp block, writes the channels back with alpha kept from the source pixel,
        // and clamps everything to [0, 1].
        FRAGMENT_SHADER_SOURCE += "}\n"
                                + "     resrgb.r=r;\n"
                                + "     resrgb.g=g;\n"
                                + "     resrgb.b=b;\n"
                                + "     resrgb = clamp(resrgb,0.0,1.0);\n"
                                + "     gl_FragColor = resrgb;\n"
                                + "     }\n";

        return FRAGMENT_SHADER_SOURCE;
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // These names must match the uniform declarations in the generated source.
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "color");
        typeLocation = GLES20.glGetUniformLocation(getProgram(), "type");
        cyanLocation = GLES20.glGetUniformLocation(getProgram(), "fC");
        magentaLocation = GLES20.glGetUniformLocation(getProgram(), "fM");
        yellowLocation = GLES20.glGetUniformLocation(getProgram(), "fY");
        blackLocation = GLES20.glGetUniformLocation(getProgram(), "fB");
    }

    /**
     * Stores the fraction and sends it at once, and onDraw sends it again on each frame. Each
     * setter below follows the same pattern.
     */
    public void setCyan(float cyan)
    {
        this.cyan = cyan;
        setFloat(cyanLocation, cyan);
    }

    public void setColor(int color)
    {
        this.color = color;
        setInteger(colorLocation, color);
    }

    @Override
    public void onDraw()
    {
        super.onDraw();

        // Re-sending every stored value after the base draw keeps the uniforms equal to the fields
        // on every frame.
        setColor(color);
        setType(type);
        setCyan(cyan);
        setMagenta(magenta);
        setYellow(yellow);
        setBlack(black);
    }

    public void setMagenta(float magenta)
    {
        this.magenta = magenta;
        setFloat(magentaLocation, magenta);
    }

    public void setType(int type)
    {
        this.type = type;
        setInteger(typeLocation, type);
    }

    public void setYellow(float yellow)
    {
        this.yellow = yellow;
        setFloat(yellowLocation, yellow);
    }

    public void setBlack(float black)
    {
        this.black = black;
        setFloat(blackLocation, black);
    }

}
