/*
 * Applies two per-channel lookups in one pass, a curves texture and then a tone map, and always
 * writes alpha 1.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;

import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.R;

/**
 * Early bird, first pass: the curves texture per channel (row .5), then the Early bird map
 * (rows 1/6, 1/2, 5/6 for red, green, blue).
 */
public class EarlybirdCurveFilter extends PresetFilter {

	public EarlybirdCurveFilter() {
		// Each channel's value is the x coordinate of its own lookup, so a red of 0.25 is replaced
		// by the red found a quarter of the way across row 0.5 of the curves texture.
		super("precision lowp float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "uniform sampler2D inputImageTexture4;\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "\tvec3 texel = color.rgb;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .5)).r, texture2D(inputImageTexture2, vec2(texel.g, .5)).g, texture2D(inputImageTexture2, vec2(texel.b, .5)).b);\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture3, vec2(texel.r, .16666)).r, texture2D(inputImageTexture3, vec2(texel.g, .5)).g, texture2D(inputImageTexture3, vec2(texel.b, .83333)).b);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}

	@Override
	public int[] loadTextures(int inputTexture, Context context) {
		// Curves first and map second, matching inputImageTexture2 and inputImageTexture3.
		return loadDrawableTextures(inputTexture, context, R.drawable.earlybirdcurves, R.drawable.earlybirdmap);
	}
}
