/*
 * Smooths skin in one GLSL pass by averaging each pixel with nine samples on a 3x3 grid twelve
 * texels apart, centre included. Each sample is weighted by how close its colour is to the
 * centre's, with the tolerance read from the second input texture. buildShader joins the opening
 * template, the generated sample blocks and the closing template into the source the constructors
 * pass to TwoInputFilter. onInit looks up the uniforms once the program exists, and each onDraw
 * re-sends texel size, blend amount and gray threshold.
 */
package com.meltavex.filter.gpuimage.face;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;
import com.meltavex.filter.gpuimage.TwoInputFilter;

import java.util.Locale;

public class DermabrasionFilter extends TwoInputFilter {

	private float blendValue;
	private int blendValueLocation;
	private float texelWidthOffset;
	private int texelWidthLocation;
	private float texelHeightOffset;
	private int texelHeightLocation;
	private float grayThr;
	private int grayThrLocation;
	private int width, height;
	private BaseImageFilter linkedFilter = null;

	/**
	 * Opens main(): sum starts as the centre pixel with weight 1.0, and paraArray is the second
	 * texture read at x = brightest channel, divided by 8. The if brace left open here is closed
	 * only by the addon, so pixels with r+g at or below 2*grayThr skip smoothing.
	 */
	private static String fragmentShaderStringTemplateNew = " varying highp vec2 textureCoordinate;\n"
		+ " \n"
		+ " uniform sampler2D inputImageTexture;\n"
		+ " uniform sampler2D inputImageTexture2;\n"
		+ " uniform highp float value;\n"
		+ " uniform highp float grayThr;\n"
		+ " uniform highp float texelWidthOffset;\n"
		+ " uniform highp float texelHeightOffset;\n"
		+ "     \n"
		+ "     void main()\n"
		+ "     {\n"
		+ "     mediump vec4 sum = vec4(0.0);\n"
		+ "     lowp vec4 nowdata=texture2D(inputImageTexture, textureCoordinate);\n"
		+ "     lowp vec4 datatmp;\n"
		+ "     mediump vec4 weight = vec4(1.0);\n"
		+ "     mediump vec4 k;\n"
		+ "     sum += nowdata;\n"
		+ "     mediump float tdm=max(max(nowdata.r,nowdata.g),nowdata.b);\n"
		+ "     mediump vec4 paraArray =  texture2D(inputImageTexture2, vec2(tdm, 0.5));\n"
		+ "     paraArray = paraArray/8.0;\n"
		+ "\t  if (nowdata.r+nowdata.g>grayThr*2.0){\n";

	/**
	 * mix returns the original pixel when value is 1.0 and the fully smoothed one at 0.0, so the
	 * default 0.5 blends them equally.
	 */
	private static String fragmentShaderStringTemplateAddon = "sum = clamp(sum/(weight+0.000001),0.0,1.0);\n"
		+ "       sum.rgb = mix(sum.rgb,nowdata.rgb,value);\n"
		+ ";           gl_FragColor=vec4(sum.rgb,1.0);\n" + "}else{\n"
		+ "\t  gl_FragColor=vec4(nowdata.rgb,1.0);}\n" + "     }\n";

	private static String buildShader(int simplyValue, float radius) {
		Math.min(Math.min(Math.max((simplyValue / 4), 1),
				simplyValue), 2);
		float dx = 12 * 1.0f / 1;
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(fragmentShaderStringTemplateNew);
		// 3x3 neighbourhood sampling
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				// With dx = 12, i=-1 and j=1 emit -12.00*texelWidthOffset,12.00*texelHeightOffset;
				// Locale.US keeps a decimal point where some locales would write a comma that GLSL
				// cannot parse.
				stringBuffer
						.append(String
								.format(Locale.US,
										"    datatmp = texture2D(inputImageTexture, textureCoordinate-vec2(%.2f*texelWidthOffset,%.2f*texelHeightOffset));\n"
												+ "    k = clamp(vec4(1.0) - abs(datatmp-nowdata)/(2.5*paraArray.g),0.0,1.0);\n"
												+ "    weight += k;\n"
												+ "    sum += k*datatmp;\n",
										i * dx, j * dx));
			}
		}
		stringBuffer.append(fragmentShaderStringTemplateAddon);
		return stringBuffer.toString();
	}

	public DermabrasionFilter(int simplyValue, float radius, int width,
			int height) {
		super(buildShader(simplyValue, radius));
		this.width = width;
		this.height = height;
		blendValue = 0.5f;
		grayThr = 0.0f;
	}

	public DermabrasionFilter(int simplyValue, float radius, int width,
			int height, float value) {
		super(buildShader(simplyValue, radius));
		this.width = width;
		this.height = height;
		blendValue = value;
		grayThr = 0.0f;
	}

	@Override
	public void onInit() {
		super.onInit();
		blendValueLocation = GLES20.glGetUniformLocation(getProgram(), "value");
		texelWidthLocation = GLES20.glGetUniformLocation(getProgram(),
				"texelWidthOffset");
		texelHeightLocation = GLES20.glGetUniformLocation(getProgram(),
				"texelHeightOffset");
		grayThrLocation = GLES20.glGetUniformLocation(getProgram(), "grayThr");
	}

	public void setGrayThreshold(float grayImage) {
		// Takes a 0-255 level: 128 becomes about 0.502, so only pixels with r+g above about 1.004
		// are smoothed.
		this.grayThr = grayImage / 255f;
		setFloat(grayThrLocation, grayThr);
	}

	@Override
	public void onDraw() {
		super.onDraw();
		updateOffsets();
		setFloat(blendValueLocation, blendValue);
		setFloat(grayThrLocation, grayThr);
	}

	public void updateOffsets() {
		// Float division: a width of 720 gives about 0.00139, so the 12-texel step spans about
		// 0.0167 of the texture.
		texelWidthOffset = (float) (1.f / width);
		texelHeightOffset = (float) (1.f / height);
		setFloat(texelWidthLocation, texelWidthOffset);
		setFloat(texelHeightLocation, texelHeightOffset);
	}

}
