package com.meltavex.photo.android.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: image and video rows in the "media" provider, as the gallery's loaders query them
 * (the selection is put in parentheses before the WHERE, as the platform's provider does), over real image files.
 */
public class MediaRows extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider under the "media" authority for this test. */
    public static MediaRows install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        return Robolectric.buildContentProvider(MediaRows.class).create(info).get();
    }

    /** Writes a w x h JPEG into dir and adds its row; answers the row's id. */
    public long addImage(File dir, String name, int w, int h, String bucketId, String bucketName, long dateTaken)
            throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb((int) (dateTaken % 200), 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_size", 20 * 1024);
        row.put("datetaken", dateTaken);
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucketName);
        row.put("width", w);
        row.put("height", h);
        return db.insert("images", null, row);
    }

    /** Writes a video file of the given size into dir and adds its row; answers the row's id. */
    public long addVideo(File dir, String name, int size, String bucketId, String bucketName, long dateTaken)
            throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_size", size);
        row.put("datetaken", dateTaken);
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucketName);
        row.put("duration", 5000);
        return db.insert("video", null, row);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[] { "images", "video" }) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, datetaken INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER, duration INTEGER)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(uri.getPathSegments().get(1));
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
