/*
 * Wraps the GL ES 2.0 calls for making textures and programs. newTexture creates and binds a
 * texture, the loadTexture overloads fill one from a bitmap or a pixel buffer, and loadProgram
 * compiles two shaders with loadShader and links them. Every method needs a current GL context on
 * the calling thread.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.IntBuffer;

/**
 * Texture upload and shader build helpers. A texture id of NO_TEXTURE means none exists yet and
 * a new one is generated; any other id is overwritten in place.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    /**
     * A null bitmap uploads nothing and hands usedTexId back.
     */
    public static int loadTexture(final Bitmap img, final int usedTexId, final boolean recycle) {
        if (img == null) {
            return usedTexId;
        }
        // A new texture gets storage sized to the bitmap through texImage2D. An existing one is
        // overwritten with texSubImage2D, which writes into the storage it already has, so the
        // bitmap must fit within the size the texture was first given.
        int texture = usedTexId;
        if (usedTexId == NO_TEXTURE) {
            // newTexture leaves the texture bound, which is what lets the following texImage2D
            // target it.
            texture = newTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, img);
        }
        if (recycle) {
            // Recycling happens after the upload, since GL has copied the pixels by then.
            img.recycle();
        }
        return texture;
    }

    /**
     * A new texture, bound to GL_TEXTURE_2D, with linear filtering and edges clamped.
     */
    public static int newTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Clamping to edge keeps non-power-of-two textures usable under ES 2.0, which does not
        // allow repeat wrapping for them.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * The renderer's name for loadTexture, used for the input image.
     */
    public static int loadBitmapTexture(final Bitmap img, final int usedTexId, final boolean recycle) {
        return loadTexture(img, usedTexId, recycle);
    }

    /**
     * Uploads an RGBA preview frame of the camera's preview size.
     */
    public static int loadTexture(final IntBuffer data, final Camera.Size size, final int usedTexId) {
        // The bitmap overload's rule holds here too: the first upload sizes the texture to
        // size.width x size.height, and later frames must fit within it.
        int texture = usedTexId;
        if (usedTexId == NO_TEXTURE) {
            texture = newTexture();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, size.width, size.height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        }
        return texture;
    }

    public static int loadShader(final String source, final int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the info log goes to the debug log and 0 is returned, which loadProgram
        // treats as failure.
        if (compiled[0] == 0) {
            Log.d("OpenGlUtils", "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            return 0;
        }
        return shader;
    }

    /**
     * Returns 0 when a shader does not compile or the program does not link.
     */
    public static int loadProgram(final String vertexSource, final String fragmentSource) {
        int[] link = new int[1];
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // Deleting the shaders right after linking is allowed, because GL keeps them while they
        // stay attached to the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (link[0] <= 0) {
            Log.d("OpenGlUtils", "Linking Failed");
            return 0;
        }
        return program;
    }
}
