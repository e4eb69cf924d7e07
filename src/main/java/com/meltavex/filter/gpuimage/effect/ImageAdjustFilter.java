/*
 * Applies up to eight photo adjustments in one fragment pass, each driven by its own uniform. Each
 * value lives in a Java field, and its setter stores the value and uploads it. onInit looks up the
 * ten uniform locations after the base class builds the program, and onInitialized replays every
 * setter so values chosen earlier reach the shader. Contrast and temperature work in a YUV space,
 * saturation in HSV, and the other tools on RGB curves.
 */
package com.meltavex.filter.gpuimage.effect;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;

/**
 * The shader's helpers are plain curves. fadeRaisedSFunction and tintRaiseShadowsCurve are
 * per-channel cubics, bowRgbChannels and softOverlayBlend are powers, and easeInOutSigmoid is a
 * two-sided power around 0.5. rgbToYuv puts luma in r and the blue and red differences, scaled by
 * 1/1.772 and 1/1.402, in g and b; yuvToRgb inverts it. rgb_to_hsv adds 1e-10 to its divisors, so
 * grey and black pixels cause no division by zero.
 */
public class ImageAdjustFilter extends BaseImageFilter{

	/**
	 * Uniform handles set by onInit; until then they hold Java's default 0.
	 */
	private int brightnessLocation;
	private int contrastLocation;
	private int saturationLocation;
	private int temperatureLocation;
	private int vignetteLocation;
	private int fadeLocation;
	private int tintShadowsIntensityLocation;
	private int tintHighlightsIntensityLocation;
	private int tintShadowsColorLocation;
	private int tintHighlightsColorLocation;
	
	/**
	 * All tools start at 0, which means off. Values are cached so that onInitialized can upload
	 * them once the program exists.
	 */
	private float brightness=0.0f;
	private float contrast=0.0f;
	private float saturation=0.0f;
	private float temperature=0.0f;
	private float vignette=0.0f;
	private float fade=0.0f;
	private float tintShadowsIntensity=0.0f;
	private float tintHighlightsIntensity=0.0f;
	/**
	 * These arrays are stored by reference by the setters, so later changes to a caller's array
	 * are re-uploaded by onInitialized.
	 */
	private float[] tintShadowsColor={0.0f,0.0f,0.0f};
	private float[] tintHighlightsColor={0.0f,0.0f,0.0f};
	
