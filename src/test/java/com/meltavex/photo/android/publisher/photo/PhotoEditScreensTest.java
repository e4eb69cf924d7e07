/*
 * Works the editor's three sub-screens end to end. A tab click in PhotoEditActivity starts a
 * screen, and the started intent builds it. The test then drives the screen's controls, confirms
 * with the right title-bar button, and feeds the result back through returnResult. The same intent
 * object goes into the screen and into returnResult, which pairs request and answer. Results are
 * judged on the editor's first PhotoInfoModel, whose tag is read as a file path, and on the bitmap
 * that shown(editor) returns.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.drag;
import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.nextStarted;
import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.returnResult;
import static com.meltavex.photo.android.publisher.photo.PhotoEditJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The editor's tools, smear and beauty screens, opened from its tabs, their results back in the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class PhotoEditScreensTest {
    AppHost app;

    @Before
    public void device() throws Exception {
        app = (AppHost) RuntimeEnvironment.getApplication();
        PhotoEditJobsTest.install(app);
    }

    /**
     * Shorthands that bind PhotoEditJobsTest's helpers to the app field. They work only after
     * device() has set it.
     */
    PhotoEditActivity openEditor() {
        return PhotoEditJobsTest.openEditor(app);
    }

    Intent nextStarted() {
        return PhotoEditJobsTest.nextStarted(app);
    }

    @Test
    public void toolsCropRotateMirrorAndBrightnessReturnToTheEditor() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_tool_tab).performClick();
        // The intent is kept because returnResult needs it after the screen finishes.
        Intent i = nextStarted();
        PhotoToolsActivity tools = Robolectric.buildActivity(PhotoToolsActivity.class, i).setup().get();
        AppHost.waitFor(300);
        tools.findViewById(R.id.photo_tools_tab_crop).performClick();
        // A 16:9 crop followed by one clockwise quarter turn. The horizontal mirror and the
        // brightness change leave the aspect ratio as it is.
        tools.findViewById(R.id.crop_ratio_16_9).performClick();
        tools.findViewById(R.id.photo_tools_crop_confirm).performClick();
        tools.findViewById(R.id.photo_tools_tab_rotate).performClick();
        tools.findViewById(R.id.rotate_clockwise).performClick();
        tools.findViewById(R.id.rotate_horizontal_mirror).performClick();
        tools.findViewById(R.id.photo_tools_tab_brightness).performClick();
        ((SeekBar) tools.findViewById(R.id.photo_tools_params_seekbar)).setProgress(80);
        // The pause lets the seekbar's change be applied before confirming.
        AppHost.waitFor(500);
        tools.findViewById(R.id.dark_titlebar_right_image_btn).performClick();
        assertTrue(tools.isFinishing());

        // The editor shows the 3:4 photo cut to 16:9 and turned a quarter: 9 wide, 16 high.
        returnResult(editor, i, tools);
        Bitmap shown = shown(editor);
        // A tolerance of 0.02 around 9/16 = 0.5625 accepts ratios from 0.5425 to 0.5825, which
        // leaves room for pixel rounding in the crop.
        assertEquals(9f / 16f, shown.getWidth() / (float) shown.getHeight(), 0.02f);
        PhotoInfoModel model = (PhotoInfoModel) editor.mPhotoInfoList.get(0);
        assertTrue(new File(model.tag).exists());
        // Brightness keeps the seekbar's raw progress value, 80, not a scaled value.
        assertEquals(80, model.brightness);
    }

    @Test
    public void smearStrokesUndoRedoReturnToTheEditor() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_smear_tab).performClick();
        Intent i = nextStarted();
        PhotoSmearActivity smear = Robolectric.buildActivity(PhotoSmearActivity.class, i).setup().get();
        AppHost.waitFor(300);
        ImageView image = smear.findViewById(R.id.image_origin_preview);
        // Taken before any stroke, as the reference that change() compares against.
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        smear.findViewById(R.id.smear_space_pen_view).performClick();
        // The colour pen crosses the row at a quarter of the height and the mosaic pen the row at
        // three quarters. Each stroke runs from 10 px inside the left edge to 10 px inside the
        // right.
        drag(image, 10, image.getHeight() / 4f, image.getWidth() - 10, image.getHeight() / 4f);
        AppHost.waitFor(500);
        smear.findViewById(R.id.smear_mosaic_pen_view).performClick();
        drag(image, 10, image.getHeight() * 3 / 4f, image.getWidth() - 10, image.getHeight() * 3 / 4f);
        AppHost.waitFor(500);
        View undo = smear.findViewById(R.id.smear_back_view);
        View redo = smear.findViewById(R.id.smear_recover_view);
        // Undo followed by redo should leave both strokes in the returned photo.
        assertTrue(undo.isEnabled() || undo.isSelected());
        undo.performClick();
        AppHost.waitFor(500);
        redo.performClick();
        AppHost.waitFor(500);
        smear.findViewById(R.id.dark_titlebar_right_image_btn).performClick();
        assertTrue(smear.isFinishing());

        returnResult(editor, i, smear);
        PhotoInfoModel model = (PhotoInfoModel) editor.mPhotoInfoList.get(0);
        assertTrue(model.tag.contains("smear_"));
        assertNotEquals(null, shown(editor));
        // the returned photo: the colour brush's and the mosaic's rows painted, the rows away from them as they were
        Bitmap after = BitmapFactory.decodeFile(model.tag);
        int h = after.getHeight();
        // The bounds are mean differences per channel on a 0 to 255 scale. Rows come from after's
        // height, so before must be at least as tall.
        assertTrue(change(before, after, h / 4) > 50);
        assertTrue(change(before, after, h * 3 / 4) > 6);
        assertTrue(change(before, after, h * 3 / 8) < 3);
        assertTrue(change(before, after, h * 5 / 8) < 3);
    }

    /** The mean difference per channel of two pictures along row y, over its middle half. */
    static float change(Bitmap a, Bitmap b, int y) {
        // An int sum is enough, because each pixel adds at most 3 × 255 = 765. Alpha is never
        // compared.
        int sum = 0;
        int w = a.getWidth();
        // The column range comes from a alone, so b must be at least as wide and y must lie inside
        // both bitmaps, or getPixel throws.
        for (int x = w / 4; x < w * 3 / 4; x++) {
            int p = a.getPixel(x, y);
            int q = b.getPixel(x, y);
            sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                    + Math.abs(Color.blue(p) - Color.blue(q));
        }
        // The divisor is channels times columns. For w = 100 the columns run 25 to 74, which is 50
        // of them, so the sum is divided by 150. With w = 1 the range is empty and 0 / 0f gives
        // NaN.
        return sum / (3f * (w * 3 / 4 - w / 4));
    }

    @Test
    public void beautyOneKeyReturnsToTheEditor() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_beauty_tab).performClick();
        Intent i = nextStarted();
        PhotoBeautyActivity beauty = Robolectric.buildActivity(PhotoBeautyActivity.class, i).setup().get();
        // The beauty steps wait longest (800, 1500 and 1000 ms) so the one-key pass and the text
        // button finish before the image button confirms.
        AppHost.waitFor(800);
        beauty.findViewById(R.id.photo_beauty_onekey_btn).performClick();
        AppHost.waitFor(1500);
        beauty.findViewById(R.id.dark_titlebar_right_text_btn).performClick();
        AppHost.waitFor(1000);
        beauty.findViewById(R.id.dark_titlebar_right_image_btn).performClick();
        assertTrue(beauty.isFinishing());

        returnResult(editor, i, beauty);
        PhotoInfoModel model = (PhotoInfoModel) editor.mPhotoInfoList.get(0);
        // The tag must contain "beauty_" and the editor must show a bitmap.
        assertTrue(model.tag.contains("beauty_"));
        assertNotEquals(null, shown(editor));
    }
}
