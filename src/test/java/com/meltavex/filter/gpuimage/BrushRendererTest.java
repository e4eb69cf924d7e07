/*
 * Checks BrushRenderer against a gradient source bitmap. Each BrushType is rendered alone along
 * one horizontal stroke and compared with the source both away from the stroke and on it. Then the
 * first two strokes are rendered together to check what a later stroke does to an earlier one.
 */
package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The smear brushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushRendererTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void everyBrushPaintsAlongItsStrokeOnlyAndTheEraserBringsTheSourceBack() {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 20; y++) {
                // Each pixel gets a colour from its x and y, so any pixel a brush moves or
                // replaces stops matching the source. At x=29, 29*8=232 still fits under 255.
                source.setPixel(x, y, Color.rgb(x * 8, y * 8, 100));
            }
        }
        BrushRenderer renderer = new BrushRenderer(context);
        renderer.setSourceBitmap(source);
        List<BrushStroke> strokes = new ArrayList<BrushStroke>();
        for (BrushType type : BrushType.values()) {
            BrushStroke stroke = new BrushStroke(type, 6);
            // Both points lie on row 10, so the stroke runs from x=2 to x=20 through the probe at
            // (11, 10), while (11, 2) is eight rows away.
            stroke.addPoint(new Point(2, 10));
            stroke.addPoint(new Point(20, 10));
            strokes.add(stroke);
            // renderAll gets a one-element list here so each type is judged alone. The strokes
            // list keeps every stroke for the combined renders at the end.
            Bitmap painted = renderer.renderAll(Collections.singletonList(stroke), 1);
            // Away from the stroke, every brush must leave the pixel as the source had it.
            assertEquals(type.name(), source.getPixel(11, 2), painted.getPixel(11, 2));
            // On the stroke, only the eraser may match the source; every other type must change
            // the pixel.
            assertEquals(type.name(), type == BrushType.Eraser, source.getPixel(11, 10) == painted.getPixel(11, 10));
        }
        // the oil pen carries the colour under its start along the stroke; the eraser over it brings the source back
        assertEquals(source.getPixel(2, 10), renderer.renderAll(strokes.subList(0, 1), 1).getPixel(11, 10));
        // strokes.subList(0, 2) holds the strokes for the first two BrushType values in
        // declaration order, so this check depends on that enum order.
        assertEquals(source.getPixel(11, 10), renderer.renderAll(strokes.subList(0, 2), 1).getPixel(11, 10));
    }
}