	/**
	 * One pass applies up to eight tools in a fixed order: fade, shadow tint, highlight tint,
	 * saturation, contrast, temperature, brightness, vignette. A tool is skipped when the absolute
	 * value of its uniform is 0.01 or less. With everything at 0, only the HSV round trip and the
	 * final clamp touch the pixel.
	 */
	public ImageAdjustFilter()
	{
		// The colour is clamped before each pow-based step, because GLSL pow is undefined for a
		// negative base.
		super("precision mediump float;\n"
				+" uniform sampler2D inputImageTexture;\n"
				+" varying vec2 textureCoordinate;\n"
				+" const float splines_shadows_offset = 0.250000;\n"
				+" const float splines_shadowsNeg_offset = 0.750000;\n"
				+" uniform float brightness;\n"
				+" uniform float contrast;\n"
				+" uniform float saturation;\n"
				+" uniform float temperature;\n"
				+" uniform float vignette;\n"
				+" uniform float fade;\n"
				+" uniform float tintShadowsIntensity;\n"
				+" uniform float tintHighlightsIntensity;\n"
				+" uniform vec3 tintShadowsColor;\n"
				+" uniform vec3 tintHighlightsColor;\n"
				+"\n"
				+" // magnitude can be around the range ~ -1.0 -> 1.0\n"
				+" vec3 bowRgbChannels(vec3 inVal, float mag) {\n"
				+"\n"
				+"     vec3 outVal;\n"
				+"     float power = 1.0 + abs(mag);\n"
				+"\n"
				+"     if (mag < 0.0) {\n"
				+"         power = 1.0 / power;\n"
				+"     }\n"
				+"\n"
				+"     outVal.r = 1.0 - pow((1.0 - inVal.r), power);\n"
				+"     outVal.g = 1.0 - pow((1.0 - inVal.g), power);\n"
				+"     outVal.b = 1.0 - pow((1.0 - inVal.b), power);\n"
				+"\n"
				+"     return outVal;\n"
				+"\n"
				+" }\n"
				+"\n"
				+" float powerBow(float inVal, float mag) {\n"
				+"     float outVal;\n"
				+"     float power = 1.0 + abs(mag);\n"
				+"\n"
				+"     if (mag > 0.0) {\n"
				+"         power = 1.0 / power;\n"
				+"     }\n"
				+"     inVal = 1.0 - inVal;\n"
				+"     outVal = pow((1.0 - inVal), power);\n"
				+"\n"
				+"     return outVal;\n"
				+" }\n"
				+"\n"
				+" vec3 rgb_to_hsv(vec3 c) {\n"
				+"     vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n"
				+"     vec4 p = c.g < c.b ? vec4(c.bg, K.wz) : vec4(c.gb, K.xy);\n"
				+"     vec4 q = c.r < p.x ? vec4(p.xyw, c.r) : vec4(c.r, p.yzx);\n"
				+"\n"
				+"     float d = q.x - min(q.w, q.y);\n"
				+"     float e = 1.0e-10;\n"
				+"     return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n"
				+" }\n"
				+"\n"
				+" vec3 hsv_to_rgb(vec3 c) {\n"
				+"     vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);\n"
				+"     vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);\n"
				+"     return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);\n"
				+" }\n"
				+"\n"
				+" float getLuma(vec3 rgbP) {\n"
				+"     return  (0.299 * rgbP.r) +\n"
				+"     (0.587 * rgbP.g) +\n"
				+"     (0.114 * rgbP.b);\n"
				+" }\n"
				+"\n"
				+" vec3 rgbToYuv(vec3 inP) {\n"
				+"     vec3 outP;\n"
				+"     outP.r = getLuma(inP);\n"
				+"     outP.g = (1.0/1.772)*(inP.b - outP.r);\n"
				+"     outP.b = (1.0/1.402)*(inP.r - outP.r);\n"
				+"     return outP;\n"
				+" }\n"
				+"\n"
				+"\n"
				+" vec3 yuvToRgb(vec3 inP) {\n"
				+"     float y = inP.r;\n"
				+"     float u = inP.g;\n"
				+"     float v = inP.b;\n"
				+"     vec3 outP;\n"
				+"     outP.r = 1.402 * v + y;\n"
				+"     outP.g = (y - (0.299 * 1.402 / 0.587) * v -\n"
				+"               (0.114 * 1.772 / 0.587) * u);\n"
				+"     outP.b = 1.772 * u + y;\n"
				+"     return outP;\n"
				+" }\n"
				+"\n"
				+"\n"
				+" vec3 adjustTemperature(float tempDelta, vec3 inRgb) {\n"
				+"     vec3 yuvVec;\n"
				+"\n"
				+"     if (tempDelta > 0.0 ) {\n"
				+"         yuvVec =  vec3(0.1765, -0.1255, 0.0902);\n"
				+"     } else {\n"
				+"         yuvVec = -vec3(0.0588,  0.1569, -0.1255);\n"
				+"     }\n"
				+"     vec3 yuvColor = rgbToYuv(inRgb);\n"
				+"\n"
				+"     float luma = yuvColor.r;\n"
				+"\n"
				+"     float curveScale = sin(luma * 3.14159); // a hump\n"
				+"\n"
				+"     yuvColor += 0.375 * tempDelta * curveScale * yuvVec;\n"
				+"     inRgb = yuvToRgb(yuvColor);\n"
				+"     return inRgb;\n"
				+" }\n"
				+"\n"
				+" float linearRamp(float minVal, float maxVal, float value) {\n"
				+"     return clamp((value - minVal)/(maxVal - minVal), 0.0, 1.0);\n"
				+" }\n"
				+"\n"
				+" float easeInOutSigmoid(float value, float strength) {\n"
				+"     float t = 1.0 / (1.0 - strength);\n"
				+"     if (value > 0.5) {\n"
				+"         return 1.0 - pow(2.0 - 2.0 * value, t) * 0.5;\n"
				+"     } else {\n"
				+"         return pow(2.0 * value, t) * 0.5;\n"
				+"     }\n"
				+" }\n"
				+"\n"
				+" vec3 softOverlayBlend(vec3 a, float mag) {\n"
				+"     return pow(a, vec3(1.0 / (1.0 - mag)));\n"
				+" }\n"
				+"\n"
				+"\n"
				+"\n"
				+" vec3 fadeRaisedSFunction(vec3 color) {\n"
				+"     vec3 co1 = vec3(-0.9772);\n"
				+"     vec3 co2 = vec3(1.708);\n"
				+"     vec3 co3 = vec3(-0.1603);\n"
				+"     vec3 co4 = vec3(0.2878);\n"
				+"\n"
				+"     vec3 comp1 = co1 * pow(vec3(color), vec3(3.0));\n"
				+"     vec3 comp2 = co2 * pow(vec3(color), vec3(2.0));\n"
				+"     vec3 comp3 = co3 * vec3(color);\n"
				+"     vec3 comp4 = co4;\n"
				+"\n"
				+"     vec3 finalComponent = comp1 + comp2 + comp3 + comp4;\n"
				+"     vec3 difference = finalComponent - color;\n"
				+"     vec3 scalingValue = vec3(0.9);\n"
				+"\n"
				+"     return color + (difference * scalingValue);\n"
				+" }\n"
				+"\n"
				+" vec3 tintRaiseShadowsCurve(vec3 color) {\n"
				+"     vec3 co1 = vec3(-0.003671);\n"
				+"     vec3 co2 = vec3(0.3842);\n"
				+"     vec3 co3 = vec3(0.3764);\n"
				+"     vec3 co4 = vec3(0.2515);\n"
				+"\n"
				+"     vec3 comp1 = co1 * pow(color, vec3(3.0));\n"
				+"     vec3 comp2 = co2 * pow(color, vec3(2.0));\n"
				+"     vec3 comp3 = co3 * color;\n"
				+"     vec3 comp4 = co4;\n"
				+"\n"
				+"     return comp1 + comp2 + comp3 + comp4;\n"
				+" }\n"
				+"\n"
				+" vec3 fadeAdjust(vec3 texel, float fadeVal) {\n"
				+"     vec3 faded = fadeRaisedSFunction(texel);\n"
				+"     return (texel * (1.0 - fadeVal)) + (faded * fadeVal);\n"
				+" }\n"
				+"\n"
				+" vec3 tintShadows(vec3 texel, vec3 tintColor, float tintAmount) {\n"
				+"     vec3 raisedShadows = tintRaiseShadowsCurve(texel);\n"
				+"\n"
				+"     vec3 tintedShadows = mix(texel, raisedShadows, tintColor);\n"
				+"     vec3 tintedShadowsWithAmount = mix(texel, tintedShadows, tintAmount);\n"
				+"\n"
				+"     return clamp(tintedShadowsWithAmount, 0.0, 1.0);\n"
				+" }\n"
				+"\n"
				+" vec3 tintHighlights(vec3 texel, vec3 tintColor, float tintAmount) {\n"
				+"     vec3 loweredHighlights = vec3(1.0) - tintRaiseShadowsCurve(vec3(1.0) - texel);\n"
				+"\n"
				+"     vec3 tintedHighlights = mix(texel, loweredHighlights, (vec3(1.0) - tintColor));\n"
				+"     vec3 tintedHighlightsWithAmount = mix(texel, tintedHighlights, tintAmount);\n"
				+"\n"
				+"     return clamp(tintedHighlightsWithAmount, 0.0, 1.0);\n"
				+" }\n"
				+" void main() {\n"
				+"     vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n"
				+"     vec4 inputTexel = texel;\n"
				+"     const float TOOL_ON_EPSILON = 0.01;\n"
				+"\n"
				+"\n"
				+"     if (abs(fade) > TOOL_ON_EPSILON ) {\n"
				+"         texel =clamp(texel,0.0,1.0);\n"
				+"         texel.rgb = fadeAdjust(texel.rgb, fade);\n"
				+"     }\n"
				+"\n"
				+"     if (abs(tintShadowsIntensity) > TOOL_ON_EPSILON) {\n"
				+"         texel.rgb = tintShadows(texel.rgb, tintShadowsColor, tintShadowsIntensity * 2.0);\n"
				+"     }\n"
				+"\n"
				+"     if (abs(tintHighlightsIntensity) > TOOL_ON_EPSILON) {\n"
				+"         texel.rgb = tintHighlights(texel.rgb, tintHighlightsColor, tintHighlightsIntensity * 2.0);\n"
				+"     }\n"
				+"\n"
				+"     vec3 hsv = rgb_to_hsv(texel.rgb);\n"
				+"\n"
				+"     if (abs(saturation) > TOOL_ON_EPSILON) {\n"
				+"         float saturationFactor = 1.0 + saturation;\n"
				+"         hsv.y = hsv.y * saturationFactor;\n"
				+"         hsv.y = clamp(hsv.y, 0.0, 1.0);\n"
				+"     }\n"
				+"\n"
				+"     texel.rgb = hsv_to_rgb(hsv);\n"
				+"\n"
				+"     if (abs(contrast) > TOOL_ON_EPSILON) {\n"
				+"         float strength = contrast * 0.5; // adjust range to useful values\n"
				+"\n"
				+"         texel =clamp(texel,0.0,1.0);\n"
				+"         vec3 yuv = rgbToYuv(texel.rgb);\n"
				+"         yuv.x = easeInOutSigmoid(yuv.x, strength);\n"
				+"         yuv.y = easeInOutSigmoid(yuv.y + 0.5, strength * 0.65) - 0.5;\n"
				+"         yuv.z = easeInOutSigmoid(yuv.z + 0.5, strength * 0.65) - 0.5;\n"
				+"         texel.rgb = yuvToRgb(yuv);\n"
				+"     }\n"
				+"     \n"
				+"     if (abs(temperature)>TOOL_ON_EPSILON)\n"
				+"     {\n"
				+"         texel.rgb=adjustTemperature(temperature,texel.rgb);\n"
				+"     }\n"
				+"     \n"
				+"     if (abs(brightness)>TOOL_ON_EPSILON)\n"
				+"     {\n"
				+"         texel =clamp(texel,0.0,1.0);\n"
				+"         texel.rgb=bowRgbChannels(texel.rgb,brightness);\n"
				+"     }\n"
				+"     \n"
				+"     if (abs(vignette)>TOOL_ON_EPSILON)\n"
				+"     {\n"
				+"         texel =clamp(texel,0.0,1.0);\n"
				+"         texel.rgb=softOverlayBlend(texel.rgb,vignette);\n"
				+"     }\n"
				+"     gl_FragColor=clamp(texel,0.0,1.0);\n"
				+"    }");
	}
	
