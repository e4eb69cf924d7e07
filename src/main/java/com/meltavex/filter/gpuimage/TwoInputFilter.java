/*
 * Adds a second sampler to a single-image pass. The vertex shader carries a second coordinate set,
 * and onInit looks up its attribute, its sampler and an optional strength uniform. onDrawArraysPre
 * binds the texture, unit and coordinates. The second texture has one of two owners: a bitmap
 * uploaded on the GL thread by setBitmap, which this pass deletes in onDestroy, or the overlay
 * pass's output, fetched in onDraw and left for that pass to free. setOverlayFilter swaps the
 * second coordinates for a vertically flipped set.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.facetracking.TextureRotationUtil;

import java.nio.FloatBuffer;

/**
 * A pass with a second texture, inputImageTexture2 on unit 3: a bitmap given through one of the
 * setters, or the output of the overlay pass. Shaders may declare a float uniform "strength"
 * (1 by default) for how much of the effect is mixed in.
 */
public class TwoInputFilter extends BaseImageFilter {
    public int secondTextureCoordinateAttribute;
    public int secondTextureUniform;
    public int secondTexture = OpenGlUtils.NO_TEXTURE;
    public FloatBuffer secondTextureCoordinatesBuffer;
    protected Bitmap secondBitmap;
    protected float strength = 1.0f;
    private int strengthLocation;

    /**
     * Vertex shader passing the coordinates of inputs 2..inputs as textureCoordinate2..
     */
    public static String vertexShader(int inputs) {
        // Example: vertexShader(3) adds inputTextureCoordinate2 with textureCoordinate2 and
        // inputTextureCoordinate3 with textureCoordinate3; an inputs value below 2 leaves only the
        // first coordinate set.
        StringBuilder declarations = new StringBuilder("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n");
        StringBuilder body = new StringBuilder("void main()\n{\n    gl_Position = position;\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n");
        for (int i = 2; i <= inputs; i++) {
            declarations.append("attribute vec4 inputTextureCoordinate").append(i).append(";\n")
                    .append("varying vec2 textureCoordinate").append(i).append(";\n");
            body.append("    textureCoordinate").append(i).append(" = inputTextureCoordinate")
                    .append(i).append(".xy;\n");
        }
        return declarations.append(body).append("}").toString();
    }

    public TwoInputFilter(String fragmentShader) {
        this(vertexShader(2), fragmentShader);
    }

    public TwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Starts with unflipped coordinates; setOverlayFilter refills this same buffer in place
        // rather than replacing it.
        secondTextureCoordinatesBuffer = FilterChain.floatBuffer(
                TextureRotationUtil.getRotation(Rotation.NORMAL, false, false));
    }

    @Override
    public void onInit() {
        super.onInit();
        secondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        secondTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // Gives -1 when the fragment shader declares no strength uniform, and GLES ignores uniform
        // calls made at location -1.
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        GLES20.glEnableVertexAttribArray(secondTextureCoordinateAttribute);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (secondBitmap != null) {
            setBitmap(secondBitmap);
        }
        setFloat(strengthLocation, strength);
    }

    /**
     * A pass's output is a framebuffer texture, whose first row is the bottom of the picture, so
     * it is read with flipped coordinates.
     */
    @Override
    public void setOverlayFilter(BaseImageFilter filter) {
        super.setOverlayFilter(filter);
        // clear resets position and limit so the put writes from index 0, and position(0) rewinds
        // the buffer for glVertexAttribPointer.
        secondTextureCoordinatesBuffer.clear();
        secondTextureCoordinatesBuffer.put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, filter != null)).position(0);
    }

    /**
     * Kept until the program exists, then uploaded once on the GL thread.
     */
    public void setBitmap(final Bitmap bitmap) {
        secondBitmap = bitmap;
        // A null bitmap is still stored, so onInitialized then has nothing to upload; before init,
        // a bitmap waits in secondBitmap for onInitialized to call this again.
        if (bitmap == null || !isInitialized()) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                // Checked in the runnable at draw time: a texture is created at most once until
                // onDestroy resets secondTexture, and a bitmap recycled in the meantime is
                // skipped.
                if (secondTexture == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    secondTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    public void setTableBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setParamBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /**
     * The input textures after the image, in order; FilterAssetLoader hands its maps in here.
     */
    public void setBitmaps(Bitmap... bitmaps) {
        // Only the first map is used; a zero-length array throws ArrayIndexOutOfBoundsException.
        setBitmap(bitmaps[0]);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With an overlay pass the texture is that pass's output, so only a texture uploaded from
        // a bitmap is deleted here.
        if (overlayFilter == null && secondTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{secondTexture}, 0);
        }
        secondTexture = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (overlayFilter != null) {
            // Fetched on every draw rather than cached, so it always matches what the overlay pass
            // returns at that moment.
            secondTexture = overlayFilter.getOutputTexture();
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(secondTextureCoordinateAttribute);
        // Unit 3 and the sampler value 3 must agree; TwoInputFilter2 keeps unit 4 for its third
        // texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(secondTextureUniform, 3);
        secondTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(secondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                secondTextureCoordinatesBuffer);
    }
}
