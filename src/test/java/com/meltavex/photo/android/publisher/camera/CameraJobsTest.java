package com.meltavex.photo.android.publisher.camera;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.PublisherDevice;
import com.meltavex.photo.android.publisher.photo.PhotoEditActivity;
import com.meltavex.photo.android.ui.desktop.HomepageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera as a user opens it from the home screen: preview, switches, and a picture taken into the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class, shadows = PublisherDevice.SensorCamera.class)
public class CameraJobsTest {
    AppHost app;
    org.robolectric.android.controller.ActivityController<CameraActivity> cameraController;

    @Before
    public void device() {
        app = (AppHost) RuntimeEnvironment.getApplication();
        PublisherDevice.install();
    }

    CameraActivity openCamera() {
        cameraController = openCamera(app);
        return cameraController.get();
    }

    /** The home screen's camera button, as a user taps it, and the camera screen it starts. */
    static org.robolectric.android.controller.ActivityController<CameraActivity> openCamera(AppHost app) {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class,
                new Intent(app, HomepageActivity.class)).setup().get();
        home.findViewById(R.id.camera_iv).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), i.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class, i).setup();
        AppHost.waitFor(200);
        return controller;
    }

    @Test
    public void previewStartsWithTheChosenLookAndSwitches() {
        CameraActivity cam = openCamera();
        // The first start opens the front camera, previewing, with the grid shown and the 4:3 ratio.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The preview is sized for the camera's 4:3 frames across the screen width.
        int width = cam.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 4 / 3, cam.preview.getLayoutParams().height, 1);
        assertEquals(View.VISIBLE, cam.gridCover.getVisibility());

        cam.findViewById(R.id.camera_setting_switch).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        cam.findViewById(R.id.camera_setting_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, cam.cameraManager.camera.getParameters().getFlashMode());
        cam.findViewById(R.id.camera_setting_grid).performClick();
        assertEquals(View.INVISIBLE, cam.gridCover.getVisibility());
        cam.findViewById(R.id.camera_setting_ratio).performClick();
        assertEquals(width, cam.gridCover.getLayoutParams().height);
        assertEquals((width * 4 / 3 - width) / 2, -((android.view.ViewGroup.MarginLayoutParams) cam.preview.getLayoutParams()).topMargin, 1);
        cam.filterListView.performItemClick(null, 3, 3);
        assertTrue(cam.cameraManager.hasFilter());

        // Opened again, the camera comes back as the user left it.
        CameraActivity again = openCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.Parameters.FLASH_MODE_ON, again.cameraManager.camera.getParameters().getFlashMode());
        assertEquals(View.INVISIBLE, again.gridCover.getVisibility());
        assertEquals(width, again.gridCover.getLayoutParams().height);
    }

    @Test
    public void pictureIsSavedAndOpensTheEditor() throws Exception {
        CameraActivity cam = openCamera();
        cam.findViewById(R.id.camera_setting_ratio).performClick();
        cam.findViewById(R.id.take_picture_button).performClick();
        AppHost.waitFor(300);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PhotoEditActivity> editing =
                Robolectric.buildActivity(PhotoEditActivity.class, edit).setup();
        PhotoEditActivity editor = editing.get();
        // The editor waits for the camera's save on a receiver that is not open to other apps.
        int flags = -1;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(CameraManager.photoSaveAction)) {
                flags = w.flags;
            }
        }
        assertTrue((flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        AppHost.waitFor(1500);

        ArrayList<PhotoInfoModel> list = cam.photoInfoList;
        String path = list.get(0).displayId;
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The front sensor's picture (red on top), turned upright by the rotation asked of it, cut square and
        // mirrored: a quarter turn clockwise puts red on the right, the mirror on the left.
        assertEquals(saved.getWidth(), saved.getHeight());
        assertEquals("1", new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION));
        int redX = PublisherDevice.SensorCamera.lastRotation == 90 ? 10 : saved.getWidth() - 10;
        assertEquals(Color.RED, nearest(saved.getPixel(redX, saved.getHeight() / 2)));
        assertEquals(Color.BLUE, nearest(saved.getPixel(saved.getWidth() - redX, saved.getHeight() / 2)));
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(String.valueOf(c.getInt(0)), list.get(0).sourcePath);
        }
        // The editor shows that photo once the camera tells it the save is done.
        assertTrue(((ImageView) editor.findViewById(R.id.image_origin_preview)).getDrawable() != null);
        assertEquals(View.GONE, editor.findViewById(R.id.image_preview_progress).getVisibility());
        // Both screens close cleanly, their receivers let go once each.
        editing.pause().stop().destroy();
        cameraController.pause().stop().destroy();
    }

    static int nearest(int px) {
        return Color.red(px) > Color.blue(px) ? Color.RED : Color.BLUE;
    }
}
