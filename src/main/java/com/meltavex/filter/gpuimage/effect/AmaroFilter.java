/*
 * Grades the image in one pass from three drawable textures, writing alpha 1 in place of the input
 * alpha.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;

import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.R;

/**
 * Amaro: the blackboard texture screens the image, the overlay map lifts it by the distance from
 * the centre, and the Amaro map sets the tones per channel (rows 1/6, 1/2, 5/6 for red, green,
 * blue).
 */
public class AmaroFilter extends PresetFilter {

	public AmaroFilter() {
		// The blackboard screen works at half strength: a board texel of 1 turns a channel of 0.4
		// into 1 - 0.6 * 0.5 = 0.7.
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
				+ "\tvec3 board = texture2D(inputImageTexture3, textureCoordinate).rgb;\n"
				+ "\ttexel = vec3(1.0) - (vec3(1.0) - texel) * (vec3(1.0) - board * 0.5);\n"
				+ "\tfloat d = distance(textureCoordinate, vec2(0.5)) * 1.4142;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture4, vec2(d, texel.r)).r, texture2D(inputImageTexture4, vec2(d, texel.g)).g, texture2D(inputImageTexture4, vec2(d, texel.b)).b);\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .16666)).r, texture2D(inputImageTexture2, vec2(texel.g, .5)).g, texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}

	@Override
	public int[] loadTextures(int inputTexture, Context context) {
		// Listed in the shader's sampler order: the tone map as inputImageTexture2, although the
		// shader samples it last, then the board and the overlay map. Reordering the list changes
		// which map each sampler reads.
		return loadDrawableTextures(inputTexture, context, R.drawable.amaromap9, R.drawable.blackboard256, R.drawable.overlaymap);
	}
}
