/*
 * Reshapes each pixel by its position through three drawable textures in one pass and writes alpha
 * 1.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;

import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.R;

/**
 * Early bird, second pass: the overlay map by the distance from the centre, the vignette map
 * multiplied in, then the blowout texture lightens by it.
 */
public class EarlybirdOverlayFilter extends PresetFilter {

	public EarlybirdOverlayFilter() {
		// The overlay map is read with the scaled distance as x and the channel value as y: d is 0
		// at the centre and about 1.0 at a corner. A blowout of 1 at 30% moves a channel of 0.5 to
		// 0.65.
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
				+ "\tfloat d = distance(textureCoordinate, vec2(0.5)) * 1.4142;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture2, vec2(d, texel.r)).r, texture2D(inputImageTexture2, vec2(d, texel.g)).g, texture2D(inputImageTexture2, vec2(d, texel.b)).b);\n"
				+ "\ttexel *= texture2D(inputImageTexture3, textureCoordinate).rgb;\n"
				+ "\tvec3 blowout = texture2D(inputImageTexture4, textureCoordinate).rgb;\n"
				+ "\ttexel = vec3(1.0) - (vec3(1.0) - texel) * (vec3(1.0) - blowout * 0.3);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}

	@Override
	public int[] loadTextures(int inputTexture, Context context) {
		// Listed in sampler order: overlay map, vignette map, blowout.
		return loadDrawableTextures(inputTexture, context, R.drawable.earlybirdoverlaymap, R.drawable.vignettemap, R.drawable.earlybirdblowout);
	}
}
