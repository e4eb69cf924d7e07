/*
 * Supplies what the camera and editor tests need from the device: shadowed cameras whose shutter
 * returns a generated JPEG, and an in-memory media table registered under the media authority.
 * install must run before a test opens a camera: it resets the garbled flag, registers back camera
 * 0 and front camera 1, and sets up MediaTable. SensorCamera builds its pictures through photo, so
 * every shot has the same red-over-blue layout and carries the rotation it asked for only as EXIF
 * orientation.
 */
package com.meltavex.photo.android.publisher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device's part for the camera and editor jobs: a back (sensor at 90) and a front (270) camera whose shutter
 * hands the JPEG a sensor would, and the media store of the app's storage model, whose rows keep the file path the
 * app gives (Robolectric's own store refuses a path, as scoped storage does).
 */
public final class PublisherDevice {
    /**
     * No instances; everything here is static or nested.
     */
    private PublisherDevice() {
    }

    /** Robolectric's camera with a sensor: 640x480 landscape, top half red, bottom half blue (with a sensor's grain), EXIF as set. */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /** The rotation the app asked of the last picture. */
        public static int lastRotation;
        /** When set, the sensor hands bytes that are no JPEG (a failing device). */
        public static boolean garbled;
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            try {
                String r = getParameters().get("rotation");
                // With no "rotation" parameter the degrees are 0; "90" gives 90.
                int deg = r == null ? 0 : Integer.parseInt(r);
                // Recorded before the garbled check, so a failing shot still reports the rotation
                // it was asked for.
                lastRotation = deg;
                if (garbled) {
                    // Four bytes that no decoder reads as an image, handed back in place of a
                    // JPEG.
                    jpeg.onPictureTaken(new byte[] {1, 2, 3, 4}, real);
                    return;
                }
                // The sensor always shoots 640 x 480; the rotation goes only into the EXIF, the
                // pixels stay unrotated.
                File f = photo(File.createTempFile("sensor", ".jpg"), 640, 480, deg);
                jpeg.onPictureTaken(Files.readAllBytes(f.toPath()), real);
            } catch (IOException e) {
                // The callback signature cannot throw IOException, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Writes a JPEG of w x h, top half red and bottom half blue, with the EXIF orientation of the given degrees. */
    public static File photo(File f, int w, int h, int degrees) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Seeded with w * h (640 x 480 gives 307200), so every photo of one size gets the same
        // grain.
        java.util.Random grain = new java.util.Random(w * h);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int n = grain.nextInt(60);
            // The first w * (h / 2) pixels are the top half: for h = 480 that is 240 red rows, and
            // for an odd h the middle row is blue. With n from 0 to 59, red runs 196 to 255.
            px[i] = i < w * (h / 2) ? Color.rgb(255 - n, n, n) : Color.rgb(n, n, 255 - n);
        }
        b.setPixels(px, 0, w, 0, 0, w, h);
        // f must have a parent folder; temp files always do.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(degrees == 90 ? 6 : degrees == 180 ? 3 : degrees == 270 ? 8 : 1));
        exif.saveAttributes();
        return f;
    }

    /** Installs the two cameras and the media store. */
    public static void install() {
        // The flag is static and outlives a test, so it is cleared for each install.
        SensorCamera.garbled = false;
        // The old camera list is cleared first, so the ids are exactly 0 and 1.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Registers a new MediaTable under the media authority, replacing the provider the app's
        // resolver reaches.
        Robolectric.setupContentProvider(MediaTable.class, MediaStore.AUTHORITY);
    }

    /** One table of images, rows as the app inserts them. */
    public static class MediaTable extends ContentProvider {
        /**
         * In-memory, one per provider instance, so rows last only as long as this registration.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, description TEXT,"
                    + " mime_type TEXT, datetaken INTEGER, date_added INTEGER, bucket_display_name TEXT,"
                    + " orientation INTEGER, width INTEGER, height INTEGER, _size INTEGER, bucket_id TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The selection in brackets, as the store of the app's time wrapped it (the gallery groups through it).
            SQLiteQueryBuilder q = new SQLiteQueryBuilder();
            q.setTables("images");
            return q.query(db, projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A row that brings a path but no size gets the file's length, a bucket id from the
            // parent path's hashCode and the parent folder's name; for .../DCIM/a.jpg the bucket
            // name is "DCIM". Rows that bring _size keep their own fields.
            if (values.containsKey("_data") && !values.containsKey("_size")) {
                values.put("_size", new File(values.getAsString("_data")).length());
                values.put("bucket_id", String.valueOf(new File(values.getAsString("_data")).getParent().hashCode()));
                values.put("bucket_display_name", new File(values.getAsString("_data")).getParentFile().getName());
            }
            if (!values.containsKey("date_added")) {
                // date_added is in seconds, filled in only when the caller left it out.
                values.put("date_added", System.currentTimeMillis() / 1000);
            }
            // Answers the caller's URI with the new row id appended; a failed insert appends -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates run the caller's selection on the single table, whatever the
            // URI.
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the JPEG MIME type.
            return "image/jpeg";
        }
    }
}
