package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.meltavex.filter.gpuimage.brush.BrushRenderer;
import com.meltavex.filter.gpuimage.brush.BrushStroke;
import com.meltavex.filter.gpuimage.brush.BrushType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedList;

/**
 * The smear brushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAndSettingsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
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
}