	@Override
	public void onInit()
	{
		// Must run first, because getProgram() has no program until the base class initialises it.
		super.onInit();
		// Each name must match a uniform in the shader string. glGetUniformLocation returns -1 for
		// a name that is not an active uniform, and GLES ignores uniform calls at -1, so that
		// tool's uniform stays at 0 and the tool stays off.
		brightnessLocation=GLES20.glGetUniformLocation(getProgram(), "brightness");
		contrastLocation=GLES20.glGetUniformLocation(getProgram(), "contrast");
		saturationLocation=GLES20.glGetUniformLocation(getProgram(), "saturation");
		temperatureLocation=GLES20.glGetUniformLocation(getProgram(), "temperature");
		vignetteLocation=GLES20.glGetUniformLocation(getProgram(), "vignette");
		fadeLocation=GLES20.glGetUniformLocation(getProgram(), "fade");
		tintShadowsIntensityLocation=GLES20.glGetUniformLocation(getProgram(), "tintShadowsIntensity");
		tintHighlightsIntensityLocation=GLES20.glGetUniformLocation(getProgram(), "tintHighlightsIntensity");
		tintShadowsColorLocation=GLES20.glGetUniformLocation(getProgram(), "tintShadowsColor");
		tintHighlightsColorLocation=GLES20.glGetUniformLocation(getProgram(), "tintHighlightsColor");
	}
	
