/*
 * Shifts each pixel's hue by an offset that depends on where that hue sits on the colour wheel,
 * leaving saturation and value alone. The six band offsets and one global offset are plain fields,
 * set once by the constructor. onInit finds their uniforms, and onDraw queues all seven every
 * frame; FilterProcessor flushes them just before the quad is drawn. In the shader the pixel goes
 * from RGB to HSV, its hue in degrees picks the band offset, the global offset is added, and the
 * result goes back to RGB.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * 按色相区间（红、黄、绿、青、蓝、品红）分别偏移色调，区间之间线性过渡
 */

public class HueSaturationFilter extends BaseImageFilter {

    /**
     * Filled in by onInit. These handles point at the shader uniforms named with the short H
     * suffix, such as redH, not at names ending in Hue.
     */
    private int allImgHueLocation;
    private int redHueLocation;
    private int greenHueLocation;
    private int blueHueLocation;
    private int cyanHueLocation;
    private int magentaHueLocation;
    private int yellowHueLocation;
    /**
     * Hue offsets in degrees, sent to the shader unscaled. Unlike the brightness filter, there is
     * no division by 100, so 30 means a 30-degree rotation.
     */
    private float allImgHue;
    /**
     * Around the wheel the bands centre on red 0, yellow 60, green 120, cyan 180, blue 240 and
     * magenta 300. Each band's offset applies in full within 15 degrees of its centre.
     */
    private float redHue;
    private float greenHue;
    private float blueHue;
    private float cyanHue;
    private float magentaHue;
    private float yellowHue;

    /**
     * All offsets zero leave each pixel's hue unchanged. Only the RGB-to-HSV-to-RGB round trip and
     * the clamp apply.
     */
    public HueSaturationFilter() {
        this(0f, 0f, 0f, 0f, 0f, 0f, 0f);
    }

