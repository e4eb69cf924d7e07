/*
 * Single-input GPU filter that warps the image by offsetting each sample coordinate with a sine
 * wave, using a pass-through vertex shader.
 */
package com.meltavex.filter.gpuimage;

public class SineWaveFilter extends BaseImageFilter 
{
	private final static String VERTEX_SHADER ="attribute vec4 position;\n"+
			"attribute vec4 inputTextureCoordinate;\n"+
			" \n"+
			"varying vec2 textureCoordinate;\n"+
			" \n"+
			"void main()\n"+
			"{\n"+
			"    gl_Position = position;\n"+
			"    textureCoordinate = inputTextureCoordinate.xy;\n"+
			"}";
	/**
	 * The coordinate is eased by smoothstep over 0.1 to 0.9, remapped piecewise at 0.125 and
	 * 0.875, passed through sin(x·2π) and divided by 14, so samples move by at most about 0.071.
	 * For example, at 0.5 the middle piece gives 0.5, sin(π) is 0, and the sample stays in place.
	 */
	private final static String FRAGMENT_SHADER =
		"varying highp vec2 textureCoordinate;\n"+
		" uniform sampler2D inputImageTexture;\n"+
		" highp float pi=3.141592653;\n"+
		" void main()\n"+
		" {\n"+
		"     highp vec2 textureCoordinatetmp = smoothstep(0.1,0.9,textureCoordinate);\n"+
		"     lowp vec2 tmp1=step(vec2(0.125),textureCoordinatetmp);\n"+
		"     lowp vec2 tmp2=step(vec2(0.875),textureCoordinatetmp);\n"+
		"     lowp vec2 tmp3=step(vec2(1.0),textureCoordinatetmp);\n"+
		"     highp vec2 coordinate = sin(((1.0-tmp1)*textureCoordinatetmp*2.0+(tmp1*(1.0-tmp2))*((textureCoordinatetmp-0.5)/1.5+0.5)+tmp2*((textureCoordinatetmp-0.875)*2.0+0.75))*pi*2.0)/14.0+textureCoordinate;\n"+
		"     mediump vec4 textureColor = texture2D(inputImageTexture,coordinate);\n"+
		"     gl_FragColor = textureColor;\n"+
		" }";
	public SineWaveFilter()
	{
		super(VERTEX_SHADER,FRAGMENT_SHADER);
	}
	
}
