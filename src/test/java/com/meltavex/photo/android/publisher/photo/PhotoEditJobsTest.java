package com.meltavex.photo.android.publisher.photo;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.ResultPhotoActivity;
import com.meltavex.photo.android.publisher.PublisherDevice;
import com.meltavex.photo.android.ui.desktop.DesktopElement;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor as a user reaches it: home screen, the gallery's photo, then filters, stamps, tools and saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class PhotoEditJobsTest {
    AppHost app;
    File photo;

    @Before
    public void device() throws Exception {
        app = (AppHost) RuntimeEnvironment.getApplication();
        PublisherDevice.install();
        photo = PublisherDevice.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p1.jpg"), 480, 640, 0);
        ContentValues row = new ContentValues();
        row.put("_data", photo.getPath());
        row.put("mime_type", "image/jpeg");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** Home screen, its photo item, the gallery, its first photo: the editor that starts. */
    PhotoEditActivity openEditor() {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(app, HomepageActivity.class)).setup().get();
        GridView grid = home.findViewById(R.id.desktop_gv);
        grid.performItemClick(null, DesktopElement.PHOTO.ordinal(), 0);
        Intent g = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), g.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, g).setup().get();
        AppHost.waitFor(500);
        GridView images = gallery.findViewById(R.id.gallery_image_grid);
        System.out.println("EDIT gallery count " + images.getCount());
        images.performItemClick(images.getChildAt(0), 0, 0);
        Intent e = shadowOf(app).getNextStartedActivity();
        System.out.println("EDIT " + e);
        assertEquals(PhotoEditActivity.class.getName(), e.getComponent().getClassName());
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, e).setup().get();
        AppHost.waitFor(300);
        return editor;
    }

    @Test
    public void filterAtAStrengthIsSaved() {
        PhotoEditActivity editor = openEditor();
        editor.findViewById(R.id.photo_edit_filter_tab).performClick();
        editor.mFilterListView.performItemClick(null, 2, 2);
        AppHost.waitFor(300);
        FilterType chosen = editor.mFilterType;
        assertNotEquals(FilterType.NORMAL, chosen);
        View slider = editor.findViewById(R.id.float_on_image);
        assertEquals(View.VISIBLE, slider.getVisibility());
        drag(slider, slider.getWidth(), slider.getWidth() / 2f);
        AppHost.waitFor(300);

        editor.findViewById(R.id.dark_titlebar_right_text_btn).performClick();
        AppHost.waitFor(1500);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultPhotoActivity.class.getName(), result.getComponent().getClassName());
        ArrayList<PhotoInfoModel> list = result.getParcelableArrayListExtra("photo_info_list");
        PhotoInfoModel saved = list.get(0);
        assertNotEquals(photo.getPath(), saved.photoId);
        assertTrue(new File(saved.photoId).length() > 0);
        assertEquals(chosen.ordinal(), saved.stampCount);
        assertEquals(50, saved.quality, 2);
    }

    /** A finger across the view from x0 to x1. */
    static void drag(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
    }
}
