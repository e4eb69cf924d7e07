/*
 * Two-input GPU filter that scales the first image's RGB by the second image's alpha and writes a
 * fixed alpha of 0.7.
 */
package com.meltavex.filter.gpuimage;

public class MaskBlendFilter extends TwoInputFilter 
{
	/**
	 * For example, texel (1.0, 0.5, 0.2) with mask alpha 0.5 gives (0.5, 0.25, 0.1, 0.7).
	 */
	private final static String FRAGMENT_SHADER = "precision lowp float;"+
			"varying highp vec2 textureCoordinate;"+
			"uniform sampler2D inputImageTexture;"+
			"uniform sampler2D inputImageTexture2;"+
			"void main(){"+
			"   vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;"+
			"   vec3 mask = vec3(texture2D(inputImageTexture2, textureCoordinate).a);"+
			"   texel = texel * mask;"+
			"   gl_FragColor = vec4(texel, 0.7);"+
			"}";

	public MaskBlendFilter()
	{
		super(FRAGMENT_SHADER);
	}
}
