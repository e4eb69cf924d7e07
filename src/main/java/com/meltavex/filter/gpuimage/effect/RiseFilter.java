/*
 * Recolours the image in one shader pass with two steps. Each channel is first looked up in a
 * two-dimensional map keyed by a second texture, and the result then goes through per-channel
 * curves; alpha is always 1.0.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.ThreeInputFilter;

/**
 * Rise: each channel is read from the overlay map across by the blackboard texture's channel,
 * then mapped by the Rise map (rows 1/6, 1/2, 5/6 for red, green, blue).
 */
public class RiseFilter extends ThreeInputFilter {

	public RiseFilter() {
		// The lookup runs before the curves. For example, a red of 0.3 over a board red of 0.7
		// reads texture 3 at (0.7, 0.3), and that result then sets the x position read in row 1/6
		// of texture 4.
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
				+ "\tvec3 board = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture3, vec2(board.r, texel.r)).r, texture2D(inputImageTexture3, vec2(board.g, texel.g)).g, texture2D(inputImageTexture3, vec2(board.b, texel.b)).b);\n"
				+ "\ttexel = vec3(texture2D(inputImageTexture4, vec2(texel.r, .16666)).r, texture2D(inputImageTexture4, vec2(texel.g, .5)).g, texture2D(inputImageTexture4, vec2(texel.b, .83333)).b);\n"
				+ "\tgl_FragColor = vec4(texel, 1.0);\n"
				+ "}\n");
	}
}