	@Override
	public void onInitialized() {
		// Pushes every cached value, including those set before the uniform locations were known.
		super.onInitialized();
		// The replay order has no effect on the picture: each setter writes only its own uniform,
		// and the shader fixes the order in which the tools run.
		setBrightness(brightness);
		setContrast(contrast);
		setSaturation(saturation);
		setTemperature(temperature);
		setVignette(vignette);
		setFade(fade);
		setTintShadowsIntensity(tintShadowsIntensity);
		setTintHighlightsIntensity(tintHighlightsIntensity);
		setTintShadowsColor(tintShadowsColor);
		setTintHighlightsColor(tintHighlightsColor);
	}
	
	/**
	 * Each setter caches its value and then uploads it. A value with magnitude 0.01 or less
	 * switches that tool off in the shader.
	 */
	public void setBrightness(float brightness)
	{
		// The shader turns each channel into 1 - (1 - x)^p, with p = 1 + |brightness| for positive
		// values and its reciprocal for negative ones, so black and white stay fixed. Example: at
		// 0.5, a channel of 0.5 gets p 1.5 and becomes 0.646; at -0.5, p is 0.667 and the result
		// is 0.370.
		this.brightness=brightness;
		setFloat(brightnessLocation, this.brightness);
	}
	
	/**
	 * Keep the value below 2.0. The shader's sigmoid exponent is 1/(1-contrast/2), which divides
	 * by zero at 2.0.
	 */
	public void setContrast(float contrast)
	{
		// The shader halves the value and uses t = 1/(1 - contrast/2) as the sigmoid exponent on
		// luma, with 0.65 of that strength on the two colour differences after shifting them by
		// 0.5; inputs 0, 0.5 and 1 stay fixed. Example: contrast 1 gives t 2, so luma 0.25 falls
		// to 0.125 and 0.75 rises to 0.875; contrast -1 gives t 0.667, which lifts 0.25 to 0.315.
		this.contrast=contrast;
		setFloat(contrastLocation, this.contrast);
	}
	
