/*
 * Shifts colours by luminance band. The shader computes each pixel's luminance, reads a weight
 * from each of the shadow, midtone and highlight maps, and adds the weighted sum of the nine
 * percent values to the colour. The constructor stores the percents as three float vectors, onInit
 * resolves their uniform locations once the program exists, and onBindValues uploads them on each
 * bind. The maps come in through setMapBitmaps.
 */
package com.meltavex.filter.gpuimage.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.ThreeInputFilter;

/**
 * Colour balance of the base pass's output. The nine values are percent shifts for the shadows,
 * the midtones and the highlights, each as cyan-red, magenta-green and yellow-blue. The three maps
 * weigh the shadows, midtones and highlights by luminance (red channel, read across at row .5).
 */
public class ToneMapFilter extends ThreeInputFilter {
	private final float[] shadows;
	private final float[] midtones;
	private final float[] highlights;
	private int shadowsLocation;
	private int midtonesLocation;
	private int highlightsLocation;

	public ToneMapFilter(int shadowCyanRed, int shadowMagentaGreen, int shadowYellowBlue,
			int midCyanRed, int midMagentaGreen, int midYellowBlue,
			int highlightCyanRed, int highlightMagentaGreen, int highlightYellowBlue) {
		// Example: a shadow cyan-red of 20 with a shadow weight of 0.5 and the other weights at 0
		// gives shift.r = 20 * 0.5 / 100 = 0.1. Negative percents lower their channel, the result
		// is clamped to 0..1, and the input alpha is kept.
		super("precision mediump float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "uniform sampler2D inputImageTexture4;\n"
				+ "uniform vec3 shadows;\n"
				+ "uniform vec3 midtones;\n"
				+ "uniform vec3 highlights;\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "\tfloat lum = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
				+ "\tfloat s = texture2D(inputImageTexture2, vec2(lum, .5)).r;\n"
				+ "\tfloat m = texture2D(inputImageTexture3, vec2(lum, .5)).r;\n"
				+ "\tfloat h = texture2D(inputImageTexture4, vec2(lum, .5)).r;\n"
				+ "\tvec3 shift = (shadows * s + midtones * m + highlights * h) / 100.0;\n"
				+ "\tgl_FragColor = vec4(clamp(color.rgb + shift, 0.0, 1.0), color.a);\n"
				+ "}\n");
		// The ints widen to float because the uniforms are vec3, and each array's order is red,
		// green, blue as the shader adds it.
		shadows = new float[]{shadowCyanRed, shadowMagentaGreen, shadowYellowBlue};
		midtones = new float[]{midCyanRed, midMagentaGreen, midYellowBlue};
		highlights = new float[]{highlightCyanRed, highlightMagentaGreen, highlightYellowBlue};
	}

	@Override
	public void onInit() {
		super.onInit();
		shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
		midtonesLocation = GLES20.glGetUniformLocation(getProgram(), "midtones");
		highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
	}

	@Override
	public void onBindValues() {
		super.onBindValues();
		setFloatVec3(shadowsLocation, shadows);
		setFloatVec3(midtonesLocation, midtones);
		setFloatVec3(highlightsLocation, highlights);
	}

	/**
	 * Argument order matters because the shader reads the shadow weight from inputImageTexture2,
	 * the midtone weight from 3 and the highlight weight from 4.
	 */
	public void setMapBitmaps(Bitmap shadowMap, Bitmap midtoneMap, Bitmap highlightMap) {
		setLiftMaps(shadowMap, midtoneMap, highlightMap);
	}
}
