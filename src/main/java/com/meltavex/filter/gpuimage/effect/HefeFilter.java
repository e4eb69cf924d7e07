/*
 * Defines a color filter whose fragment shader multiplies the source pixel by a second texture
 * read at the same coordinate and remaps each channel through a third texture. It then builds the
 * output by using each channel of the sixth texture as the x coordinate and the remapped channel
 * as the y coordinate into the fifth texture, with alpha always 1.0.
 */
package com.meltavex.filter.gpuimage.effect;

import com.meltavex.filter.gpuimage.FiveInputFilter;

public class HefeFilter extends FiveInputFilter{

	
	public HefeFilter(){
		// The y values .16666, .5 and .83333 are the centres of three equal horizontal bands of
		// inputImageTexture3, so red, green and blue each read their own band at an x equal to the
		// channel value.
		super("precision lowp float;\n"
				+"varying highp vec2 textureCoordinate;\n"
				+"uniform sampler2D inputImageTexture;\n"
				+"uniform sampler2D inputImageTexture2;\n"
				+"uniform sampler2D inputImageTexture3;\n"
				+"uniform sampler2D inputImageTexture4;\n"
				+"uniform sampler2D inputImageTexture5;\n"
				+"uniform sampler2D inputImageTexture6;\n"
				+"void main()\n"
				+"{"
				+"\t\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
				+"\tvec3 edge = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
				+"\ttexel = texel * edge;\n"
				+"\ttexel = vec3("
				+"\t\ttexture2D(inputImageTexture3, vec2(texel.r, .16666)).r,"
				+"\t\ttexture2D(inputImageTexture3, vec2(texel.g, .5)).g,"
				+"\t\ttexture2D(inputImageTexture3, vec2(texel.b, .83333)).b);\n"
				+"\tvec3 luma = vec3(.30, .59, .11);\n"
				+"\tvec3 gradSample = texture2D(inputImageTexture4, vec2(dot(luma, texel), .5)).rgb;\n"
				+"\tvec3 final = vec3("
				+"\t\ttexture2D(inputImageTexture5, vec2(gradSample.r, texel.r)).r,"
				+"\t\ttexture2D(inputImageTexture5, vec2(gradSample.g, texel.g)).g,"
				+"\t\ttexture2D(inputImageTexture5, vec2(gradSample.b, texel.b)).b"
				+"\t);\n"
				+"\tvec3 metal = texture2D(inputImageTexture6, textureCoordinate).rgb;\n"
				+"\tvec3 metaled = vec3("
				+"\t\ttexture2D(inputImageTexture5, vec2(metal.r, texel.r)).r,"
				+"\t\ttexture2D(inputImageTexture5, vec2(metal.g, texel.g)).g,"
				+"\t\ttexture2D(inputImageTexture5, vec2(metal.b, texel.b)).b"
				+"\t);\n"
				+"\tgl_FragColor = vec4(metaled, 1.0);\n"
				+"}\n");
		
	}
	
	
}
