/*
 * Draws one pass over a four-vertex triangle strip, sampling the texture bound to unit 0. The
 * lifecycle is init, then any number of onDraw calls, then destroy, all on the thread that holds
 * the GL context. Other threads reach GL state only through the locked runOnDraw queue. onDraw
 * drains that queue once right after glUseProgram and again after the per-frame hooks. Subclasses
 * plug in through onInit for handles, onInitialized for starting values, onBindValues and onDraw
 * for per-frame uniforms, and onDrawArraysPre for extra textures.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One GL pass: a program drawn over a quad with the input on texture unit 0. Uniform setters
 * queue their GL call, which runs on the GL thread at the start of the next draw.
 */
public class FilterProcessor {
    /**
     * Passes the vertex position straight through to clip space and hands the xy of the texture
     * coordinate to the fragment stage.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Samples the input unchanged, so the default constructor gives a pass that copies its input.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Filled by any thread through runOnDraw and emptied on the GL thread. Every access locks on
     * the list itself.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final String vertexShader;
    private final String fragmentShader;
    /**
     * Zero until onInit stores the handle returned by OpenGlUtils.loadProgram.
     */
    protected int program;
    /**
     * GL gives -1 for an attribute or uniform name that the linked program lacks.
     */
    protected int attribPosition;
    protected int uniformTexture;
    protected int attribTextureCoordinate;
    /**
     * The last size given to onOutputSizeChanged. Both values stay 0 until the first call.
     */
    protected int outputWidth;
    protected int outputHeight;
    /**
     * True only between init and destroy. onDraw and every setter check it.
     */
    private boolean initialized;

    public FilterProcessor() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public FilterProcessor(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * onInit runs before the flag is set, so subclass handle lookups finish before setters accept
     * values. onInitialized runs after, so setter calls made there are queued rather than dropped.
     */
    public void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    /**
     * Builds the program and looks up the common handles; subclasses look up their uniforms after.
     */
    public void onInit() {
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    }

    /**
     * Runs once the program exists; subclasses upload their starting uniforms here.
     */
    public void onInitialized() {
    }

    /**
     * Clearing the flag first makes later setter calls return at once. The program is deleted
     * before onDestroy, so subclasses release their own objects afterwards.
     */
    public void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    public void onDestroy() {
    }

    /**
     * Only records the size. Subclasses override it to derive sizes such as texel steps and call
     * super first.
     */
    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // Must come before the queue is drained, because every queued glUniform call applies to
        // whichever program is in use.
        GLES20.glUseProgram(program);
        // The queue is drained even when the pass is not initialized, so tasks queued earlier do
        // not pile up before the early return.
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        // glVertexAttribPointer reads from the buffer's current position, so the position is reset
        // in case a caller moved it. Each vertex is two floats, tightly packed because the stride
        // is 0: eight floats for the quad.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        // These hooks only queue work through the setters. The drain that follows sends it, so
        // this frame's draw already uses this frame's values.
        onBindValues();
        onDraw();
        runPendingOnDrawTasks();
        // With NO_TEXTURE, neither unit 0 nor the sampler uniform is touched.
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Sampler value 0 matches GL_TEXTURE0, which was made active just above.
            GLES20.glUniform1i(uniformTexture, 0);
        }
        // Runs after unit 0 is bound, so subclasses can bind further units without it being
        // rebound over them.
        onDrawArraysPre();
        // Four vertices as a strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling both arrays and unbinding the texture keeps the next pass, which may use other
        // attribute handles, from reading this pass's state.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Per-draw hooks for uniforms that are sent on every frame.
     */
    public void onDraw() {
    }

    public void onBindValues() {
    }

    /**
     * Runs just before the quad is drawn; multi-input filters bind their extra textures here.
     */
    protected void onDrawArraysPre() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    /**
     * May be called from any thread. Tasks run in FIFO order on the next onDraw.
     */
    public void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * The lock is held while the tasks run, so runOnDraw from another thread waits for the drain
     * to finish. A task that queues another task has it run in the same drain, because the lock is
     * reentrant and the loop re-checks the list.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * A value set before init is not queued: onInitialized or the per-draw hooks send it.
     */
    protected void setInteger(final int location, final int intValue) {
        if (!initialized) return;
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    protected void setFloat(final int location, final float floatValue) {
        if (!initialized) return;
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The array is captured by reference and read only when the task runs, so edits made before
     * the next draw are what reach the shader.
     */
    protected void setFloatVec3(final int location, final float[] arrayValue) {
        if (!initialized) return;
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform3fv(location, 1, arrayValue, 0);
            }
        });
    }

    /**
     * Two to four values go to a vec2..vec4 uniform, any other count to a float array.
     */
    protected void setFloatArray(final int location, final float[] arrayValue) {
        if (!initialized) return;
        runOnDraw(new Runnable() {
            public void run() {
                // Example: a one-element array falls to the default and is sent with glUniform1fv
                // as a single float. A five-element array becomes a float[5] uniform.
                switch (arrayValue.length) {
                    case 2: GLES20.glUniform2fv(location, 1, arrayValue, 0); break;
                    case 3: GLES20.glUniform3fv(location, 1, arrayValue, 0); break;
                    case 4: GLES20.glUniform4fv(location, 1, arrayValue, 0); break;
                    default: GLES20.glUniform1fv(location, arrayValue.length, arrayValue, 0); break;
                }
            }
        });
    }
}
