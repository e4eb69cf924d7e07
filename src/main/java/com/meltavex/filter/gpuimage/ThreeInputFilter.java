/*
 * Adds one to three more bitmap inputs on top of a parent that handles two, using four parallel
 * arrays in which slot i stands for sampler inputImageTexture(i+4). Bitmaps given before
 * initialisation are only stored and get uploaded from onInitialized; later ones are queued
 * through runOnDraw. Each draw binds every slot, and onDestroy deletes what was created and resets
 * the slots.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * A pass with three or more extra textures: inputImageTexture2 and 3 as in TwoInputFilter2, and
 * inputImageTexture4.. on units 5 and up.
 */
public class ThreeInputFilter extends TwoInputFilter2 {
    private final Bitmap[] extraBitmaps;
    private final int[] extraTextures;
    private final int[] extraUniforms;
    private final int[] extraAttributes;

    public ThreeInputFilter(String fragmentShader) {
        this(fragmentShader, 3);
    }

    /**
     * extraInputs counts every texture after the image, so 3 to 5.
     */
    protected ThreeInputFilter(String fragmentShader, int extraInputs) {
        // vertexShader runs inside the super call, before this object exists, so it has to be
        // static. Its argument counts the image as well, so the default 3 asks for 4 inputs.
        super(vertexShader(extraInputs + 1), fragmentShader);
        // The parent takes the first two extras, so there are extraInputs - 2 slots: one for the
        // default and three for 5. A value below 2 makes the array size negative and throws.
        extraBitmaps = new Bitmap[extraInputs - 2];
        extraTextures = new int[extraInputs - 2];
        extraUniforms = new int[extraInputs - 2];
        extraAttributes = new int[extraInputs - 2];
        java.util.Arrays.fill(extraTextures, OpenGlUtils.NO_TEXTURE);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < extraTextures.length; i++) {
            extraAttributes[i] = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate" + (i + 4));
            extraUniforms[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 4));
            GLES20.glEnableVertexAttribArray(extraAttributes[i]);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        for (int i = 0; i < extraBitmaps.length; i++) {
            setExtraBitmap(i, extraBitmaps[i]);
        }
    }

    private void setExtraBitmap(final int index, final Bitmap bitmap) {
        extraBitmaps[index] = bitmap;
        if (bitmap == null || !isInitialized()) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                // Only an empty slot is filled, so a later bitmap for a loaded slot is stored but
                // not uploaded. A bitmap recycled before the task runs is skipped.
                if (extraTextures[index] == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE5 + index);
                    extraTextures[index] = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    public void setLiftMaps(Bitmap second, Bitmap third, Bitmap fourth) {
        setBitmaps(second, third, fourth);
    }

    @Override
    public void setBitmaps(Bitmap... bitmaps) {
        // Needs at least two bitmaps or the indexing throws. Extras beyond the slot count are
        // dropped, so with one slot a five-bitmap call uploads only the third.
        setWarpMaps(bitmaps[0], bitmaps[1]);
        for (int i = 2; i < bitmaps.length && i - 2 < extraBitmaps.length; i++) {
            setExtraBitmap(i - 2, bitmaps[i]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < extraTextures.length; i++) {
            if (extraTextures[i] != OpenGlUtils.NO_TEXTURE) {
                GLES20.glDeleteTextures(1, new int[]{extraTextures[i]}, 0);
            }
            extraTextures[i] = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        for (int i = 0; i < extraTextures.length; i++) {
            GLES20.glEnableVertexAttribArray(extraAttributes[i]);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, extraTextures[i]);
            // The sampler reads the unit bound just before it. Every extra input reuses the
            // inherited third coordinate buffer, which is rewound so each pointer starts at the
            // first vertex.
            GLES20.glUniform1i(extraUniforms[i], 5 + i);
            thirdTextureCoordinatesBuffer.position(0);
            GLES20.glVertexAttribPointer(extraAttributes[i], 2, GLES20.GL_FLOAT, false, 0,
                    thirdTextureCoordinatesBuffer);
        }
    }
}
