/*
 * Recolours the image in one shader pass. Each channel goes through a two-dimensional lookup keyed
 * by the background texture, then through per-channel curves, with alpha fixed at 1.0.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.ThreeInputFilter;

/**
 * Hudson-style look: each channel is read from the overlay map across by the background
 * texture's channel, then mapped by the colour map (rows 1/6, 1/2, 5/6 for red, green, blue).
 */
public class SharpenFilter extends ThreeInputFilter {

	public SharpenFilter() {
		// The background is sampled at textureCoordinate2 and the base at textureCoordinate. For
		// example, a green of 0.4 over a background green of 0.9 reads texture 3 at (0.9, 0.4),
		// and that value becomes the x position read in row .5 of texture 4.
		super("precision lowp float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "varying highp vec2 textureCoordinate2;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "uniform sampler2D inputImageTexture4;\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
				+ "\tvec3 background = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture3, vec2(background.r, texel.r)).r, texture2D(inputImageTexture3, vec2(background.g, texel.g)).g, texture2D(inputImageTexture3, vec2(background.b, texel.b)).b);\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture4, vec2(texel.r, .16666)).r, texture2D(inputImageTexture4, vec2(texel.g, .5)).g, texture2D(inputImageTexture4, vec2(texel.b, .83333)).b);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}
}
