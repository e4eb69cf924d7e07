/*
 * Draws a GL surface from a bitmap or from camera preview frames, passing them through a
 * PresetFilter or a PresetFilterChain. Every change to textures or filters goes through runOnDraw
 * and runs at the start of onDrawFrame, so GL objects are only touched inside the renderer
 * callbacks. onSurfaceCreated initializes the filter, and onSurfaceChanged records the surface
 * size and builds offscreen framebuffers. onDrawFrame then draws according to renderMode; in mode
 * 2 the steps of a chain render into those framebuffers in turn and the last step draws to the
 * screen. Vertex and texture-coordinate buffers are refilled when the rotation or image size
 * changes, and static capture fields let a frame be read back into a bitmap.
 */
package com.meltavex.filter.gpuimage;

import static android.opengl.GLES20.*;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.meltavex.filter.gpuimage.facetracking.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("WrongCall")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GPUImageRenderer implements Camera.PreviewCallback, GLSurfaceView.Renderer {
    public static Context appContext;
    /**
     * Full-surface quad in clip space as four x,y pairs: top-left, top-right, bottom-left,
     * bottom-right.
     */
    public final static float CUBE[] = {
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
    };

    /**
     * Same quad with top and bottom swapped; used as vertex positions for every chain step in mode
     * 2.
     */
    public final static float CUBE_FLIPPED[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Same values as CUBE, kept apart because updateBuffersForSize resets secondaryCubeBuffer from
     * this array without scaling it.
     */
    public final static float CUBE_SECONDARY[] = {
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
    };

    /**
     * Same values as CUBE; updateBuffersForSize scales and flips these into tertiaryCubeBuffer,
     * which plain presets draw with.
     */
    public final static float CUBE_TERTIARY[] = {
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
    };

    /**
     * Texture coordinates in CUBE's vertex order, so the top vertices read v = 1.
     */
    static final float TEXTURE_COORDS[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
    static final float TEXTURE_COORDS_FLIPPED[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Chosen by setRotation for ROTATION_90; the 180 and 270 tables below are chosen the same way.
     */
    private final static float TEXTURE_ROTATED_90[] = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private final static float TEXTURE_ROTATED_180[] = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private final static float TEXTURE_ROTATED_270[] = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer cubeBuffer;
    private final FloatBuffer secondaryCubeBuffer;
    private final FloatBuffer tertiaryCubeBuffer;
    private final FloatBuffer textureCoordBuffer;
    private final FloatBuffer flippedCubeBuffer;
    PresetFilter filter;
    /**
     * Holds Runnables waiting for the next onDrawFrame; every add and drain synchronizes on the
     * queue itself.
     */
    private final Queue runOnDrawQueue;
    /**
     * Texture coordinates from TextureRotationUtil for NORMAL with the last flag true; used only
     * by the first chain step when the chain has an even number of filters.
     */
    private final FloatBuffer framebufferCubeBuffer;
    
    /**
     * Static and shared by every renderer: while captureRequested is true, each frame is read into
     * capturedBitmap and then captureCallback runs, so the callback must be set before the flag.
     */
    public static boolean captureRequested = false;
    public static Bitmap capturedBitmap = null;
    public static Runnable captureCallback = null;
    public static final Object captureLock = new Object();

    public static FilterGroupMarker filterGroupInstance = null;
    /**
     * When true, updateBuffersForSize leaves the quad at full surface size instead of shrinking
     * one axis to the image's aspect ratio.
     */
    public static boolean skipScaling = true;

    /**
     * 1: draw the input texture through a plain filter
     * 2: draw through the current filter or filter chain
     * 3: draw the current texture through a plain output filter
     */ 
    private int renderMode = 2;
    /**
     * One int per pixel of the latest preview frame after YUV conversion; it is replaced only when
     * a larger preview needs more room.
     */
    IntBuffer previewBuffer;
    /**
     * After updateBuffersForSize these hold the image size scaled to fit the surface, not the
     * source size.
     */
    int imageWidth;
    int imageHeight;

    public int surfaceWidth;
    public int surfaceHeight;
    private SurfaceTexture surfaceTexture = null;
    private Rotation rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;
    /**
     * Texture most recently drawn in mode 2; mode 3 compares it with inputTexture to choose a
     * vertex buffer.
     */
    private int currentTexture = -1;
    private float aspectRatio = 1.0f;
    /**
     * Created and initialized on first use inside onDrawFrame, so it is built while GL is current.
     */
    private PresetFilter outputFilter;
    private PresetFilter fallbackFilter;
    /**
     * One entry per offscreen chain step, with a matching color texture in framebufferTextures at
     * the same index.
     */
    private int framebuffers[];
    private int framebufferTextures[];
    /**
     * NO_IMAGE (-1) until a bitmap or preview frame is uploaded; the loaders also receive it as
     * the previous texture id.
     */
    int inputTexture = NO_IMAGE;

    private static final int NO_IMAGE = -1;

    /**
     * Allocates direct, native-order float buffers, 4 bytes per float, in the form GL vertex
     * pointers read.
     */
    public GPUImageRenderer(PresetFilter filter) {
        this.filter = filter;
        runOnDrawQueue = new LinkedList();

        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(CUBE).position(0); 
        flippedCubeBuffer = ByteBuffer.allocateDirect(CUBE_FLIPPED.length * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
        flippedCubeBuffer.put(CUBE_FLIPPED).position(0);
        textureCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        
        // setRotation writes textureCoordBuffer, so it must run after that buffer is allocated;
        // the later calls with the same arguments write the same coordinates again.
        setRotation(Rotation.NORMAL, false, false);

        secondaryCubeBuffer = ByteBuffer.allocateDirect(CUBE_SECONDARY.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        secondaryCubeBuffer.put(CUBE_SECONDARY).position(0);

        setRotation(Rotation.NORMAL, false, false);

        tertiaryCubeBuffer = ByteBuffer.allocateDirect(CUBE_TERTIARY.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        tertiaryCubeBuffer.put(CUBE_TERTIARY).position(0);

        setRotation(Rotation.NORMAL, false, false);

        float[] FRAMEBUFFER_TEXTURE_COORDS = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);

        framebufferCubeBuffer = ByteBuffer.allocateDirect(FRAMEBUFFER_TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        framebufferCubeBuffer.put(FRAMEBUFFER_TEXTURE_COORDS).position(0);


        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Builds the same buffers as the other constructor and also stores the context in the static
     * appContext that onDrawFrame passes to prepareTextures.
     */
    public GPUImageRenderer(PresetFilter mFilter, Context context) {
        filter = mFilter;
        appContext = context;

        runOnDrawQueue = new LinkedList();

        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        flippedCubeBuffer = ByteBuffer.allocateDirect(CUBE_FLIPPED.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedCubeBuffer.put(CUBE_FLIPPED).position(0);
        textureCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        setRotation(Rotation.NORMAL, false, false);

        secondaryCubeBuffer = ByteBuffer.allocateDirect(CUBE_SECONDARY.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        secondaryCubeBuffer.put(CUBE_SECONDARY).position(0);

        tertiaryCubeBuffer = ByteBuffer.allocateDirect(CUBE_TERTIARY.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        tertiaryCubeBuffer.put(CUBE_TERTIARY).position(0);


        float[] FRAMEBUFFER_TEXTURE_COORDS = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        framebufferCubeBuffer = ByteBuffer.allocateDirect(FRAMEBUFFER_TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        framebufferCubeBuffer.put(FRAMEBUFFER_TEXTURE_COORDS).position(0);
        
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Maps 0 to 1 and any other value to 0; because every table entry is 0 or 1, this mirrors one
     * axis.
     */
    private float flipValue(float value) {
        return value == 0.0f ? 1.0f : 0.0f;
    }

    /**
     * Creates one offscreen framebuffer and texture for every chain filter except the last, which
     * draws to the screen. A chain of 3 gets 2, and a plain preset 1. Old framebuffers are deleted first so that a resize does not keep them.
     */
    private void initFramebuffers(int width, int height) {
        if (framebuffers != null) {
            destroyFramebuffers();
        }

        int filterSize = filter instanceof PresetFilterChain ? ((PresetFilterChain)filter).getFilters().size() : 2;
        framebuffers = new int[filterSize - 1];
        framebufferTextures = new int[filterSize - 1];

        for (int i = 0; i < filterSize - 1; i++) {
            glGenFramebuffers(1, framebuffers, i);
            glGenTextures(1, framebufferTextures, i);
            // initialize textures
            glBindTexture(GL_TEXTURE_2D, framebufferTextures[i]);
            // Null data allocates storage at surface size without uploading pixels; linear
            // filtering and edge clamping apply when a later step samples it.
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height,
                    0, GL_RGBA, GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[i]);
            glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D,
                    framebufferTextures[i], 0);

            // Unbinding leaves the default framebuffer current, so later draws go to the screen
            // unless a framebuffer is bound again.
            glBindTexture(GL_TEXTURE_2D, 0);
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Deletes the textures and then the framebuffers, nulling each array so a repeated call does
     * nothing.
     */
    private void destroyFramebuffers() {
        if (framebufferTextures != null) {
            glDeleteTextures(framebufferTextures.length, framebufferTextures, 0);
            framebufferTextures = null;
        }
        if (framebuffers != null) {
            glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }

    /**
     * Fits the image inside the surface and rebuilds the vertex quads; for ROTATION_90 or 270 the
     * surface axes are swapped first. Example: surface 1080x1920 and image 640x480 give scale
     * min(1.6875, 4.0) = 1.6875, so the image becomes 1080x810; with skipScaling false, width
     * equals 1080, so ratio2 = 810/1920 = 0.421875 shrinks only the y axis. The image fields are
     * overwritten with the scaled size, and each y is negated, which turns the quad upside down.
     */
    final void updateBuffersForSize() { 
        float WIDTH = surfaceWidth;
        float HEIGHT = surfaceHeight;
        
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            WIDTH = surfaceHeight;
            HEIGHT = surfaceWidth;
        }
            
        float scale = Math.min(WIDTH / (float) imageWidth, HEIGHT / (float) imageHeight);

        imageWidth = Math.round((float) imageWidth * scale);
        imageHeight = Math.round((float) imageHeight * scale);

        float ratio1 = 1.0f;
        float ratio2 = 1.0f;

        if (!skipScaling) {
            // Only one axis changes: height is checked only when width already matches the
            // surface.
            if (imageWidth != WIDTH)
                ratio1 = imageWidth / WIDTH;
            else if (imageHeight != HEIGHT)
                ratio2 = imageHeight / HEIGHT;
        }

        float finalVertexBuffer[] = new float[] {
                CUBE[0] * ratio1, -CUBE[1] * ratio2,
                CUBE[2] * ratio1, -CUBE[3] * ratio2,
                CUBE[4] * ratio1, -CUBE[5] * ratio2,
                CUBE[6] * ratio1, -CUBE[7] * ratio2
        };
        
        cubeBuffer.clear();
        cubeBuffer.put(finalVertexBuffer).position(0);
        
        // secondaryCubeBuffer always goes back to the unscaled quad, because mode 3 uses it for
        // framebuffer textures that are already surface-sized.
        secondaryCubeBuffer.clear();
        secondaryCubeBuffer.put(CUBE_SECONDARY).position(0);
        
        finalVertexBuffer = new float[] {
                CUBE_TERTIARY[0] * ratio1, -CUBE_TERTIARY[1] * ratio2,
                CUBE_TERTIARY[2] * ratio1, -CUBE_TERTIARY[3] * ratio2,
                CUBE_TERTIARY[4] * ratio1, -CUBE_TERTIARY[5] * ratio2,
                CUBE_TERTIARY[6] * ratio1, -CUBE_TERTIARY[7] * ratio2
        };

        tertiaryCubeBuffer.clear();
        tertiaryCubeBuffer.put(finalVertexBuffer).position(0);
    }

    /**
     * Reads the whole surface and returns it upright, allocating an int array and two
     * surface-sized bitmaps on every call.
     */
    public Bitmap readPixelsToBitmap(GL10 mGL) {
        // save our output to bitmap 
        int vPaddedWidth = surfaceWidth, vPaddedHeight = surfaceHeight;
        int vPixelBuffer[] = new int [vPaddedWidth * vPaddedHeight];
        IntBuffer vcBuffer = IntBuffer.wrap(vPixelBuffer);
        vcBuffer.position(0);

        mGL.glReadPixels(0, 0, vPaddedWidth, vPaddedHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, vcBuffer);
        Bitmap vOutputBitmap = Bitmap.createBitmap(
                vPixelBuffer, vPaddedWidth,
                vPaddedHeight, 
                Bitmap.Config.ARGB_8888);
        // the pixels were read in RGBA byte order,
        // so we have to swap R's and B's
        Paint vPaint = new Paint();
        // Rows 1 and 3 swap inputs, so output red takes input blue and output blue takes input
        // red, while green and alpha pass through.
        ColorMatrix mColorMatrix = new ColorMatrix(new float[] {
                0, 0, 1, 0, 0, 
                0, 1, 0, 0, 0, 
                1, 0, 0, 0, 0, 
                0, 0, 0, 1, 0 }); 
        ColorMatrixColorFilter mColorFilter =   new ColorMatrixColorFilter(mColorMatrix);
        vPaint.setColorFilter(mColorFilter);

        Bitmap vOutputBitmap1 = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(vOutputBitmap1);
        // glReadPixels returns the bottom row first, so the canvas flips y and draws at -height to
        // put the first row at the bottom.
        mCanvas.scale(1.0f, -1.0f);    // mirror this
        mCanvas.drawBitmap(vOutputBitmap, 0, -vOutputBitmap.getHeight(), vPaint);
        return vOutputBitmap1;
    }

    /**
     * Queued so the texture is deleted on the next frame; resetting to NO_IMAGE marks that no
     * image is loaded.
     */
    public void deleteImage() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                int[] textures = new int[1];
                textures[0] = inputTexture;
                
                glDeleteTextures(1, textures, 0);

                inputTexture = NO_IMAGE;
            }
        });
    }

    /**
     * Uploads the bitmap on the next frame. An odd width is padded by copying onto a transparent
     * bitmap one pixel wider, so a 641x480 image is uploaded as 642x480, but imageWidth still
     * records 641 before fitting.
     */
    public void setImage(final Bitmap bitmap, final boolean recycle) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                Bitmap padBitmap = null;
                if (bitmap.getWidth() % 2 == 1) {
                    // pad an odd width by 1 pixel
                    try {
                        padBitmap = Bitmap.createBitmap(bitmap.getWidth() + 1, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv = new Canvas(padBitmap);
                        cv.drawARGB(0, 0, 0, 0);
                        cv.drawBitmap(bitmap, 0, 0, null);
                    } catch (OutOfMemoryError e) {
                        Log.e("Hito", "OutOfMemoryError");
                        e.printStackTrace();
                        System.gc();
                    }
                    paddedWidthFlag = 1;

                } else paddedWidthFlag = 0;

                inputTexture = OpenGlUtils.loadBitmapTexture(padBitmap == null? bitmap : padBitmap, inputTexture, recycle);

                // The padded copy is this method's own and is recycled after upload; the caller's
                // bitmap is handled only through the recycle flag passed to the loader.
                if (padBitmap != null) {
                    padBitmap.recycle();
                }

                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();

                updateBuffersForSize();
            }
        });

    }
    /**
     * 1 when the last bitmap given to setImage had an odd width, 0 otherwise, whether or not
     * padding succeeded.
     */
    int paddedWidthFlag;

    /**
     * Unlike the other setters, this is not queued: it fills textureCoordBuffer straight away and
     * stores the rotation that updateBuffersForSize reads later. flipHorizontal changes the second
     * value of each pair and flipVertical the first, both applied after rotation; for example
     * NORMAL with flipHorizontal gives (0,0),(1,0),(0,1),(1,1).
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;

        float[] textureCords;     
        
        switch (rotation) {

            case NORMAL:
                textureCords = TEXTURE_COORDS;
                Log.v("renderer",  "TEXTURE_ROTATED_360");
                break;
            case ROTATION_90:
                textureCords = TEXTURE_ROTATED_90;
                Log.v("renderer",  "TEXTURE_ROTATED_90");
                break;
            case ROTATION_180:
                textureCords = TEXTURE_ROTATED_180;
                Log.v("renderer",  "TEXTURE_ROTATED_180");
                break;
            case ROTATION_270:
                textureCords = TEXTURE_ROTATED_270;
                Log.v("renderer",  "TEXTURE_ROTATED_270");
                break;
            default:
                textureCords = TEXTURE_COORDS;
                Log.v("renderer",  "TEXTURE_ROTATED_360");
                break;  
        }

        if (flipHorizontal) {
            textureCords = new float[] {
                    textureCords[0], flipValue(textureCords[1]),
                    textureCords[2], flipValue(textureCords[3]),
                    textureCords[4], flipValue(textureCords[5]),
                    textureCords[6], flipValue(textureCords[7]),
            };
            Log.v("renderer",  "flipHorizontal");
        }
        if (flipVertical) {
            textureCords = new float[] {
                    flipValue(textureCords[0]), textureCords[1],
                    flipValue(textureCords[2]), textureCords[3],
                    flipValue(textureCords[4]), textureCords[5],
                    flipValue(textureCords[6]), textureCords[7],
            };
            Log.v("renderer",  "flipVertical");
        }
        textureCoordBuffer.clear();
        textureCoordBuffer.put(textureCords).position(0);
    }

    /**
     * On the next frame, destroys the old filter before initializing the new one. It then rebuilds
     * framebuffers for the new chain length at the current surface size, which is 0x0 if the
     * surface has not been sized yet.
     */
    public void setFilter(final PresetFilter filter) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                final PresetFilter oldFilter = GPUImageRenderer.this.filter;
                GPUImageRenderer.this.filter = filter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                GPUImageRenderer.this.filter.init();
                GLES20.glUseProgram(GPUImageRenderer.this.filter.program);
                GPUImageRenderer.this.filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
                initFramebuffers(surfaceWidth, surfaceHeight);
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawQueue) {
            runOnDrawQueue.add(runnable);
        }
    }

    /**
     * Queued work runs before drawing, so a new filter or texture takes effect in the same frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        // Runnables execute while the queue lock is held, so runOnDraw callers block until the
        // whole queue has drained.
        synchronized (runOnDrawQueue) {
            while (!runOnDrawQueue.isEmpty()) {
                ((Runnable) runOnDrawQueue.poll()).run();
            }
        }

        switch (renderMode) {
            case 1:
                glBindFramebuffer(GL_FRAMEBUFFER, 0);
                if (fallbackFilter == null) {
                    fallbackFilter = new PresetFilter();
                    fallbackFilter.init();
                }
                fallbackFilter.onDraw(inputTexture, cubeBuffer, textureCoordBuffer);
                break;
            case 2:

                if(filter instanceof PresetFilterChain){
                    Log.v("renderer",  "filter group");
                    int index;
                    currentTexture = inputTexture;

                    // Each step except the last draws into framebuffers[index], taking as input
                    // the texture the step before produced. For a chain of 3, steps 0 and 1 write
                    // framebuffers 0 and 1, and step 2 draws to the screen.
                    for (index = 0; index < ((PresetFilterChain)filter).getFilters().size() - 1; index++) {
                        PresetFilter filter = (PresetFilter) ((PresetFilterChain)this.filter).getFilters().get(index);
                        glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[index]);
                        glClearColor(0, 0, 0, 1);
                        int[] NextTexture = filter.prepareTextures(currentTexture, appContext);
                        // When prepareTextures returns null the step draws nothing and
                        // currentTexture is unchanged, so the next step reads the same input.
                        if (NextTexture != null) {
                            filter.drawTextures(NextTexture, flippedCubeBuffer,
                                    (index == 0 && ((PresetFilterChain)this.filter).getFilters().size() % 2 == 0)
                                    ? framebufferCubeBuffer :
                                    textureCoordBuffer);
                            currentTexture = framebufferTextures[index];
                        }
                        glBindFramebuffer(GL_FRAMEBUFFER, 0);
                    }
                    // After the loop, index is size - 1, so this is the chain's last filter, drawn
                    // to the default framebuffer; its prepared textures are not checked for null.
                    PresetFilter prelastFilter = (PresetFilter) ((PresetFilterChain)this.filter).getFilters().get(index);
                    int[] nextTexture = prelastFilter.prepareTextures(currentTexture, appContext);
                    prelastFilter.drawTextures(nextTexture, flippedCubeBuffer, textureCoordBuffer);
                    
                    Log.v("renderer",  "filter group end");
                }else{
                    glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[0]);
                    glClearColor(0, 0, 0, 1);
                    int[] nextTexture = filter.prepareTextures(inputTexture, appContext);
                    if (nextTexture != null) {
                        if(!(filter instanceof PresetFilterChain)){
                            filter.drawTextures(nextTexture, tertiaryCubeBuffer, textureCoordBuffer);
                            glBindFramebuffer(GL_FRAMEBUFFER, 0);
                            currentTexture = framebufferTextures[0];
                            Log.v("renderer",  "ondraw");
                            filter.drawTextures(nextTexture, tertiaryCubeBuffer, textureCoordBuffer);
                        }
                    } else {
                        if (!(filter instanceof PresetFilterChain)) {
                            filter.onDraw(inputTexture, tertiaryCubeBuffer, textureCoordBuffer);
                            glBindFramebuffer(GL_FRAMEBUFFER, 0);
                            currentTexture = framebufferTextures[0];
                        }
                        // The screen draw uses the scaled cubeBuffer, whereas the framebuffer draw
                        // above used tertiaryCubeBuffer.
                        filter.onDraw(inputTexture, cubeBuffer, textureCoordBuffer);
                    }
                    if (surfaceTexture != null) {
                        surfaceTexture.updateTexImage();
                    }
                }
                break;
            case 3:
                glBindFramebuffer(GL_FRAMEBUFFER, 0);
                if (filter instanceof PresetFilterChain) {
                    filter.onDraw(inputTexture, cubeBuffer, textureCoordBuffer);
                } else {
                    // Framebuffer textures already match the surface, so they draw with the
                    // unscaled secondary quad; the raw input uses the fitted cubeBuffer.
                    if (outputFilter == null) {
                        outputFilter = new PresetFilter();
                        outputFilter.init();
                    }
                    if (currentTexture == inputTexture) {
                        outputFilter.onDraw(currentTexture, cubeBuffer, textureCoordBuffer);
                    } else {
                        outputFilter.onDraw(currentTexture, secondaryCubeBuffer, textureCoordBuffer);
                    }
                }
                break;
            default:
                break;
        }

        // captureRequested is not cleared here, so every frame is read back until other code
        // resets it.
        if (captureRequested) {
        
            capturedBitmap = readPixelsToBitmap(gl);
            captureCallback.run();
        }
    }

    /**
     * Takes a preview frame and converts and uploads it on the next draw.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewBuffer == null || previewBuffer.capacity() < previewSize.width * previewSize.height) {
            // This buffer is reallocated whenever the preview size grows beyond its capacity.
            previewBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        
        // The frame is dropped, with its buffer returned to the camera at once, whenever any
        // queued work is still waiting.
        if (!runOnDrawQueue.isEmpty()) {
            // do nothing if we are busying refreshing texture
            camera.addCallbackBuffer(data);
            return;
        }

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, previewBuffer.array());
                inputTexture = OpenGlUtils.loadTexture(previewBuffer, previewSize, inputTexture);
                // The buffer goes back to the camera only after conversion, so the camera cannot
                // refill it while it is being read.
                camera.addCallbackBuffer(data);

                // Only a change in width triggers refitting; the fields then hold the scaled size,
                // so a later frame of the same preview size refits again unless the scaled width
                // happens to equal the preview width.
                if (imageWidth != previewSize.width) {
                    imageWidth = previewSize.width;
                    imageHeight = previewSize.height;
                    updateBuffersForSize();
                }
            }
        });
    }

    /**
     * Records the surface size used by fitting, capture and framebuffers, then rebuilds the
     * framebuffers at the new size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.program);
        filter.onOutputSizeChanged(width, height);
        initFramebuffers(width, height);
    }

    /**
     * Initializes the filter here so its program exists before onSurfaceChanged calls glUseProgram
     * on it.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init();
    }
}
