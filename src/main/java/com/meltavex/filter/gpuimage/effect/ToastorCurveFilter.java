/*
 * Runs each pixel through a chain of colour lookups across six textures. loadTextures decodes five
 * images once, caches them as bitmaps and fills one shared handle array with the source at index
 * 0. onDraw binds handle i to texture unit i and to sampler inputImageTexture(i+1), skipping slots
 * left at -1. onInit must run first, because onDraw draws only after it and needs the uniform
 * locations it stores. The shader samples inputImageTexture, 4, 5 and 6 to build the colour.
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

public class ToastorCurveFilter extends PresetFilter {
	/**
	 * These hold uniform locations for inputImageTexture2 to 6, in the same order as handle slots
	 * 1 to 5.
	 */
	private int texture2Location;
	private int texture3Location;
	private int texture4Location;
	private int texture5Location;
	private int texture6Location;
	
	private boolean initialized;
	public ToastorCurveFilter() {
		// The colour passes through three lookups. First, per-channel curves from
		// inputImageTexture4 at rows 0.16666, 0.5 and 0.833333. Second, inputImageTexture5 at x =
		// dot(tc, tc), with tc = 2*uv - 1 as the squared distance from the centre, and y = channel
		// value. Third, per-channel rows of inputImageTexture6. For example, uv (0.5, 0.5) gives d
		// = 0, and corner uv (0, 0) gives tc (-1, -1) and d = 2.
		super("precision lowp float;\n" +
				"varying mediump vec2 textureCoordinate;" + 
				"uniform sampler2D inputImageTexture;" +
				"uniform sampler2D inputImageTexture2; " +
				"uniform sampler2D inputImageTexture3; " +
				"uniform sampler2D inputImageTexture4; " +
				"uniform sampler2D inputImageTexture5; " +
				"uniform sampler2D inputImageTexture6; " +
				"void main()" +
				"{\tlowp vec3 texel;texel = texture2D(inputImageTexture, textureCoordinate).xyz;\tmediump vec2 lookup;\tvec2 blue;\tvec2 green;\tvec2 red;\tred.x = texel.x;\tred.y = 0.16666;\tgreen.x = texel.y;\tgreen.y = 0.5;\tblue.x = texel.z;\tblue.y = 0.833333;\ttexel.x = texture2D (inputImageTexture4, red).x;\ttexel.y = texture2D (inputImageTexture4, green).y;\ttexel.z = texture2D (inputImageTexture4, blue).z;\tmediump vec2 tmpvar_6;\ttmpvar_6 = ((2.0 * textureCoordinate) - 1.0);\tmediump vec2 tmpvar_7;\ttmpvar_7.x = dot (tmpvar_6, tmpvar_6);\ttmpvar_7.y = texel.x;\tlookup = tmpvar_7;\ttexel.x = texture2D (inputImageTexture5, tmpvar_7).x;\tlookup.y = texel.y;\ttexel.y = texture2D (inputImageTexture5, lookup).y;\tlookup.y = texel.z;\ttexel.z = texture2D (inputImageTexture5, lookup).z;\tred.x = texel.x;\tgreen.x = texel.y;\tblue.x = texel.z;\ttexel.x = texture2D (inputImageTexture6, red).x;\ttexel.y = texture2D (inputImageTexture6, green).y;\ttexel.z = texture2D (inputImageTexture6, blue).z;\tlowp vec4 tmpvar_8;\ttmpvar_8.w = 1.0;\ttmpvar_8.xyz = texel;\tgl_FragColor = tmpvar_8;" +
				"}");
	}
	
	
	@Override
	public void onInit() {
		super.onInit();
		// Clearing the array makes the next loadTextures allocate six fresh -1 slots instead of
		// reusing earlier handles.
		mapTextures = null;
		texture2Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
		texture3Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture3");
		texture4Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture4");
		texture5Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture5");
		texture6Location = GLES20.glGetUniformLocation(programHandle, "inputImageTexture6");
		initialized = true;
	}
	
	@Override
	public void onDraw(int[] textureHandles,
			FloatBuffer mGLPreCubeBuffer, FloatBuffer mGLPreTextureBuffer) {
		
		GLES20.glUseProgram(programHandle);
        onDrawArraysPre();
        if (initialized) {
            // glVertexAttribPointer reads from the buffer's current position, so both buffers are
            // rewound to their first vertex. Each vertex is two tightly packed floats.
            mGLPreCubeBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, mGLPreCubeBuffer);
            GLES20.glEnableVertexAttribArray(positionLocation);
            mGLPreTextureBuffer.position(0);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, mGLPreTextureBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            
            // The same test repeats for every slot below: a -1 handle leaves that unit and sampler
            // untouched.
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
            if (textureHandles[3] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[3]);
                GLES20.glUniform1i(texture4Location, 3);
            }
            if (textureHandles[4] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[4]);
                GLES20.glUniform1i(texture5Location, 4);
            }
            if (textureHandles[5] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[5]);
                GLES20.glUniform1i(texture6Location, 5);
            }
            
            
            // Four vertices drawn as a triangle strip form two triangles, that is, one quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);
            // This clears only the active unit, GL_TEXTURE5 when the last slot was bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
	}
	
	/**
	 * The bitmaps are cached across calls and decoded again only when missing or recycled.
	 */
	private Bitmap metalMapBitmap;
	private Bitmap softLightBitmap;
	private Bitmap curvesBitmap;
	private Bitmap overlayMapBitmap;
	private Bitmap colorShiftBitmap;
	/**
	 * Index 0 is the source; indices 1 to 5 are the metal, soft-light, curves, overlay and
	 * colour-shift textures, in the unit order onDraw uses.
	 */
	private int[] mapTextures;
	
	@Override
	public int[] loadTextures(int srcTexture, Context context) {
		if (mapTextures == null) {
			mapTextures = new int[]{-1, -1, -1, -1, -1, -1};
		}
		// The cached array is returned as is, not a copy, so a later call changes what earlier
		// callers hold.
		int[] ret = mapTextures;
		ret[0] = srcTexture;
		
        if(metalMapBitmap == null || metalMapBitmap.isRecycled()) {
        	metalMapBitmap = BitmapFactory.decodeResource(
        			context.getResources(), R.drawable.toastermetal);
        }
        
        // The handle left in this slot (-1 after onInit) is passed to the helper and replaced by
        // its result. Every slot below follows the same pattern.
        ret[1] = OpenGlUtils.loadTexture(metalMapBitmap, ret[1], true);
	
        
        if(softLightBitmap == null || softLightBitmap.isRecycled()) {
        	softLightBitmap = BitmapFactory.decodeResource(
        			context.getResources(), R.drawable.toastersoftlight);
        }
        
        ret[2] = OpenGlUtils.loadTexture(softLightBitmap, ret[2], true);
        
        if(curvesBitmap == null || curvesBitmap.isRecycled()) {
        	curvesBitmap = BitmapFactory.decodeResource(
        			context.getResources(), R.drawable.toastercurves);
        }
        
        ret[3] = OpenGlUtils.loadTexture(curvesBitmap, ret[3], true);
        
        if(overlayMapBitmap == null || overlayMapBitmap.isRecycled()) {
        	overlayMapBitmap = BitmapFactory.decodeResource(
        			context.getResources(), R.drawable.toasteroverlaymapwarm);
        }
        
        ret[4] = OpenGlUtils.loadTexture(overlayMapBitmap, ret[4], true);
        
        if(colorShiftBitmap == null || colorShiftBitmap.isRecycled()) {
        	colorShiftBitmap = BitmapFactory.decodeResource(
        			context.getResources(), R.drawable.toastercolorshift);
        }
        
        ret[5] = OpenGlUtils.loadTexture(colorShiftBitmap, ret[5], true);
		
		return ret;
	}
}