    /**
     * Values are fixed at construction, since this class has no setters and onDraw re-sends these
     * fields each frame.
     */
    public HueSaturationFilter(float allImgHue, float redHue, float greenHue, float blueHue, float cyanHue, float magentaHue, float yellowHue) {
        // rgb_to_hsv returns hue in 0..1, which main scales to degrees. The tiny constant e keeps
        // grey pixels (d=0) from dividing by zero, and gives them saturation 0, so a hue shift
        // leaves them grey. The band offset is chosen like the brightness filter's bands, linearly
        // mixed across the 30-degree gaps. Example: at hue 30, Bili is 0.5, so the offset is
        // (redH+yellowH)/2. The global offset is added on top. The explicit wrap handles results
        // of 360 or more. A negative result is left as is, but hsv_to_rgb uses fract on the hue,
        // so any value wraps correctly. Example: hue 350 with offset 20 gives 370, which mod
        // brings to 10 degrees. Saturation and value are copied unchanged, and alpha is forced to
        // 1.0.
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
                "precision highp float;\n" +
                        " varying highp vec2 textureCoordinate;\n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        " uniform  float allImgH;\n" +
                        " uniform  float redH;\n" +
                        " uniform  float greenH;\n" +
                        " uniform  float blueH;\n" +
                        " \n" +
                        " uniform  float cyanH;\n" +
                        " uniform  float magentaH;\n" +
                        " uniform  float yellowH;\n" +
                        " \n" +
                        " vec3 rgb_to_hsv(vec3 c) {\n" +
                        "     vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
                        "     vec4 p = c.g < c.b ? vec4(c.bg, K.wz) : vec4(c.gb, K.xy);\n" +
                        "     vec4 q = c.r < p.x ? vec4(p.xyw, c.r) : vec4(c.r, p.yzx);\n" +
                        "     \n" +
                        "     float d = q.x - min(q.w, q.y);\n" +
                        "     float e = 1.0e-10;\n" +
                        "     return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n" +
                        " }\n" +
                        " \n" +
                        " vec3 hsv_to_rgb(vec3 c) {\n" +
                        "     vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);\n" +
                        "     vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);\n" +
                        "     return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);\n" +
                        " }\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     highp vec4 textureColorsrc = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "\n" +
                        "      vec3 hsv = rgb_to_hsv(textureColorsrc.rgb);\n" +
                        "     vec3 rgbtmp;\n" +
                        "     \n" +
                        "     //convert to hue\n" +
                        "     highp float hue;\n" +
                        "     hue = hsv.r*360.0;\n" +
                        "     \n" +
                        "     highp float addH;\n" +
                        "     addH=0.0;\n" +
                        "\n" +
                        "     highp float Bili;\n" +
                        "     highp float BiliRes;\n" +
                        "     if ((hue > 345.0 && hue <= 360.0) || (hue >= 0.0 && hue <= 15.0))\n" +
                        "     {\n" +
                        "         addH=redH;\n" +
                        "     }\n" +
                        "     else if (hue > 15.0 && hue <= 45.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-15.0)/30.0;\n" +
                        "         addH=redH*Bili+yellowH*(1.0-Bili);\n" +
                        "     }\n" +
                        "     else if (hue > 45.0 && hue <= 75.0)\n" +
                        "     {\n" +
                        "         addH=yellowH;\n" +
                        "     }\n" +
                        "     else if (hue > 75.0 && hue <= 105.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-75.0)/30.0;\n" +
                        "         addH=yellowH*Bili+greenH*(1.0-Bili);\n" +
                        "     }\n" +
                        "     else if (hue > 105.0 && hue <= 135.0)\n" +
                        "     {\n" +
                        "         addH=greenH;\n" +
                        "     }\n" +
                        "     else if (hue > 135.0 && hue <= 165.0)\n" +
                        "     {\n" +
                        "         \n" +
                        "         Bili=1.0-(hue-135.0)/30.0;\n" +
                        "         addH=greenH*Bili+cyanH*(1.0-Bili);\n" +
                        "     }\n" +
                        "     else if((hue > 165.0 && hue <= 195.0))\n" +
                        "     {\n" +
                        "         addH=cyanH;\n" +
                        "     }\n" +
                        "     else if (hue > 195.0 && hue <= 225.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-195.0)/30.0;\n" +
                        "         addH=cyanH*Bili+blueH*(1.0-Bili);\n" +
                        "     }\n" +
                        "     else if (hue > 225.0 && hue <= 255.0)\n" +
                        "     {\n" +
                        "         addH=blueH;\n" +
                        "     }\n" +
                        "     else if (hue > 255.0 && hue <= 285.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-255.0)/30.0;\n" +
                        "         addH=blueH*Bili+magentaH*(1.0-Bili);\n" +
                        "     }\n" +
                        "     else if (hue > 285.0 && hue <= 315.0)\n" +
                        "     {\n" +
                        "         addH=magentaH;\n" +
                        "     }\n" +
                        "     else if (hue > 315.0 && hue <= 345.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-315.0)/30.0;\n" +
                        "         addH=magentaH*Bili+redH*(1.0-Bili);\n" +
                        "     }\n" +
                        "     if (allImgH!=0.0)\n" +
                        "     {\n" +
                        "         addH=addH+allImgH;\n" +
                        "     }\n" +
                        "     \n" +
                        "     hue=hue+addH;\n" +
                        "     if(hue>=360.0)\n" +
                        "     {\n" +
                        "         hue=mod(hue,360.0);\n" +
                        "     }\n" +
                        "      vec3 hsvtmp;\n" +
                        "     hsvtmp.r=hue/360.0;\n" +
                        "     hsvtmp.g=hsv.g;\n" +
                        "     hsvtmp.b=hsv.b;\n" +
                        "\n" +
                        "     rgbtmp=hsv_to_rgb(hsvtmp);\n" +
                        "\n" +
                        "     gl_FragColor = vec4(clamp(rgbtmp,0.0,1.0),1.0);\n" +
                        " }\n" +
                        "");
        // Stored as given in degrees; see the field comment.
        this.allImgHue = allImgHue;
        // The parameter order is global, red, green, blue, cyan, magenta, yellow, which is not the
        // wheel order, so each value must go to the field of the same name. redHue applies in full
        // above 345 or up to 15, fades out over 15..45 towards yellow, and fades in over 315..345
        // from magenta.
        this.redHue = redHue;
        // greenHue applies in full over 105..135, fades in over 75..105 from yellow and out over
        // 135..165 to cyan. Example: at hue 100, Bili is 1 - 25/30 ≈ 0.167, so yellowHue 30 and
        // greenHue 0 give an offset of about 5 degrees, falling to 0 at 105.
        this.greenHue = greenHue;
        // blueHue applies in full over 225..255 and shares the 195..225 and 255..285 fades with
        // cyan and magenta.
        this.blueHue = blueHue;
        // cyanHue applies in full over 165..195. The fades meet the bands without a jump: at hue
        // 165, Bili is 0, which gives cyanHue exactly.
        this.cyanHue = cyanHue;
        // magentaHue applies in full over 285..315 and fades towards red over 315..345.
        this.magentaHue = magentaHue;
        // yellowHue applies in full over 45..75, fading in from red over 15..45 and out to green
        // over 75..105.
        this.yellowHue = yellowHue;
    }

    /**
     * Must follow super.onInit so the program is linked. The looked-up names must match the
     * shader's uniform declarations exactly.
     */
    @Override
    public void onInit() {
        super.onInit();

        // A name the linked program lacks yields -1, and under OpenGL ES 2.0 glUniform1f at -1
        // does nothing. A spelling mismatch therefore leaves that offset at 0 without any error.
        allImgHueLocation = GLES20.glGetUniformLocation(getProgram(), "allImgH");
        redHueLocation = GLES20.glGetUniformLocation(getProgram(), "redH");
        greenHueLocation = GLES20.glGetUniformLocation(getProgram(), "greenH");
        blueHueLocation = GLES20.glGetUniformLocation(getProgram(), "blueH");
        cyanHueLocation = GLES20.glGetUniformLocation(getProgram(), "cyanH");
        magentaHueLocation = GLES20.glGetUniformLocation(getProgram(), "magentaH");
        yellowHueLocation = GLES20.glGetUniformLocation(getProgram(), "yellowH");
    }

    /**
     * Uploads every offset on each draw. Any shader uniform left without an upload would keep its
     * GL default of 0.
     */
    @Override
    public void onDraw() {
        // Runs inside FilterProcessor.onDraw after onBindValues. These setFloat calls only queue,
        // and the queue is drained right after this hook, so the current frame already uses the
        // offsets. They are never dropped here, because onDraw returns before its hooks when the
        // pass is not initialized.
        super.onDraw();
        // The shader adds allImgHue after the band offset. It skips the addition when the value is
        // exactly 0, which gives the same sum.
        setFloat(allImgHueLocation, allImgHue);
        setFloat(redHueLocation, redHue);
        setFloat(greenHueLocation, greenHue);
        setFloat(blueHueLocation, blueHue);
        setFloat(cyanHueLocation, cyanHue);
        setFloat(magentaHueLocation, magentaHue);
        setFloat(yellowHueLocation, yellowHue);
    }
}
