/*
 * Recolours each pixel through one lookup image: the shader swaps red, green and blue for the same
 * channel of the second texture, read at that channel's value along x and a fixed row per channel.
 * loadTextures fills a shared handle array (source at 0, lookup at 1), and onDraw binds it to
 * units 0 and 1. onDraw draws nothing until onInit has run.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.facetracking.AssetBitmapLoader;

import java.nio.FloatBuffer;

public class NashvilleFilter extends PresetFilter {
	/**
	 * 这个效果只有到第二个纹理了,之后的都没有了
	 */
	private int secondTextureLocation;
	private boolean initialized;
	
	public NashvilleFilter() {
		// Rows 0.16666, 0.5 and 0.83333 are the centres of three equal bands of the lookup's
		// height. A red value of 0.4 becomes the red of the lookup texel at (0.4, 0.16666), and
		// alpha is forced to 1.0.
		super("precision lowp float;" +
				"varying highp vec2 textureCoordinate;" +
				"uniform sampler2D inputImageTexture;" +
				"uniform sampler2D inputImageTexture2;" +
				"void main()" +
				"{ \tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
					"\ttexel = vec3(" +
						"\t\ttexture2D(inputImageTexture2, vec2(texel.r, .16666)).r," +
						"\t\ttexture2D(inputImageTexture2, vec2(texel.g, .5)).g," +
						"\t\ttexture2D(inputImageTexture2, vec2(texel.b, .83333)).b);" +
					"\tgl_FragColor = vec4(texel, 1.0);" +
				"}");
	}
	
	@Override
	public void onInit() {
		super.onInit();
		// Clearing the array makes the next loadTextures start from {-1, -1}, so no handle held
		// before this initialisation is passed back in.
		mapTextures = null;
		secondTextureLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
		initialized = true;
	}

	@Override
	public void onDraw(int[] textureHandles,
			FloatBuffer mGLPreCubeBuffer, FloatBuffer mGLPreTextureBuffer) {
		
		GLES20.glUseProgram(programHandle);
        onDrawArraysPre();
        if (initialized) {
            mGLPreCubeBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, mGLPreCubeBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            mGLPreTextureBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, mGLPreTextureBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);

            // A slot still at -1 was never filled by loadTextures, and its sampler is left
            // unassigned.
            if (textureHandles[0] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0]);
                GLES20.glUniform1i(inputTextureLocation, 0);
            }
            if (textureHandles[1] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[1]);
                GLES20.glUniform1i(secondTextureLocation, 1);
            }

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            // This unbinds only the unit made active last, GL_TEXTURE1 whenever the lookup was
            // bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
		
	}

	private Bitmap lookupBitmap;
	private int[] mapTextures;
	
	@Override
	public int[] loadTextures(int srcTexture, Context context) {
		if (mapTextures == null) {
			mapTextures = new int[]{-1, -1};
		}
		// The cached array itself is returned, so each call overwrites what earlier callers hold.
		int[] ret = mapTextures;
		ret[0] = srcTexture;
		
        if(lookupBitmap == null || lookupBitmap.isRecycled()) {
            lookupBitmap = AssetBitmapLoader.loadAssetBitmap(context,
            		"nashvillemap9.png");
        }
        
        // The handle stored by the previous call (-1 after onInit) is passed in and replaced by
        // the helper's return value.
        ret[1] = OpenGlUtils.loadTexture(lookupBitmap, ret[1], true);
		
		return ret;
	}

}
