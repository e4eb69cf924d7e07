/*
 * Defines a two-lookup tone filter that reads inputImageTexture2 down its vertical centre line at
 * the pixel's height. One minus each of its channels gives the x coordinate into
 * inputImageTexture3 and the source channel gives the y coordinate, while the source alpha is
 * kept.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.TwoInputFilter2;

public class PerpetuaFilter extends TwoInputFilter2{

	
	public PerpetuaFilter(){
		// For example, a gradient red of 0.25 and a source red of 0.8 read red from
		// inputImageTexture3 at (0.75, 0.8).
		super(" precision highp float;\n"
				+" varying vec2 textureCoordinate;\n"
				+" uniform sampler2D inputImageTexture;\n"
				+" uniform sampler2D inputImageTexture2;\n"
				+" uniform sampler2D inputImageTexture3;\n"
				+" \n"
				+" void main()\n"
				+" {\n"
				+"     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
				+"     highp vec4 textureColor2;\n"
				+"     textureColor2 = texture2D(inputImageTexture2, vec2(0.5,textureCoordinate.y));\n"
				+"     highp vec4 textureColor3;\n"
				+"     textureColor3.a=textureColor.a;\n"
				+"     textureColor3.r = texture2D(inputImageTexture3, vec2(1.0-textureColor2.r,textureColor.r)).r;\n"
				+"     textureColor3.g = texture2D(inputImageTexture3, vec2(1.0-textureColor2.g,textureColor.g)).g;\n"
				+"     textureColor3.b = texture2D(inputImageTexture3, vec2(1.0-textureColor2.b,textureColor.b)).b;\n"
				+"     \n"
				+"     gl_FragColor = textureColor3;\n"
				+" }\n");
	}
}
