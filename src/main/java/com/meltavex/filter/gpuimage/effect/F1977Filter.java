/*
 * Works in one pass from two drawable textures and always writes alpha 1.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;

import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.R;

/**
 * 1977: the 1977 map sets the tones per channel, then the blowout texture lightens by it.
 */
public class F1977Filter extends PresetFilter {

	public F1977Filter() {
		// Red, green and blue read rows 1/6, 1/2 and 5/6 of the map, the centres of three equal
		// bands, so each channel gets its own curve. A blowout texel of 0.5 screens at 0.15,
		// turning 0.4 into 0.49.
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
				+ "\ttexel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .16666)).r, texture2D(inputImageTexture2, vec2(texel.g, .5)).g, texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n"
				+ "\tvec3 blowout = texture2D(inputImageTexture3, textureCoordinate).rgb;\n"
				+ "\ttexel = vec3(1.0) - (vec3(1.0) - texel) * (vec3(1.0) - blowout * 0.3);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}

	@Override
	public int[] loadTextures(int inputTexture, Context context) {
		// Map first and blowout second, for inputImageTexture2 and inputImageTexture3.
		return loadDrawableTextures(inputTexture, context, R.drawable.f1977map, R.drawable.f1977blowout);
	}
}
