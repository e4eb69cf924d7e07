/*
 * Drives CameraRenderer by hand through its surface, frame and draw callbacks with null GL
 * arguments. It feeds the renderer a zero-filled preview frame sized from the camera's preview
 * size. The frame must reach the face listeners only after setCameraActive(true). After setFilter,
 * the next draw must leave the original chain uninitialised.
 */
package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.hardware.Camera;

import com.meltavex.filter.gpuimage.event.FaceEventListener;
import com.meltavex.filter.gpuimage.face.FaceTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The live preview: each camera frame goes to the face tracker and its listeners, and only while
 * the camera is active.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRendererTest {
    /**
     * Counts listener calls. It is a field because the anonymous listener cannot assign a local
     * variable of the test method.
     */
    private int events;

    @Test
    public void previewFramesAreTrackedAndReportedWhileTheCameraIsActive() {
        FilterChain chain = new FilterChain(Collections.<BaseImageFilter>singletonList(new GrayscaleFilter()));
        CameraRenderer renderer = new CameraRenderer(chain);
        FaceTracker tracker = new FaceTracker(RuntimeEnvironment.getApplication());
        tracker.init();
        tracker.resume();
        renderer.setFaceTracker(tracker);
        renderer.addFaceEventListener(new FaceEventListener() {
            public void onEvent() {
                events++;
            }
        });
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 64, 48);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as width*height*3/2, the length of a YUV 4:2:0 frame such as NV21: one full luma
        // plane plus half as many chroma bytes. For 640 x 480 that is 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];

        renderer.onPreviewFrame(frame, camera);
        // The camera is not active yet, so this frame must produce no event.
        assertEquals(0, events);

        renderer.setCameraActive(true);
        renderer.onPreviewFrame(frame, camera);
        renderer.onDrawFrame(null);
        // The count is checked only after onDrawFrame, so the test does not fix whether the event
        // fires in onPreviewFrame or during the draw.
        assertEquals(1, events);
        // the stand-in tracker finds no face, so no hat goes on one
        assertSame(FilterState.Hat.NONE, FilterState.getHat());

        tracker.pause();
        renderer.setFilter(FilterFactory.createBasicFilter(null, 0.5f));
        renderer.onDrawFrame(null);
        assertEquals(false, chain.isInitialized());
    }
}
