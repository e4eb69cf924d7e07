/*
 * Extends FilterProcessor so one pass can sample several textures. loadTextures (or
 * prepareTextures) builds the slot array and uploads any lookup maps, and onDraw (or drawTextures)
 * binds each slot to the texture unit of the same index before drawing the quad. Map bitmaps are
 * decoded once and kept across re-inits, while their texture ids are dropped on each onInit and
 * made again.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * A preset pass drawn by GPUImageRenderer with several textures: slot 0 is the input, slots 1..n
 * the preset's lookup maps (inputImageTexture2..), and -1 an empty slot. The plain preset draws
 * the input unchanged.
 */
public class PresetFilter extends FilterProcessor {
    /**
     * Copies of the base class's program and locations, filled in by onInit.
     */
    protected int programHandle;
    protected int programId;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int inputTextureLocation;
    /**
     * Decoded map bitmaps indexed like the drawable ids, kept so a re-init does not decode them
     * again.
     */
    private Bitmap[] mapBitmaps;
    /**
     * Texture ids for the maps, NO_TEXTURE until uploaded.
     */
    private int[] mapTextures;

    public PresetFilter() {
        super();
    }

    public PresetFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    /**
     * The subclasses read the same handles under these names.
     */
    @Override
    public void onInit() {
        super.onInit();
        programHandle = program;
        programId = program;
        positionLocation = attribPosition;
        texCoordLocation = attribTextureCoordinate;
        inputTextureLocation = uniformTexture;
        // Dropping the ids makes the next loadDrawableTextures generate fresh textures instead of
        // writing into the ids it held before.
        mapTextures = null;
    }

    /**
     * Slot 0 is the input; a preset with maps returns them after it.
     */
    public int[] loadTextures(int inputTexture, Context context) {
        return new int[]{inputTexture};
    }

    /**
     * The renderer's name for loadTextures.
     */
    public int[] prepareTextures(int inputTexture, Context context) {
        return loadTextures(inputTexture, context);
    }

    /**
     * Decodes the drawables once and uploads them into slots 1.. after the input.
     */
    protected int[] loadDrawableTextures(int inputTexture, Context context, int... drawableIds) {
        // Both arrays are sized on the first call, so every call must pass the same number of
        // drawable ids.
        if (mapBitmaps == null) {
            mapBitmaps = new Bitmap[drawableIds.length];
        }
        if (mapTextures == null) {
            mapTextures = new int[drawableIds.length];
            Arrays.fill(mapTextures, OpenGlUtils.NO_TEXTURE);
        }
        int[] textures = new int[drawableIds.length + 1];
        textures[0] = inputTexture;
        for (int i = 0; i < drawableIds.length; i++) {
            if (mapBitmaps[i] == null || mapBitmaps[i].isRecycled()) {
                mapBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), drawableIds[i]);
            }
            // Every call uploads again: the first time into a new texture, later into the same id
            // with texSubImage2D. The bitmap is not recycled, so it stays usable for the next
            // upload.
            mapTextures[i] = OpenGlUtils.loadTexture(mapBitmaps[i], mapTextures[i], false);
            textures[i + 1] = mapTextures[i];
        }
        return textures;
    }

    /**
     * Binds slot i to unit i and to inputImageTexture (i = 0) or inputImageTexture(i+1).
     */
    public void onDraw(int[] textures, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        // The program is already in use and the queued tasks have already run before this check,
        // so tasks run even when the filter is not yet initialised.
        if (!isInitialized()) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        onBindValues();
        // Tasks run again after onBindValues, so a uniform set by a queued task overrides the
        // value onBindValues just sent.
        runPendingOnDrawTasks();
        for (int i = 0; i < textures.length; i++) {
            // An empty slot is skipped but still takes up its unit number, so slot 2 is always
            // unit 2 and inputImageTexture3.
            if (textures[i] != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                GLES20.glUniform1i(i == 0 ? uniformTexture
                        : GLES20.glGetUniformLocation(program, "inputImageTexture" + (i + 1)), i);
            }
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Only the last active unit is unbound here; the other units keep their textures.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * The renderer's name for onDraw(int[], ...).
     */
    public void drawTextures(int[] textures, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onDraw(textures, cubeBuffer, textureBuffer);
    }

    /**
     * The subclasses call this after choosing their program: it runs the queued GL tasks.
     */
    @Override
    protected void onDrawArraysPre() {
        runPendingOnDrawTasks();
    }
}
