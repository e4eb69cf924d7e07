/*
 * Sorts every pixel by hue into one of six bands or one of the blend zones between them, shifts
 * its channels by that band's factor, then applies a master brightness and clamps, all inside the
 * fragment shader. The constructor fixes both shader sources and stores the seven factors as
 * fractions. onInit must run after the program links so it can look up one uniform location per
 * factor. onDraw then resends all seven stored fields through the public setters on every frame.
 * The float fields are the shared state: setters write them, onDraw reads them, and each location
 * field pairs with exactly one of them.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Applies a per-hue-band brightness change to each pixel on the GPU. There are six bands of 30
 * degrees each, centred on red, yellow, green, cyan, blue and magenta. Between neighbouring bands
 * there are 30-degree zones that mix the two band values linearly. A master brightness is then
 * applied to the whole image.
 */
public class SelectiveColorFilter extends BaseImageFilter {

    /**
     * Uniform handles are filled in by onInit. They stay 0 until then, so setters called before
     * init upload to location 0 rather than to the intended uniform.
     */
    private int allImgBrightnessLocation;

    /**
     * Handle for the shader's redBrightness uniform, written only by setRedBrightness. The five
     * band handles below follow the same pattern, one per colour, and each must stay paired with
     * its own float field; swapping two lookups in onInit would send one band's factor to another
     * band's hue range without any GL error.
     */
    private int redBrightnessLocation;
    private int greenBrightnessLocation;
    private int blueBrightnessLocation;
    private int cyanBrightnessLocation;
    private int magentaBrightnessLocation;
    private int yellowBrightnessLocation;
    /**
     * These hold fractions, not percentages. The constructor divides its arguments by 100, but the
     * setters store their argument unchanged, so 0.5 here equals 50 passed to the constructor.
     */
    private float allImgBrightness;
    /**
     * Red is the only band that wraps: it covers hue above 345 through 360 and from 0 to 15. It
     * also feeds the zones 15..45 (with yellow) and 315..345 (with magenta). Example: hue 340
     * gives Bili = 1 - (340 - 315) / 30 ≈ 0.167 as magenta's weight, so red's weight there is
     * about 0.833.
     */
    private float redBrightness;
    /**
     * Green covers hue above 105 up to 135, centred on 120, and shares the zones 75..105 with
     * yellow and 135..165 with cyan. In 75..105 green is the second term: at hue 100, Bili = 1 -
     * 25 / 30 ≈ 0.167, so with yellow 0.6 and green 0 the blended factor is 0.6 * 0.167 ≈ 0.1.
     */
    private float greenBrightness;
    /**
     * Blue covers hue above 225 up to 255, centred on 240, and shares 195..225 with cyan and
     * 255..285 with magenta. If the blended factor in a zone comes out exactly 0, for instance
     * blue 0.3 and magenta -0.3 at hue 270 where Bili is 0.5, neither branch runs and the pixel
     * keeps its colour, because the temporary starts as a copy of it.
     */
    private float blueBrightness;
    /**
     * Cyan covers hue above 165 up to 195, centred on 180, and shares 135..165 with green and
     * 195..225 with blue. Throughout this band red is the smallest channel, so a positive factor
     * raises red the most, since it has the widest gap to the maximum.
     */
    private float cyanBrightness;
    /**
     * Magenta covers hue above 285 up to 315, centred on 300, and shares 255..285 with blue and
     * 315..345 with red. A factor of -1 takes every channel down to the smallest one: r=0.6,
     * g=0.2, b=0.6 sits at hue 300, and red and blue become 0.6 + 0.4 * -1 = 0.2.
     */
    private float magentaBrightness;
    /**
     * Yellow covers hue above 45 up to 75, centred on 60, and shares 15..45 with red and 75..105
     * with green. Hue exactly 45 still falls in the red-yellow zone, but there Bili = 1 - 30 / 30
     * = 0, so only yellow's factor applies, matching the band just above. Ties for the maximum
     * take the red formula first: r = g = 0.6, b = 0.2 gives hue 60 * 0.4 / 0.4 = 60.
     */
    private float yellowBrightness;