	public void setSaturation(float saturation)
	{
		// Multiplies the HSV saturation by 1 + saturation and clamps it to 0..1, leaving hue and
		// value alone. Example: 0.5 turns a saturation of 0.4 into 0.6; a value of -1 or less
		// gives grey at the pixel's largest channel.
		this.saturation=saturation;
		setFloat(saturationLocation, this.saturation);
	}
	
	public void setTemperature(float temperature)
	{
		// The shader shifts the pixel's YUV by 0.375 * temperature * sin(pi * luma) along one of
		// two fixed vectors, chosen by the sign. The sine is 0 at luma 0 and 1, so black and white
		// are left in place. Example: temperature 1 at luma 0.5 adds 0.066 to Y, -0.047 to the
		// blue difference and 0.034 to the red difference. No clamp follows until the next
		// clamping step.
		this.temperature=temperature;
		setFloat(temperatureLocation, this.temperature);
	}
	
	/**
	 * Keep the value below 1.0, because the exponent is 1/(1-vignette). Negative values brighten:
	 * -1 gives exponent 0.5.
	 */
	public void setVignette(float vignette)
	{
		// The exponent is the same for every pixel, with no term for position. Example: 0.5 gives
		// exponent 2, so a channel of 0.5 drops to 0.25 while 0 and 1 stay.
		this.vignette=vignette;
		setFloat(vignetteLocation, this.vignette);
	}
	
	public void setFade(float fade)
	{
		// Fade mixes each channel with a point 0.9 of the way to a cubic curve. At fade 1, black
		// rises to about 0.259 and white falls to about 0.872; fade 0.5 gives half of each shift.
		this.fade=fade;
		setFloat(fadeLocation, this.fade);
	}
	
	public void setTintShadowsIntensity(float tintShadowsIntensity)
	{
		// The shader mixes by intensity * 2, so 0.5 applies the raised-shadows curve in full and
		// larger values overshoot before tintShadows clamps. Each colour component weights its own
		// channel: with colour (1, 0, 0) and intensity 0.5, a black pixel's red rises to 0.2515
		// while green and blue stay 0.
		this.tintShadowsIntensity=tintShadowsIntensity;
		setFloat(tintShadowsIntensityLocation, this.tintShadowsIntensity);
	}
	
	public void setTintHighlightsIntensity(float tintHighlightsIntensity)
	{
		// Doubled in the shader like the shadow intensity, so 0.5 applies the lowered-highlights
		// curve in full.
		this.tintHighlightsIntensity=tintHighlightsIntensity;
		setFloat(tintHighlightsIntensityLocation, this.tintHighlightsIntensity);
	}
	
	/**
	 * Expects at least three components, as red, green and blue in 0..1. The array itself is kept,
	 * not a copy.
	 */
	public void setTintShadowsColor(float[] tintShadowsColor)
	{
		this.tintShadowsColor=tintShadowsColor;
		setFloatVec3(tintShadowsColorLocation,tintShadowsColor);
	}
	
	/**
	 * The shader uses 1 minus each component, so a component of 0 pulls that channel fully onto
	 * the lowered-highlight curve.
	 */
	public void setTintHighlightsColor(float[] tintHighlightsColor)
	{
		// Example: colour (1, 1, 0) at intensity 0.5 leaves a white pixel's red and green at 1 and
		// lowers its blue to 1 - 0.2515 = 0.7485.
		this.tintHighlightsColor=tintHighlightsColor;
		setFloatVec3(tintHighlightsColorLocation, tintHighlightsColor);
	}
	
}
