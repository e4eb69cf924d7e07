/*
 * Builds the gallery's album list from the device media store. doInBackground always loads image
 * folders and, for mode 1 or 3, also merges in video folders. onPostExecute then passes the
 * loader's own albums and albumIds lists to the callback. The two lists are kept parallel, so
 * index i of albumIds is the bucket id of albums[i]. Loading video albums also saves the total
 * video count to preferences.
 */
package com.meltavex.photo.android.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;

public class AlbumLoader extends AsyncLoader {

    private AlbumCallback callback;

    private int mode;

    /**
     * Parallel to albumIds: every insert adds to both lists at the same position.
     */
    private ArrayList albums = new ArrayList();

    private ArrayList albumIds = new ArrayList();

    public AlbumLoader(AlbumCallback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Merges one entry per video folder into the albums already loaded, and adds each video
     * folder's count to a running total.
     */
    private void loadVideoAlbums() {
        String[] projection = {
                "count(*)", "bucket_display_name", "bucket_id", "_data", "_id"
        };

        ContentResolver contentResolver = TCameraApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        int totalCount = 0;
        try {
            // The selection keeps files larger than 10 * 1024 bytes and groups rows by bucket_id.
            // Each cursor row is then one folder with its file count in count(*), and that row's
            // _data and _id are used as the cover.
            cursor = contentResolver
                    .query(
                            android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            "_size"
                                    + "> 10 * 1024"
                                    + ") group by bucket_id-- (",
                            (String[]) null,
                            null
                    );
            while (cursor.moveToNext()) {
                final int COUNT_COLUMN_INDEX = cursor.getColumnIndexOrThrow("count(*)");
                final int DISPLAY_NAME_COLUMN_INDEX = cursor
                        .getColumnIndexOrThrow("bucket_display_name");
                final int BUCKET_ID_COLUMN_INDEX = cursor.getColumnIndexOrThrow("bucket_id");
                final int DATA_COLUMN_INDEX = cursor.getColumnIndex("_data");
                final int ID_COLUMN_INDEX = cursor.getColumnIndexOrThrow("_id");

                String albumName = cursor.getString(DISPLAY_NAME_COLUMN_INDEX);
                String albumId = cursor.getString(BUCKET_ID_COLUMN_INDEX);
                String imageCoverPath = cursor.getString(DATA_COLUMN_INDEX);
                int coverId = cursor.getInt(ID_COLUMN_INDEX);
                int count = cursor.getInt(COUNT_COLUMN_INDEX);
                String folderPath = new File(imageCoverPath).getParent();
                AlbumItem item = new AlbumItem(
                        albumId, albumName, folderPath, coverId, imageCoverPath, count);

                totalCount += count;
                boolean add = false;
                // A video bucket that matches a loaded image album adds its count to that album
                // instead of creating a new entry. For example, an image album with count 5 and 2
                // videos in the same bucket becomes one album with count 7.
                if (albumIds != null && albumIds.size() > 0) {
                    int i = 0;
                    String tempId = null;
                    for (i = 0; i < albumIds.size(); i++) {
                        tempId = (String) albumIds.get(i);
                        if (tempId.equals(albumId)) {
                            if (i < albums.size()) {
                                AlbumItem temp = (AlbumItem) albums.get(i);
                                temp.count += count;
                            }
                            break;
                        }
                    }
                    // The loop reaches the end only when no id matched, so the bucket is new.
                    if (i == albumIds.size()) {
                        add = true;
                    }
                } else {
                    add = true;
                }

                if (add) {
                    Log.i("qx", "albumId is " + albumId + ", albumName is " + albumName + ", count is " + count);
                    // A new bucket named "video" is put first in both lists, which shifts every
                    // existing entry by one index in both lists at once.
                    if ("video".equals(albumName)) {
                        albumIds.add(0, albumId);
                        albums.add(0, item);
                    } else {
                        albumIds.add(albumId);
                        albums.add(item);
                    }
                    add = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Runs even after a failed query, in which case it stores whatever total was reached,
        // possibly 0.
        PrefUtils.putInt("video_count", totalCount);
    }

    /**
     * Adds one album per image folder in cursor order, with no merging, since it runs first on
     * empty lists.
     */
    private void loadImageAlbums() {
        String[] projection = {
                "count(*)", "bucket_display_name", "bucket_id", "_data", "_id"
        };

        ContentResolver contentResolver = TCameraApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver
                    .query(
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            "_size"
                                    + "> 10 * 1024"
                                    + ") group by bucket_id-- (",
                            (String[]) null,
                            null
                    );
            while (cursor.moveToNext()) {
                final int COUNT_COLUMN_INDEX = cursor.getColumnIndexOrThrow("count(*)");
                final int DISPLAY_NAME_COLUMN_INDEX = cursor
                        .getColumnIndexOrThrow("bucket_display_name");
                final int BUCKET_ID_COLUMN_INDEX = cursor.getColumnIndexOrThrow("bucket_id");
                final int DATA_COLUMN_INDEX = cursor.getColumnIndex("_data");
                final int ID_COLUMN_INDEX = cursor.getColumnIndexOrThrow("_id");

                String albumName = cursor.getString(DISPLAY_NAME_COLUMN_INDEX);
                String albumId = cursor.getString(BUCKET_ID_COLUMN_INDEX);
                String imageCoverPath = cursor.getString(DATA_COLUMN_INDEX);
                int coverId = cursor.getInt(ID_COLUMN_INDEX);
                int count = cursor.getInt(COUNT_COLUMN_INDEX);
                String folderPath = new File(imageCoverPath).getParent();
                AlbumItem item = new AlbumItem(
                        albumId,
                        albumName,
                        folderPath,
                        coverId,
                        imageCoverPath,
                        count
                        );

                albumIds.add(albumId);
                albums.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Images are loaded first so that video buckets can merge into the image albums already in the
     * lists.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        loadImageAlbums();
        // these modes also list video albums
        if (mode == 1
                || mode == 3) {
            loadVideoAlbums();
        }
        return null;
    }

    /**
     * The callback gets the loader's own lists, not copies.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onAlbumsLoaded(albums, albumIds);
        }
    }
}
