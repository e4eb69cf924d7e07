/*
 * Recolours the image in one shader pass. It applies per-channel curves from the first extra
 * texture, then blends in, half and half, a colour read from a gradient strip at the curved
 * pixel's luminance; alpha is always 1.0.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.TwoInputFilter2;

/**
 * Valencia: the Valencia map sets the tones per channel (rows 1/6, 1/2, 5/6 for red, green,
 * blue), then the gradient map recolours by luminance, mixed half in.
 */
public class ValenciaFilter extends TwoInputFilter2 {

	public ValenciaFilter() {
		// Example: a curved red of 0.4 and a gradient red of 0.8 blend to 0.6.
		super("precision lowp float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "varying highp vec2 textureCoordinate2;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform sampler2D inputImageTexture2;\n"
				+ "uniform sampler2D inputImageTexture3;\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture2, vec2(texel.r, .16666)).r, texture2D(inputImageTexture2, vec2(texel.g, .5)).g, texture2D(inputImageTexture2, vec2(texel.b, .83333)).b);\n"
				+ "\tvec3 gradient = texture2D(inputImageTexture3, vec2(dot(texel, vec3(.30, .59, .11)), .5)).rgb;\n"
				+ "\ttexel = mix(texel, gradient, 0.5);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}
}
