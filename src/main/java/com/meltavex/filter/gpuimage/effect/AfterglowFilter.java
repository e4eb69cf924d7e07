/*
 * Grades the image through five lookup textures in a single pass and always writes alpha 1. It
 * defines only the shader and loads no textures of its own.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.FiveInputFilter;

/**
 * Afterglow: the curves texture per channel (row .5), the overlay map by the distance from the
 * centre, the vignette map multiplied in, the blowout lightening by it, then the colour map
 * (rows 1/6, 1/2, 5/6 for red, green, blue).
 */
public class AfterglowFilter extends FiveInputFilter {

	public AfterglowFilter() {
		// The distance is scaled by 1.4142 so a corner, 0.7071 from the centre, reads column 1.0
		// of the overlay map. The blowout step is a screen at 30%, so a blowout texel of 1 moves a
		// channel of 0.5 to 0.65. Samplers 4 and 5 read at textureCoordinate2, the others at
		// textureCoordinate.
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
				+ "\ttexel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .5)).r, texture2D(inputImageTexture2, vec2(texel.g, .5)).g, texture2D(inputImageTexture2, vec2(texel.b, .5)).b);\n"
				+ "\tfloat d = distance(textureCoordinate, vec2(0.5)) * 1.4142;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture3, vec2(d, texel.r)).r, texture2D(inputImageTexture3, vec2(d, texel.g)).g, texture2D(inputImageTexture3, vec2(d, texel.b)).b);\n"
				+ "\ttexel *= texture2D(inputImageTexture4, textureCoordinate2).rgb;\n"
				+ "\ttexel = vec3(1.0) - (vec3(1.0) - texel) * (vec3(1.0) - texture2D(inputImageTexture5, textureCoordinate2).rgb * 0.3);\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture6, vec2(texel.r, .16666)).r, texture2D(inputImageTexture6, vec2(texel.g, .5)).g, texture2D(inputImageTexture6, vec2(texel.b, .83333)).b);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}
}
