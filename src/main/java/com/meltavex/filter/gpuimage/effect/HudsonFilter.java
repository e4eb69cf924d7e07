/*
 * Grades an image with three lookup textures. The shader reads a background texture at the pixel's
 * coordinate and pairs each of its channels with the matching source channel as a 2D coordinate
 * into an overlay map. It then remaps each channel through its own band of a channel map.
 * loadTextures fills a four-slot id array that onDraw binds to units 0 to 3, and onInit must run
 * first because it reads the uniform locations and enables drawing.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.facetracking.AssetBitmapLoader;

import java.nio.FloatBuffer;

public class HudsonFilter extends PresetFilter{

	/**
	 * Set only by onInit; while it is false, onDraw selects the program and runs queued tasks but
	 * draws nothing.
	 */
	private boolean initialized;
	
	/**
	 * Uniform locations for the three lookup samplers, read in onInit once the program exists.
	 */
	private int texture2Location;
	private int texture3Location;
	private int texture4Location;
	
	private Bitmap hudsonBackgroundBitmap;
	private Bitmap overlayMapBitmap;
	private Bitmap hudsonMapBitmap;
	/**
	 * Four texture ids in unit order: input image, background, overlay map and channel map, with
	 * -1 marking an empty slot.
	 */
	private int[] mapTextures;
	
	public HudsonFilter(){
		super(""
				+"precision lowp float;"
				+"varying highp vec2 textureCoordinate;"
				+"uniform sampler2D inputImageTexture;"
				+"uniform sampler2D inputImageTexture2;"
				+"uniform sampler2D inputImageTexture3;"
				+"uniform sampler2D inputImageTexture4;"
				+"void main()"
				+"{"
				+"\tvec4 texel = texture2D(inputImageTexture, textureCoordinate);"
				+"\tvec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;"
				+"\ttexel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;"
				+"\ttexel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;"
				+"\ttexel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;"
				+"\tvec4 mapped;"
				+"\tmapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;"
				+"\tmapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;"
				+"\tmapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;"
				+"\tmapped.a = 1.0;"
				+"\tgl_FragColor = mapped;"
				+"}"
				);
	}
	
	
	@Override
	public void onInit() {
		super.onInit();
		// Dropping the array makes the next loadTextures start again from four -1 slots instead of
		// passing earlier ids back into loadTexture.
		mapTextures = null;

		texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
		texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
		texture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
		initialized = true;
	}


	@Override
	public void onDraw(int[] textureIds,
			FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
		GLES20.glUseProgram(programId);
		// Runs after glUseProgram, so any uniform set by a queued task lands on this program.
		runPendingOnDrawTasks();
		if (initialized) {
			cubeBuffer.position(0);
			GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0,
					cubeBuffer);
			GLES20.glEnableVertexAttribArray(attribPosition);

			textureBuffer.position(0);
			GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false,0,
					textureBuffer);
			GLES20.glEnableVertexAttribArray(attribTextureCoordinate);

			// A slot still at -1 is skipped, so that unit keeps whatever texture was bound to it
			// before.
			if (textureIds[0] != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
				GLES20.glUniform1i(uniformTexture, 0);
			}
			
			if(textureIds[1] != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
				GLES20.glUniform1i(texture2Location, 1);
			}
			
			if(textureIds[2] != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
				GLES20.glUniform1i(texture3Location, 2);
			}
			
			if(textureIds[3] != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
				GLES20.glUniform1i(texture4Location, 3);
			}
			

			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GLES20.glDisableVertexAttribArray(attribPosition);
			GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
			// Unbinds only on the last unit made active, normally unit 3, so the other units keep
			// their textures.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}
	}

	
	/**
	 * Each bitmap is decoded from assets only when it is missing or recycled, then uploaded with
	 * the slot's previous id, and the returned id replaces that id. The returned array is the
	 * mapTextures field itself, so later calls overwrite what the caller holds.
	 */
	@Override
	public int[] loadTextures(int inputTexture, Context context) {
		 if (mapTextures == null) {
		 	mapTextures = new int[]{-1, -1, -1, -1};
		 }
		 int[] textureArr = mapTextures;
		 textureArr[0]=inputTexture;
		 
		 if(hudsonBackgroundBitmap==null||hudsonBackgroundBitmap.isRecycled()){
			 hudsonBackgroundBitmap = AssetBitmapLoader.loadAssetBitmap(context,"hudsonbackground.png");
		 }
		 textureArr[1] = OpenGlUtils.loadTexture(hudsonBackgroundBitmap, textureArr[1],true);
		 
		 if(overlayMapBitmap==null||overlayMapBitmap.isRecycled()){
			 overlayMapBitmap = AssetBitmapLoader.loadAssetBitmap(context,"overlaymap.png");
		 }
		 textureArr[2] = OpenGlUtils.loadTexture(overlayMapBitmap, textureArr[2],true);
		 
		 if(hudsonMapBitmap==null||hudsonMapBitmap.isRecycled()){
			 hudsonMapBitmap = AssetBitmapLoader.loadAssetBitmap(context,"hudsonmap.png");
		 }
		 textureArr[3] = OpenGlUtils.loadTexture(hudsonMapBitmap, textureArr[3],true);
		 return textureArr;
	}

}
