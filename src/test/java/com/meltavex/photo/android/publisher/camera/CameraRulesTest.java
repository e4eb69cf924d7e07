/*
 * Checks two camera rules on a screen opened through CameraJobsTest.openCamera, with the
 * SensorCamera shadow installed. A flash click on the first-opened camera must show a toast and
 * leave both the live flash mode and the stored setting unchanged. Then the shadow's garbled flag
 * is set and a picture is taken. The editor started from it must finish by itself with a failure
 * toast, while the camera's shutter button stays enabled.
 */
package com.meltavex.photo.android.publisher.camera;

import android.content.Intent;
import android.hardware.Camera;

import com.meltavex.photo.android.AppHost;
import com.meltavex.photo.android.R;
import com.meltavex.photo.android.publisher.PublisherDevice;
import com.meltavex.photo.android.publisher.photo.PhotoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera's rules: no flash on the front camera, and a picture that can't be saved closes the editor it opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class, shadows = PublisherDevice.SensorCamera.class)
public class CameraRulesTest {
    AppHost app;

    @Before
    public void device() {
        app = (AppHost) RuntimeEnvironment.getApplication();
        // Runs before each test, ahead of the camera screen being built.
        PublisherDevice.install();
    }

    CameraActivity openCamera() {
        return CameraJobsTest.openCamera(app).get();
    }

    @Test
    public void frontCameraHasNoFlashAndAFailedSaveClosesTheEditor() {
        CameraActivity cam = openCamera();
        // The mode is read before the click, so the check proves it did not change, whatever its
        // value.
        String flash = cam.cameraManager.camera.getParameters().getFlashMode();
        cam.findViewById(R.id.camera_setting_flash).performClick();
        AppHost.waitFor(50);
        assertTrue(ShadowToast.showedToast("不支持闪光灯"));
        assertEquals(flash, cam.cameraManager.camera.getParameters().getFlashMode());
        // The flash index stored in the camera_setting preferences must stay 0. Because 0 is also
        // the default here, a missing key passes too.
        assertEquals(0, cam.getSharedPreferences("camera_setting", 0).getInt("mFlashModeIndex", 0));

        // Set before the shot so that this picture's save fails. The flag is static and keeps its
        // value after this test.
        PublisherDevice.SensorCamera.garbled = true;
        cam.findViewById(R.id.camera_setting_ratio).performClick();
        cam.findViewById(R.id.take_picture_button).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get();
        // Polls up to 160 x 100 ms and leaves early once the editor is finishing.
        for (int i = 0; i < 160 && !editor.isFinishing(); i++) {
            AppHost.waitFor(100);
        }
        assertTrue(ShadowToast.showedToast("保存照片失败，请重试"));
        assertTrue(editor.isFinishing());
        // The camera takes pictures again.
        assertTrue(cam.findViewById(R.id.take_picture_button).isEnabled());
    }
}
