package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
    public void everyBrushPaintsAlongItsStrokeOnlyAndTheEraserBringsTheSourceBack() {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 20; y++) {
                source.setPixel(x, y, Color.rgb(x * 8, y * 8, 100));
            }
        }
        BrushRenderer renderer = new BrushRenderer(context);
        renderer.setSourceBitmap(source);
        List<BrushStroke> strokes = new ArrayList<BrushStroke>();
        for (BrushType type : BrushType.values()) {
            BrushStroke stroke = new BrushStroke(type, 6);
            stroke.addPoint(new Point(2, 10));
            stroke.addPoint(new Point(20, 10));
            strokes.add(stroke);
            Bitmap painted = renderer.renderAll(Collections.singletonList(stroke), 1);
            assertEquals(type.name(), source.getPixel(11, 2), painted.getPixel(11, 2));
            assertEquals(type.name(), type == BrushType.Eraser, source.getPixel(11, 10) == painted.getPixel(11, 10));
        }
        // the oil pen carries the colour under its start along the stroke; the eraser over it brings the source back
        assertEquals(source.getPixel(2, 10), renderer.renderAll(strokes.subList(0, 1), 1).getPixel(11, 10));
        assertEquals(source.getPixel(11, 10), renderer.renderAll(strokes.subList(0, 2), 1).getPixel(11, 10));
    }

    @Test
    public void encryptedAssetsAndRawFilesLoadAsThePlainFiles() throws Exception {
        Bitmap loaded = EncryptedAssetLoader.loadEncryptedBitmap(context, "filter/bmapfix.png");
        assertEquals(8, loaded.getWidth());
        assertEquals(0xff000000 | Integer.parseInt(COLOUR_OF_BMAPFIX, 16), loaded.getPixel(3, 3));
        assertArrayEquals(raw(R.raw.r001c9b), RequestTask.readStreamBytes(RequestTask.openRaw(context, R.raw.r001c9b)));
    }
}
