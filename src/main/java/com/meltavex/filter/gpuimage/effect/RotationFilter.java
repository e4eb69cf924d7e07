/*
 * Adds a tint that depends on position. The shader turns the texture coordinate into a position t
 * from 0 to 1, picks the axis and direction from the quarterTurns uniform, and blends two fixed
 * tint vectors along it. The Java side keeps the turn count, looks up the uniform once the program
 * exists and uploads it on every bind.
 */
package com.meltavex.filter.gpuimage.effect;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.BaseImageFilter;

/**
 * Cool and warm: one side of the frame is tinted blue, the other orange, blending across. The
 * quarter turns (0 to 3) turn the direction with the camera, so the cool side stays at the top of
 * the picture.
 */
public class RotationFilter extends BaseImageFilter {
	private final int quarterTurns;
	private int quarterTurnsLocation;

	public RotationFilter() {
		this(0);
	}

	public RotationFilter(int quarterTurns) {
		// Any quarterTurns outside 1 to 3 falls back to t = y. At t = 0.5 smoothstep gives 0.5 and
		// the tint is (0.01, 0.015, 0.01); at or below t = 0.2 the full (-0.08, 0.0, 0.1) applies,
		// and the sum is clamped to 0..1.
		super("precision mediump float;\n"
				+ "varying highp vec2 textureCoordinate;\n"
				+ "uniform sampler2D inputImageTexture;\n"
				+ "uniform int quarterTurns;\n"
				+ "void main()\n"
				+ "{\n"
				+ "\tvec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "\tfloat t = textureCoordinate.y;\n"
				+ "\tif (quarterTurns == 1) t = 1.0 - textureCoordinate.x;\n"
				+ "\tif (quarterTurns == 2) t = 1.0 - textureCoordinate.y;\n"
				+ "\tif (quarterTurns == 3) t = textureCoordinate.x;\n"
				+ "\tvec3 tint = mix(vec3(-0.08, 0.0, 0.1), vec3(0.1, 0.03, -0.08), smoothstep(0.2, 0.8, t));\n"
				+ "\tgl_FragColor = vec4(clamp(color.rgb + tint, 0.0, 1.0), color.a);\n"
				+ "}\n");
		this.quarterTurns = quarterTurns;
	}

	@Override
	public void onInit() {
		super.onInit();
		quarterTurnsLocation = GLES20.glGetUniformLocation(getProgram(), "quarterTurns");
	}

	@Override
	public void onBindValues() {
		super.onBindValues();
		setInteger(quarterTurnsLocation, quarterTurns);
	}
}
