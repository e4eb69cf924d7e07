/*
 * Draws a binary skin mask: a pixel turns white when its brightest channel exceeds a level baked
 * from FaceDetector.maxBrightness and its hue is below 75 or above 285 degrees, and black
 * otherwise. Hue is computed from RGB in degrees; r=0.8, g=0.5, b=0.4 gives 60*0.1/0.4 = 15,
 * inside the range. The level is concatenated as a Java double, so a maxBrightness of 110 appears
 * as about 0.431. onInit looks up the texel-size uniforms and each onDraw sends 1/width and
 * 1/height.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;

public class SkinSmoothFilter extends BaseImageFilter {

	public SkinSmoothFilter(int mWidth, int mHeight) {
		super(vertexShader, fragmentShader);
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	@Override
	public void onInit() {
		super.onInit();
		texelWidthLocation = GLES20.glGetUniformLocation(getProgram(),
				"texelWidthOffset");
		texelHeightLocation = GLES20.glGetUniformLocation(getProgram(),
				"texelHeightOffset");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		updateOffsets();
	}

	public void updateOffsets() {
		// Float division, so one texel of a 1080-pixel width is about 0.000926; a width of 0 gives
		// infinity, not an exception.
		texelWidthOffset = (float) (1.f / mWidth);
		texelHeightOffset = (float) (1.f / mHeight);
		setFloat(texelWidthLocation, texelWidthOffset);
		setFloat(texelHeightLocation, texelHeightOffset);
	}

	private float texelWidthOffset;
	private int texelWidthLocation;
	private float texelHeightOffset;
	private int texelHeightLocation;

	private int mWidth, mHeight;

	/**
	 * Passes positions through unchanged and forwards inputTextureCoordinate.xy as textureCoord,
	 * the varying name the fragment shader declares, so the two names must stay equal.
	 */
	private static final String vertexShader = 
		" attribute vec4 position;\n"
		+ "     attribute vec4 inputTextureCoordinate;\n"
		+ "     \n"
		+ "     varying vec2 textureCoord;\n"
		+ "     \n"
		+ "     void main()\n"
		+ "     {\n"
		+ "     gl_Position = position;\n"
		+ "     textureCoord = inputTextureCoordinate.xy;"
		+ "}";

	/**
	 * maxBrightness is read once, when this class is initialised, so later updates from
	 * FaceDetector.detect never change this string.
	 */
	public static final String fragmentShader =
		" uniform sampler2D inputImageTexture;\n"
		+ "     uniform highp float texelWidthOffset;\n"
		+ "     uniform highp float texelHeightOffset;\n"
		+ "     \n"
		+ "     varying highp vec2 textureCoord;\n"
		+ "     \n"
		+ "     void main()\n"
		+ "     {\n"
		+ "     lowp vec4 nowdata=texture2D(inputImageTexture, textureCoord);"
		+ "     lowp float r = nowdata.r;\n"
		+ "     lowp float g = nowdata.g;\n"
		+ "     lowp float b = nowdata.b;\n"
		+ "     lowp float maxValue = max(r, max(g, b));\n"
		+ "     lowp float minValue = min(r, min(g, b));\n"
		+ "     lowp float hue = 0.0;\n"
		+ "     if (maxValue == minValue)\n"
		+ "     {\n"
		+ "     hue = 0.0;\n"
		+ "     }\n"
		+ "     else if (maxValue == r && g >= b)\n"
		+ "     {\n"
		+ "     hue = 60.0 * (g - b) / (maxValue - minValue);\n"
		+ "     }\n"
		+ "     else if (maxValue == r && g < b)\n"
		+ "     {\n"
		+ "     hue = 60.0 * (g - b) / (maxValue - minValue) + 360.0;\n"
		+ "     }\n"
		+ "     else if (maxValue == g)\n"
		+ "     {\n"
		+ "     hue = 60.0 * (b - r) / (maxValue - minValue) + 120.0;\n"
		+ "     }\n"
		+ "     else if (maxValue == b)\n"
		+ "     {\n"
		+ "     hue = 60.0 * (r - g) / (maxValue - minValue) + 240.0;\n"
		+ "     }\n"
		+ "     if (maxValue>" + FaceDetector.maxBrightness / 255.0 + "&&(hue<75.0||hue>285.0))\n"
		+ "     {\n"
		+ "     gl_FragColor=vec4(1.0,1.0,1.0,1.0);\n" + "     }\n"
		+ "     else\n" + "     {\n"
		+ "     gl_FragColor=vec4(0.0,0.0,0.0,1.0);\n" + "     }\n"
		+ "     }\n";

}
