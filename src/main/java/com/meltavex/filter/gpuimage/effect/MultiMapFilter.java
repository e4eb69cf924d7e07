/*
 * Recolours the image entirely in a fragment shader that reads six textures. It multiplies by one
 * map, applies per-channel curves, does a two-dimensional lookup keyed by a second texture, then
 * multiplies by a final map. The Java side only hands the shader source to FiveInputFilter, and
 * the output alpha is always 1.0.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.FiveInputFilter;

/**
 * Sutro: the vignette map multiplied in, the curves (rows 1/6, 1/2, 5/6 for red, green, blue),
 * a soft-light lookup read across by the metal texture, then the edge burn multiplied in.
 */
public class MultiMapFilter extends FiveInputFilter {

	public MultiMapFilter() {
		// Sampler numbers don't follow the order of the steps: the curves come from
		// inputImageTexture6 before textures 3 to 5 are read. Each soft-light read takes x from
		// the metal channel and y from the curved channel.
		super("precision lowp float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "varying highp vec2 textureCoordinate2;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "uniform sampler2D inputImageTexture4;\n"
				+ "uniform sampler2D inputImageTexture5;\n"
				+ "uniform sampler2D inputImageTexture6;\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
				+ "\ttexel *= texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture6, vec2(texel.r, .16666)).r, texture2D(inputImageTexture6, vec2(texel.g, .5)).g, texture2D(inputImageTexture6, vec2(texel.b, .83333)).b);\n"
				+ "\tvec3 metal = texture2D(inputImageTexture3, textureCoordinate2).rgb;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture4, vec2(metal.r, texel.r)).r, texture2D(inputImageTexture4, vec2(metal.g, texel.g)).g, texture2D(inputImageTexture4, vec2(metal.b, texel.b)).b);\n"
				+ "\ttexel *= texture2D(inputImageTexture5, textureCoordinate2).rgb;\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}
}
