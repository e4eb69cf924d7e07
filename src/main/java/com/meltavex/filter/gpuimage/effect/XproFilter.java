/*
 * Applies per-channel curves, then a radial darkening, in one shader. The second lookup takes x
 * from the distance to the centre and y from each curved channel, and alpha is always 1.0.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.TwoInputFilter2;

/**
 * X-Pro II: the lomo map sets the tones per channel (rows 1/6, 1/2, 5/6 for red, green, blue),
 * then the vignette map darkens each channel by the distance from the centre.
 */
public class XproFilter extends TwoInputFilter2 {

	public XproFilter() {
		// Scaling by 1.4142 makes the distance about 0 at the centre and about 1.0 at a corner,
		// where the raw distance is about 0.7071. The distance uses textureCoordinate, not
		// textureCoordinate2.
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
				+ "\tfloat d = distance(textureCoordinate, vec2(0.5)) * 1.4142;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture3, vec2(d, texel.r)).r, texture2D(inputImageTexture3, vec2(d, texel.g)).g, texture2D(inputImageTexture3, vec2(d, texel.b)).b);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}
}
