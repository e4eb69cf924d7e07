/*
 * Applies per-channel tone curves and then a radial darkening lookup. loadTextures decodes two
 * images once and fills a shared handle array: source at 0, curves at 1, vignette map at 2. onDraw
 * binds slot i to texture unit i and to inputImageTexture or inputImageTexture2/3. onInit must run
 * first, because drawing waits on its flag.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.PresetFilter;
import com.meltavex.filter.gpuimage.R;

import java.nio.FloatBuffer;

public class WaldenFilter extends PresetFilter {
	/**
	 * These are locations of inputImageTexture2 and inputImageTexture3, fed by handle slots 1 and
	 * 2.
	 */
	private int texture2Location;
	private int texture3Location;
	
	private boolean initialized;
	
	public WaldenFilter() {
		// Curves come first, from inputImageTexture2 rows 0.16666, 0.5 and 0.83333. Each result is
		// then looked up in inputImageTexture3 at x = d, the squared distance from the centre, and
		// y = the curved channel. At uv (0.5, 0.5), d = 0; at corner (1, 1), tc = (1, 1) and d =
		// 2.
		super("precision lowp float;" +
				"varying highp vec2 textureCoordinate;" +
				"uniform sampler2D inputImageTexture;" +
				"uniform sampler2D inputImageTexture2;" +
				"uniform sampler2D inputImageTexture3;" +
				"void main()" +
				"{" +
					"\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
					"\ttexel = vec3(" +
							"\t\ttexture2D(inputImageTexture2, vec2(texel.r, .16666)).r," +
							"\t\ttexture2D(inputImageTexture2, vec2(texel.g, .5)).g," +
							"\t\ttexture2D(inputImageTexture2, vec2(texel.b, .83333)).b);" +
					"\tvec2 tc = (2.0 * textureCoordinate) - 1.0;" +
					"\tfloat d = dot(tc, tc);" +
					"\tvec2 lookup = vec2(d, texel.r);" +
					"\ttexel.r = texture2D(inputImageTexture3, lookup).r;" +
					"\tlookup.y = texel.g;" +
					"\ttexel.g = texture2D(inputImageTexture3, lookup).g;" +
					"\tlookup.y = texel.b;" +
					"\ttexel.b\t= texture2D(inputImageTexture3, lookup).b;" +
					"\tgl_FragColor = vec4(texel, 1.0);" +
				"}");
	}
	
	@Override
	public void onInit() {
		super.onInit();
		// Clearing the array makes the next loadTextures start from {-1, -1, -1}.
		mapTextures = null;
		texture2Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
		texture3Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture3");
		initialized = true;
	}
	
	@Override
	public void onDraw(int[] textureHandles,
			FloatBuffer mGLPreCubeBuffer, FloatBuffer mGLPreTextureBuffer) {
		GLES20.glUseProgram(programHandle);
        onDrawArraysPre();
        if (initialized) {
            // Both buffers are rewound because the attribute pointer reads from the current
            // position, two floats per vertex.
            mGLPreCubeBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, mGLPreCubeBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            mGLPreTextureBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, mGLPreTextureBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);

            // A -1 slot was never loaded and leaves its unit unbound.
            if (textureHandles[0] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0]);
                GLES20.glUniform1i(inputTextureLocation, 0);
            }
            if (textureHandles[1] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[1]);
                GLES20.glUniform1i(texture2Location, 1);
            }
            if (textureHandles[2] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[2]);
                GLES20.glUniform1i(texture3Location, 2);
            }
            

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            // This unbinds only the active unit, GL_TEXTURE2 after the vignette map was bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
	}
	
	/**
	 * These bitmaps are cached and decoded again only when null or recycled.
	 */
	private Bitmap waldenMapBitmap;
	private Bitmap vignetteMapBitmap;
	private int[] mapTextures;
	
	@Override
	public int[] loadTextures(int srcTexture, Context context) {
		if (mapTextures == null) {
			mapTextures = new int[]{-1, -1, -1};
		}
		// The same cached array is returned on each call, not a copy.
		int[] ret = mapTextures;
		ret[0] = srcTexture;
		
        if(waldenMapBitmap == null || waldenMapBitmap.isRecycled()) {
        	waldenMapBitmap = BitmapFactory.decodeResource(
        			context.getResources(),
        			R.drawable.waldenmap9);
        }
        
        // The earlier handle (-1 after onInit) goes in and the helper's result replaces it; slot 2
        // below repeats this.
        ret[1] = OpenGlUtils.loadTexture(waldenMapBitmap, ret[1], true);
		
        
        if(vignetteMapBitmap == null || vignetteMapBitmap.isRecycled()) {
        	vignetteMapBitmap = BitmapFactory.decodeResource(
        			context.getResources(),
        			R.drawable.vignettemap);
        }
        
        ret[2] = OpenGlUtils.loadTexture(vignetteMapBitmap, ret[2], true);
		
		return ret;
	}
}
