/*
 * Changes the saturation of each pixel using the HSL lightness and saturation of its sampled
 * color. The value is kept in a field: onInit looks up the uniform in the linked program,
 * onInitialized writes the stored value, and setSaturation both stores and writes it.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Adjusts the saturation of an image
 */
public class SaturationAdjustFilter extends BaseImageFilter  {
	private int saturationLocation;
	private float saturation;

	private final static String VERTEX_SHADER =
			"attribute vec4 position;\n" +
					"attribute vec4 inputTextureCoordinate;\n" +
					" \n" +
					"varying vec2 textureCoordinate;\n" +
					" \n" +
					"void main()\n" +
					"{\n" +
					"    gl_Position = position;\n" +
					"    textureCoordinate = inputTextureCoordinate.xy;\n" +
					"}";

	/**
	 * L is (max+min)/2, and each channel moves away from L by the factor sVal before clamping to
	 * 0..1. For saturation of 0 or less, sVal is saturation itself, so 0 leaves the pixel
	 * unchanged and -1 turns it to gray L. For a positive value, pixel S = 0.2 and saturation 0.5
	 * give 0.7 < 1, so sVal = 1/(1-0.5)-1 = 1, which doubles each channel's distance from L; once
	 * saturation+S reaches 1, sVal becomes 1/S-1 instead.
	 */
	private final static String FRAGMENT_SHADER =
			" varying highp vec2 textureCoordinate;\n" +
					" \n" +
					" uniform sampler2D inputImageTexture;\n" +
					" uniform highp float saturation;\n" +
					" \n" +
					" void main()\n" +
					" {\n" +
					"     mediump float S;\n"+
					"     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
					"     lowp float maxVal=max(textureColor.r,max(textureColor.g,textureColor.b));\n" +
					"     lowp float minVal=min(textureColor.r,min(textureColor.g,textureColor.b));\n" +
					"     mediump float delta=maxVal-minVal;\n" +
					"     mediump float adVal=maxVal+minVal;\n" +
					"     mediump float L=adVal/2.0;\n" +
					"     if (L<0.5)\n" +
					"     {\n" +
					"         S=delta/adVal;\n" +
					"     }\n" +
					"     else\n" +
					"     {\n" +
					"         S=delta/(2.0-adVal+0.001);\n" +
					"     }\n" +
					"     mediump float sVal=saturation;\n" +
					"     if (saturation>0.0)\n" +
					"     {\n" +
					"         sVal=saturation+S>=1.0?S:1.0-sVal;\n" +
					"         sVal=1.0/sVal-1.0;\n" +
					"     }\n" +
					"     lowp vec3 texRes=clamp(textureColor.rgb+(textureColor.rgb-L)*sVal,0.0,1.0);\n" +
					"     gl_FragColor=vec4(texRes,textureColor.a);\n" +
					" }\n";
	/**
	 * Defaults to 0, which the shader treats as no change.
	 */
	public SaturationAdjustFilter() {
		this(0.0f);
	}

	public SaturationAdjustFilter(final float saturation) {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
		this.saturation = saturation;
	}

	@Override
	public void onInit() {
		super.onInit();
		saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
	}

	/**
	 * Writes through saturationLocation, which holds the real uniform location only after onInit
	 * has run.
	 */
	public void setSaturation(final float saturation) {
		this.saturation = saturation;
		setFloat(saturationLocation, this.saturation);
	}

	@Override
	public void onInitialized() {
		super.onInitialized();
		setSaturation(saturation);
	}
}
