package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.meltavex.filter.gpuimage.brush.BrushRenderer;
import com.meltavex.filter.gpuimage.brush.BrushStroke;
import com.meltavex.filter.gpuimage.brush.BrushType;
import com.meltavex.filter.gpuimage.face.FaceTracker;
import com.meltavex.filter.gpuimage.settings.CameraSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedList;

/**
 * The face tracker's model files, the camera settings, the smear brushes and the asset loaders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAndSettingsTest {
    /** The solid colour of the placeholder filter/bmapfix.png. */
    private static final String COLOUR_OF_BMAPFIX = "c850c3";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private byte[] raw(int id) throws Exception {
        InputStream in = context.getResources().openRawResource(id);
        return RequestTask.readStreamBytes(in);
    }

    @Test
    public void faceTrackerCopiesItsModelFilesOutOfTheRawResources() throws Exception {
        FaceTracker tracker = new FaceTracker(context);
        File dir = context.getDir("model", Context.MODE_PRIVATE);
        assertArrayEquals(raw(R.raw.config), Files.readAllBytes(new File(dir, "config.yml").toPath()));
        assertArrayEquals(raw(R.raw.haarcascade_frontalface_alt),
                Files.readAllBytes(new File(dir, "haarcascade_frontalface_alt.xml").toPath()));
        assertArrayEquals(raw(R.raw.model_3043n_20_8t_5s_28p_915d_float),
                Files.readAllBytes(new File(dir, "model_3043n_20_8t_5s_28p_915d_float").toPath()));
        tracker.init();
        // the stand-in tracker has no model and finds no face
        FaceTrackerHolder.setFaceTracker(tracker);
        assertNull(FaceRegionCache.detectFaceRect(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        tracker.release();
    }

    @Test
    public void cameraSettingsStoreFaceDataHatAndPickUnderEveryName() {
        new CameraSettings(context).setFaceData(new float[]{0.25f, 0.5f, 0.125f, 0.75f});
        new com.meltavex.filter.gpuimage.face.CameraSettings(context).setHat(2);
        new CameraSettings(context).setRandomValue(7);
        CameraSettings settings = new com.meltavex.filter.gpuimage.camera.CameraSettings(context);
        assertEquals("0.25,0.5,0.125,0.75,", settings.getFaceData());
        assertEquals(2, settings.getHat());
        assertEquals(7, settings.getRandom());
        settings.clearFaceData();
        assertEquals("", new CameraSettings(context).getFaceData());
    }

    @Test
    public void brushRendererRendersStrokesOfEveryBrushType() {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xff336699);
        BrushRenderer renderer = new BrushRenderer(context);
        renderer.setSourceBitmap(source);
        LinkedList<BrushStroke> strokes = new LinkedList<BrushStroke>();
        for (BrushType type : BrushType.values()) {
            BrushStroke stroke = new BrushStroke(type, 6);
            stroke.addPoint(new Point(2, 2));
            strokes.add(stroke);
            Bitmap tapped = renderer.renderAll(strokes, 0);
            stroke.addPoint(new Point(12, 9));
            stroke.addPoint(new Point(25, 15));
            Bitmap drawn = renderer.renderStroke(stroke.points, type, 6);
            assertTrue(type.name(), tapped == drawn && drawn.isMutable());
        }
        Bitmap all = renderer.renderAll(strokes, 1);
        assertNotSame(source, all);
        assertEquals(30, all.getWidth());
        assertEquals(0xff336699, all.getPixel(0, 0));
    }

    @Test
    public void encryptedAssetsAndRawFilesLoadAsThePlainFiles() throws Exception {
        Bitmap loaded = EncryptedAssetLoader.loadEncryptedBitmap(context, "filter/bmapfix.png");
        assertEquals(8, loaded.getWidth());
        assertEquals(0xff000000 | Integer.parseInt(COLOUR_OF_BMAPFIX, 16), loaded.getPixel(3, 3));
        assertArrayEquals(raw(R.raw.r001c9b), RequestTask.readStreamBytes(RequestTask.openRaw(context, R.raw.r001c9b)));
    }
}