    /**
     * All seven values at zero leave every band and the master brightness untouched. The shader
     * then only recomputes and clamps each pixel.
     */
    public SelectiveColorFilter() {

        // Goes through the full constructor, so the shader source and the percentage scaling are
        // the same as for explicit values. No GL work happens here; the uniforms are only
        // reachable after onInit.
        this(0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Arguments are percentages, normally expected in -100..100. Each one is divided by 100 before
     * it is stored. A positive band value pulls the other channels of a matching pixel up toward
     * its largest channel. A negative one pushes channels away from that level, scaled by their
     * distance from the smallest channel.
     */
    public SelectiveColorFilter(float allImgBrightness, float redBrightness, float greenBrightness, float blueBrightness, float cyanBrightness, float magentaBrightness, float yellowBrightness) {
        // The fragment shader derives hue in degrees from the largest and smallest channels. Grey
        // pixels, where max equals min, get hue 0 and fall into the red band, but their adjustment
        // is zero because every channel already equals max and min. Example for red: take r=0.8,
        // g=0.2, b=0.2 with redBrightness 0.5. Green becomes 0.2+(0.8-0.2)*0.5=0.5, so the pixel
        // moves toward grey at 0.8. With -0.5, red becomes 0.8+(0.8-0.2)*-0.5=0.5. In a blend zone
        // such as hue 30, Bili is 1-(30-15)/30=0.5, so the factor used is the plain average of red
        // and yellow. The master step moves every channel toward 1.0 for positive values and
        // toward 0 for negative ones. The final clamp keeps results in 0..1, and alpha is always
        // written as 1.0.
        super("" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "" +
                        "varying highp vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        "\n" +
                        " uniform highp float allImgBrightness;\n" +
                        " uniform highp float redBrightness;\n" +
                        " uniform highp float greenBrightness;\n" +
                        " uniform highp float blueBrightness;\n" +
                        " \n" +
                        " uniform highp float cyanBrightness;\n" +
                        " uniform highp float magentaBrightness;\n" +
                        " uniform highp float yellowBrightness;\n" +
                        " \n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     lowp vec4 textureColorsrc = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     \n" +
                        "     highp float r = textureColorsrc.r;\n" +
                        "     highp float g = textureColorsrc.g;\n" +
                        "     highp float b = textureColorsrc.b;\n" +
                        "     \n" +
                        "     highp float maxValue = max(r, max(g, b));\n" +
                        "     highp float minValue = min(r, min(g, b));\n" +
                        "     \n" +
                        "     highp vec3 color; " +
                        "    highp float hue = 0.0;\n" +
                        "     if (maxValue == minValue)\n" +
                        "     {\n" +
                        "         hue = 0.0;\n" +
                        "     }\n" +
                        "     else if (maxValue == r && g >= b)\n" +
                        "     {\n" +
                        "         hue = 60.0 * (g - b) / (maxValue - minValue);\n" +
                        "     }\n" +
                        "     else if (maxValue == r && g < b)\n" +
                        "     {\n" +
                        "         hue = 60.0 * (g - b) / (maxValue - minValue) + 360.0;\n" +
                        "     }\n" +
                        "     else if (maxValue == g)\n" +
                        "     {\n" +
                        "         hue = 60.0 * (b - r) / (maxValue - minValue) + 120.0;\n" +
                        "     }\n" +
                        "     else if (maxValue == b)\n" +
                        "     {\n" +
                        "         hue = 60.0 * (r - g) / (maxValue - minValue) + 240.0;\n" +
                        "     }\n" +
                        "     highp vec4 textureColor;\n" +
                        "     textureColor=textureColorsrc;\n" +

                        "     highp vec3 textureColorTmp;\n" +
                        "     textureColorTmp=textureColor.rgb;\n" +

                        "     highp vec3 textureColorTmp2;\n" +
                        "     textureColorTmp2=textureColor.rgb;\n" +
                        "     \n" +
                        "     highp float Bili;\n" +
                        "     highp float BiliRes;\n" +
                        "     if ((hue > 345.0 && hue <= 360.0) || (hue >= 0.0 && hue <= 15.0))\n" +
                        "     {\n" +
                        "         if(redBrightness>0.0)\n" +
                        "         {\n" +
                        "            textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*redBrightness;\n" +
                        "         }\n" +
                        "         else if(redBrightness<0.0)\n" +
                        "         {\n" +
                        "            textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*redBrightness;\n" +
                        "         }\n" +
                        "\n" +
                        "     }\n" +
                        "     else if (hue > 15.0 && hue <= 45.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-15.0)/30.0;\n" +
                        "         \n" +
                        "         BiliRes=redBrightness*Bili+yellowBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         \n" +
                        "        \n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +
                        "     else if (hue > 45.0 && hue <= 75.0)\n" +
                        "     {\n" +
                        "         if(yellowBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*yellowBrightness;\n" +
                        "         }\n" +
                        "         else if(yellowBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*yellowBrightness;\n" +
                        "         }\n" +
                        "     }\n" +
                        "     else if (hue > 75.0 && hue <= 105.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-75.0)/30.0;\n" +
                        "         BiliRes=yellowBrightness*Bili+greenBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         \n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +
                        "     else if (hue > 105.0 && hue <= 135.0)\n" +
                        "     {\n" +
                        "         if(greenBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*greenBrightness;\n" +
                        "         }\n" +
                        "         else if(greenBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*greenBrightness;\n" +
                        "         }\n" +
                        "     }\n" +
                        "     else if (hue > 135.0 && hue <= 165.0)\n" +
                        "     {\n" +
                        "         \n" +
                        "         Bili=1.0-(hue-135.0)/30.0;\n" +
                        "         BiliRes=greenBrightness*Bili+cyanBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*BiliRes;\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*BiliRes;\n" +
                        "             }\n" +
                        "         }\n" +
                        "        else\n" +
                        "        {\n" +
                        "            if(BiliRes>0.0)\n" +
                        "            {\n" +
                        "                textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*BiliRes;\n" +
                        "            }\n" +
                        "            else if(BiliRes<0.0)\n" +
                        "            {\n" +
                        "                textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*BiliRes;\n" +
                        "            }\n" +
                        "        }\n" +
                        "         \n" +
                        "\n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +
                        "     else if((hue > 165.0 && hue <= 195.0))\n" +
                        "     {\n" +
                        "         if(cyanBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*cyanBrightness;\n" +
                        "         }\n" +
                        "         else if(cyanBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*cyanBrightness;\n" +
                        "         }\n" +
                        "     }\n" +
                        "     else if (hue > 195.0 && hue <= 225.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-195.0)/30.0;\n" +
                        "         BiliRes=cyanBrightness*Bili+blueBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +
                        "         {\n" +
                        "             if (BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb = textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "\n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +
                        "     else if (hue > 225.0 && hue <= 255.0)\n" +
                        "     {\n" +
                        "         if(blueBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*blueBrightness;\n" +
                        "         }\n" +
                        "         else if(blueBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*blueBrightness;\n" +
                        "         }\n" +
                        "     }\n" +
                        "     else if (hue > 255.0 && hue <= 285.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-255.0)/30.0;\n" +
                        "         BiliRes=blueBrightness*Bili+magentaBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         \n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +
                        "     else if (hue > 285.0 && hue <= 315.0)\n" +
                        "     {\n" +
                        "         if(magentaBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*magentaBrightness;\n" +
                        "         }\n" +
                        "         else if(magentaBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*magentaBrightness;\n" +
                        "         }\n" +
                        "     }\n" +
                        "     else if (hue > 315.0 && hue <= 345.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-315.0)/30.0;\n" +
                        "         BiliRes=magentaBrightness*Bili+redBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         \n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +
                        "     if (allImgBrightness>0.0)\n" +
                        "     {\n" +
                        "         textureColor.rgb = vec3(textureColor.rgb+(vec3(1.0)-textureColor.rgb)*allImgBrightness);\n" +
                        "     }\n" +
                        "     else if (allImgBrightness<0.0)\n" +
                        "     {\n" +
                        "         textureColor.rgb = vec3(textureColor.rgb+textureColor.rgb*allImgBrightness);\n" +
                        "     }\n" +
                        "     \n" +
                        "     gl_FragColor = vec4(clamp( textureColor.rgb,vec3(0.0),vec3(1.0)),1.0);\n" +
                        " }\n");


        // Converts the percentage to a fraction; 100 becomes 1.0, which makes the master step turn
        // every pixel white.
        this.allImgBrightness = allImgBrightness / 100;

        // Same percentage-to-fraction conversion for each band. The shader multiplies these values
        // directly, so an unscaled 50 would push channels far outside 0..1 before the clamp.
        this.redBrightness = redBrightness / 100;
        // Example: passing -30 for green stores -0.3. A pixel r=0.2, g=0.6, b=0.2 has hue 120, so
        // green becomes 0.6 + (0.6 - 0.2) * -0.3 = 0.48. Red and blue are already at the minimum,
        // so they stay at 0.2.
        this.greenBrightness = greenBrightness / 100;
        this.blueBrightness = blueBrightness / 100;
        this.cyanBrightness = cyanBrightness / 100;
        this.magentaBrightness = magentaBrightness / 100;
        // None of these assignments depends on another, and no uniform is sent here; the values
        // first reach the shader through the setters that onDraw calls.
        this.yellowBrightness = yellowBrightness / 100;
    }


    /**
     * Uniform locations can only be looked up once the program is linked, so this must follow
     * super.onInit. The name strings must match the uniform names declared in the fragment shader
     * exactly.
     */
    @Override
    public void onInit() {
        // The parent builds the program that getProgram returns below, so the location lookups
        // have to come after this call.
        super.onInit();

        // A name the shader does not declare or use yields -1, and an upload to -1 is silently
        // ignored by GL.
        allImgBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "allImgBrightness");
        // Each result goes into the field that the matching setter writes through. The seven
        // lookups can run in any order, since each one only reads the program.
        redBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "redBrightness");
        greenBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "greenBrightness");
        blueBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "blueBrightness");
        cyanBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "cyanBrightness");
        magentaBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "magentaBrightness");
        yellowBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "yellowBrightness");
    }

    /**
     * Takes a fraction, not a percentage, because no division by 100 happens here. The uniform
     * write goes through setFloat, so it only reaches the GPU once the program is initialised.
     */
    public void setRedBrightness(float redBrightness) {
        // No range check is made. Values past 1 overshoot the largest channel, values below -1 go
        // past the smallest, and only the shader's final clamp to 0..1 bounds the result. For
        // example, 2.0 on r=0.8, g=0.2, b=0.2 gives green 0.2 + 0.6 * 2 = 1.4, which is clamped to
        // 1.0.
        this.redBrightness = redBrightness;
        setFloat(redBrightnessLocation, this.redBrightness);
    }

    /**
     * Every band value is re-uploaded on each draw from the stored fields. A value set before
     * onInit therefore still reaches the shader on the first frame.
     */
    @Override
    public void onDraw() {
        // super.onDraw runs first. The rest of this method only sets uniforms and draws nothing
        // itself.
        super.onDraw();
        // Passes the stored fractions back through the setters. This assigns each field to itself,
        // so the values are not rescaled again.
        setAllImgBrightness(allImgBrightness);
        setRedBrightness(redBrightness);
        setGreenBrightness(greenBrightness);
        setBlueBrightness(blueBrightness);

        // The order of these calls has no effect on the frame, because each writes a separate
        // uniform and reads only its own field.
        setCyanBrightness(cyanBrightness);
        setMagentaBrightness(magentaBrightness);
        setYellowBrightness(yellowBrightness);
    }

    /**
     * Fraction, not percentage; see setRedBrightness.
     */
    public void setGreenBrightness(float greenBrightness) {
        // Example at hue 120: r=0.2, g=0.6, b=0.2 with 0.5 gives r = b = 0.2 + 0.4 * 0.5 = 0.4,
        // which halves their gap to green.
        this.greenBrightness = greenBrightness;
        setFloat(greenBrightnessLocation, this.greenBrightness);
    }

    /**
     * Fraction, not percentage; see setRedBrightness.
     */
    public void setBlueBrightness(float blueBrightness) {
        // Example at hue 240: r=0.2, g=0.2, b=0.6 with -0.5 gives b = 0.6 + 0.4 * -0.5 = 0.4. Red
        // and green sit at the minimum, so they do not move.
        this.blueBrightness = blueBrightness;
        setFloat(blueBrightnessLocation, this.blueBrightness);
    }

    /**
     * Fraction, not percentage; see setRedBrightness.
     */
    public void setCyanBrightness(float cyanBrightness) {
        // Example at hue 180: r=0.2, g=0.6, b=0.6 with 0.25 gives r = 0.2 + 0.4 * 0.25 = 0.3.
        // Green and blue are at the maximum, so they stay at 0.6.
        this.cyanBrightness = cyanBrightness;
        setFloat(cyanBrightnessLocation, this.cyanBrightness);
    }

    /**
     * Fraction, not percentage; see setRedBrightness.
     */
    public void setMagentaBrightness(float magentaBrightness) {
        // Example at hue 300: r=0.6, g=0.2, b=0.6 with 0.5 gives g = 0.2 + 0.4 * 0.5 = 0.4,
        // halfway to the other two channels.
        this.magentaBrightness = magentaBrightness;
        setFloat(magentaBrightnessLocation, this.magentaBrightness);
    }

    /**
     * Fraction, not percentage; see setRedBrightness.
     */
    public void setYellowBrightness(float yellowBrightness) {
        // Example at hue 60: r=0.6, g=0.6, b=0.2 with 1.0 gives b = 0.2 + 0.4 * 1 = 0.6, a flat
        // grey at the maximum. A factor of exactly 1 does this to every pixel inside the band.
        this.yellowBrightness = yellowBrightness;
        setFloat(yellowBrightnessLocation, this.yellowBrightness);
    }

    /**
     * Fraction, not percentage. Positive values move every channel toward white and negative
     * values toward black before the final clamp.
     */
    public void setAllImgBrightness(float allImgBrightness) {
        // Applied after the band step, to every pixel. Example: a channel at 0.4 becomes 0.4 + 0.6
        // * 0.5 = 0.7 with 0.5, and 0.4 + 0.4 * -0.5 = 0.2 with -0.5. A value of -1 turns every
        // pixel black.
        this.allImgBrightness = allImgBrightness;
        setFloat(allImgBrightnessLocation, this.allImgBrightness);
    }


}
