/*
 * Remaps each colour channel through the second input image, indexed by the pixel's vertical
 * position along x and the channel value along y.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.TwoInputFilter;

public class VignetteMapFilter extends TwoInputFilter {
	
	public VignetteMapFilter() {
		// For example, a pixel at uv.y 0.25 with red 0.6 takes the red of the second image at
		// (0.25, 0.6). Alpha is set to 1.0.
		super("precision highp float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;\n \n void main()\n {\n     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     highp vec4 textureColor2;\n     textureColor2.r = texture2D(inputImageTexture2, vec2(textureCoordinate.y,textureColor.r)).r;\n     textureColor2.g = texture2D(inputImageTexture2, vec2(textureCoordinate.y,textureColor.g)).g;\n     textureColor2.b = texture2D(inputImageTexture2, vec2(textureCoordinate.y,textureColor.b)).b;\n     \n     gl_FragColor = vec4(textureColor2.rgb,1.0);\n }\n");
	}
}
