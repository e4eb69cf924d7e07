/*
 * Adjusts saturation and brightness in HSV space using a lookup table read from the second input
 * texture. The integer ratio is negated on the Java side and sent to the shader on every bind; its
 * sign picks the direction and its magnitude sets the strength in percent.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class SaturationTableFilter extends TwoInputFilter {

    /**
     * The table is read at height 0.5. Its blue channel (ratio above 0) or green channel (below 0)
     * gives the target saturation, scaled as value × 255 × 0.01, so a byte of 50 targets 0.5. The
     * saturation change is boosted ×1.5 for v below 0.3, tapering to ×1 at v=0.5. A positive ratio
     * also subtracts half of a red-channel term sampled at v, weighted fully at s=0.25 and applied
     * fully to hues below 40° or from 350°, fading to none across 40°–50° and 300°–350°. It also
     * nudges hues between about 15° and 55° upward by at most 3°.
     */
    private static final String SATURATION_FRAGMENT_SHADER = "precision mediump float;   \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform int ratio;\n" +
            "vec4 lookTable(float location)\n" +
            "{\n" +
            "   vec4 result;\n" +
            "   result = texture2D(inputImageTexture2, vec2(location,0.5));\n" +
            "   return result;\n" +
            "}\n" +
            " vec3 rgb_to_hsv(vec3 c) {\n" +
            "     vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n" +
            "     vec4 p = c.g < c.b ? vec4(c.bg, K.wz) : vec4(c.gb, K.xy);\n" +
            "     vec4 q = c.r < p.x ? vec4(p.xyw, c.r) : vec4(c.r, p.yzx);\n" +
            "     \n" +
            "     float d = q.x - min(q.w, q.y);\n" +
            "     float e = 1.0e-10;\n" +
            "     return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n" +
            " }\n" +
            " vec3 hsv_to_rgb(vec3 c) {\n" +
            "     vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);\n" +
            "     vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);\n" +
            "     return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);\n" +
            " }\n" +
            "void main()\n" +
            " {\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 hsv = rgb_to_hsv(textureColor.rgb);\n" +
            "    float h = hsv.r;\n" +
            "    float s = hsv.g;\n" +
            "    float v = hsv.b;\n" +
            "\n" +
            "   float end_s;\n" +
            "   float radio_abs;\n" +
            "   if(ratio<0) radio_abs = float(-ratio);\n" +
            "   else radio_abs = float(ratio);\n" +
            "   float r = radio_abs*0.01;\n" +
            "   vec4 looks = lookTable(s);\n" +
            "   if(ratio == 0) gl_FragColor = textureColor;\n" +
            "   else if(ratio > 0)   {\n" +
            "       \n" +
            "        end_s = 0.01 *255.0*looks.b;\n" +
            "   }\n" +
            "   else \n" +
            "   {\n" +
            "       end_s = 0.01 * 255.0*looks.g;\n" +
            "   }\n" +
            "   float delta_s = end_s - s;\n" +
            "   \n" +
            "   if(v<0.3) delta_s = delta_s*(1.5);\n" +
            "   else if(v<0.5) delta_s = delta_s*(2.25 - 2.5*v);\n" +
            "   \n" +
            "   float delta_v = 0.0;\n" +
            "   float refine_s = 0.0;\n" +
            "   vec4 lookv = lookTable(v);\n" +
            "   if(ratio>0)\n" +
            "   {\n" +
            "       if(v<0.1||v>=0.95) delta_v = 0.0;\n" +
            "       else if(v>= 0.3&&v<0.75) delta_v = 0.02;\n" +
            "       else delta_v = 0.01;\n" +
            "\n" +
            "       refine_s = 0.01*255.0*lookv.r;\n" +
            "\n" +
            "       if(s<0.25) refine_s = refine_s*(4.0*s);\n" +
            "       else refine_s = refine_s*(4.0*(1.0-s)/3.0);\n" +
            "\n" +
            "       if(h>5.0/36.0 && h<30.0/36.0) refine_s = 0.0;\n" +
            "       else if(h>4.0/36.0 && h<=5.0/36.0) refine_s = refine_s * (5.0-h*36.0);\n" +
            "       else if(h>=30.0/36.0 && h<35.0/36.0) refine_s = refine_s *(7.2*h -6.0);\n" +
            "       if(h<0.152&&h>0.042) h = h +r*min(1.0/120.0,1.0/60.0 -0.15*abs(h-35.0/360.0));\n" +
            "   }\n" +
            "   else\n" +
            "   {\n" +
            "           if (v < 0.06 || v >= 0.99) delta_v = 0.0;\n" +
            "           else if (v < 0.16 || v >= 0.96) delta_v = -0.01;\n" +
            "           else if (v < 0.18 || v >= 0.94) delta_v = -0.02;\n" +
            "           else if (v < 0.20 || v >= 0.92) delta_v = -0.03;\n" +
            "           else if (v < 0.22 || v >= 0.88) delta_v = -0.04;\n" +
            "           else if (v < 0.24 || v >= 0.85) delta_v = -0.05;\n" +
            "           else if (v < 0.29 || v >= 0.81) delta_v = -0.06;\n" +
            "           else if (v < 0.35 || v >= 0.74) delta_v = -0.07;\n" +
            "           else if (v < 0.44 || v >= 0.68) delta_v = -0.08;\n" +
            "           else delta_v = -0.09;\n" +
            "    }\n" +
            "       if(s<0.2) delta_v = delta_v*5.0*s;\n" +
            "       else if(s>0.3) delta_v= delta_v*1.428*(1.0-s);\n" +
            "       v =v+ delta_v * r;\n" +
            "       s =s+ (delta_s - refine_s*0.5) * r; \n" +
            "       v = clamp(v,0.0,1.0);\n" +
            "       s = clamp(s,0.0,1.0);\n" +
            "       \n" +
            "       hsv.r = h;\n" +
            "       hsv.g = s;\n" +
            "       hsv.b = v;\n" +
            "       vec3 rgb = hsv_to_rgb(hsv);\n" +
            "       gl_FragColor = vec4(rgb,textureColor.a);\n" +
            "       if(ratio == 0) gl_FragColor = textureColor;\n" +
            "     \n" +
            " }"
            ;
    private int ratioLocation;
    /**
     * Brightness moves by a small step. A positive ratio adds 0.02 for v in 0.3–0.75, 0.01
     * elsewhere, and nothing below 0.1 or from 0.95. A negative ratio subtracts up to 0.09 in the
     * 0.44–0.68 midtones and less toward the ends. The step is scaled by 5s below s=0.2 and by
     * 1.428(1−s) above 0.3. Both changes are then multiplied by |ratio| × 0.01 and clamped to 0–1.
     * Ratio 0 returns the input pixel, and alpha is always kept.
     */
    private int ratio;

    /**
     * A caller's ratio of 50 reaches the shader as −50, selecting the green-channel target and the
     * darkening steps at half strength.
     */
    public SaturationTableFilter(int ratio) {
        super(SATURATION_FRAGMENT_SHADER);
        // the shader receives the ratio with its sign inverted
        this.ratio = -ratio;
    }

    public SaturationTableFilter() {
        // A ratio of 0 makes the shader pass pixels through unchanged.
        this(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Leaves this program current while the uniform is looked up.
        GLES20.glUseProgram(getProgram());
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setInteger(ratioLocation, ratio);
    }
}
