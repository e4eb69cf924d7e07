/*
 * Loads gallery media from the MediaStore on a background thread, one page at a time, and hands
 * the result to a LoadCallback on the main thread. Callers set album, selection and exclusion
 * filters and a load type through the setters, then call startLoad for the current page or
 * loadNextPage to advance. Each run queries up to pageSize images by LIMIT and OFFSET. For load
 * types 1 and 3 it then queries videos inside a time window taken from the image page, and merges
 * both into one list sorted newest first. The startTime, endTime and page fields carry state
 * between runs, and setAlbumIds resets them.
 */
package com.meltavex.photo.android.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class MediaLoader implements Runnable {

    /**
     * Bucket ids that loading is restricted to; null or empty means every album is loaded. Images
     * are filtered by them in the SQL selection, videos in a loop over the cursor.
     */
    private ArrayList albumIds = new ArrayList();
    /**
     * Images per page; page N uses offset (N - 1) * pageSize, so page 3 skips the first 200 rows.
     */
    private static int pageSize = 100;
    /**
     * Models chosen elsewhere. Matching images are marked selected and take the model's path, and
     * images that share a model's path under another id are dropped.
     */
    private ArrayList<PhotoInfoModel> selectedModels = null;
    /**
     * Models whose photoId, displayId or filter equals an image path hide that image.
     */
    private ArrayList<PhotoInfoModel> excludedModels = null;
    /**
     * Paths of videos that should be marked selected.
     */
    private ArrayList<String> selectedIds = null;
    /**
     * A value of 3 loads videos only, 1 loads images and videos, and any other value loads images
     * only.
     */
    private int loadType;

    /**
     * Result of the latest run; run replaces it and passes it to the callback.
     */
    ArrayList photos = new ArrayList();
    /**
     * Current page, starting at 1; loadNextPage advances it and setAlbumIds resets it.
     */
    int page = 1;
    /**
     * Receives results on the main thread; when it is null nothing is delivered.
     */
    LoadCallback callback;
    /**
     * Set by loadNextPage and run and cleared on the main thread after delivery, so
     * loadNextPage ignores calls while a load is in flight; if callback is null it stays true.
     */
    boolean loading;
    
    /**
     * Lower bound for video DATE_TAKEN. queryImages sets it to the oldest date in its page so that
     * videos match the image range.
     */
    private long startTime = 0;
    /**
     * Upper bound for video DATE_TAKEN. queryVideos lowers it to the oldest video it returned so
     * the next run continues after it.
     */
    private long endTime = Long.MAX_VALUE;
	/**
	 * Posts results to the main thread, since run executes on a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
    public MediaLoader(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Turns a millisecond timestamp into a decimal yyyymmdd key in the default time zone.
     * Calendar.MONTH is zero-based, hence the + 1, so day 5 of the third month gives a key ending
     * in 0305.
     */
    private long toDateKey(long dateTaken) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTaken);
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @SuppressWarnings("unchecked")
    private void mergeAndSort(ArrayList items1, ArrayList items2) {
        items1.addAll(items2);
        Collections.sort(items1, new Comparator() {
            public int compareItems(GalleryMediaItem item1, GalleryMediaItem item2) {
                if (item1.getDateTaken() < item2.getDateTaken()) {
                    return 1;
                } else if (item1.getDateTaken() > item2.getDateTaken()) {
                    return -1;
                }
                return 0;
            }

            @Override
            public int compare(Object item1, Object item2) {
                return compareItems((GalleryMediaItem) item1, (GalleryMediaItem) item2);
            }
        });
    }

    /**
     * True when a selected model has the item's path as its photoId but a sourcePath that differs
     * from the item's media id, so queryImages skips the same file recorded under another id.
     */
    private boolean isInSelected(GalleryMediaItem item) {
        if (selectedModels != null && selectedModels.size() > 0) {
            for (PhotoInfoModel model : selectedModels) {
                // 路径相同但ID不同
                if (model.photoId.equals(item.getThumbPath()) && !model.sourcePath.equals("" + item.getMediaId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans excludedModels, skipping null entries, and stops at the first model whose photoId,
     * displayId or filter equals absPath. Returns false when the list is null or empty.
     */
    private boolean isExcludedPath(String absPath) {
        if (excludedModels != null && excludedModels.size() > 0) {
            boolean isExcluded = false;
            for (PhotoInfoModel model : excludedModels) {
                isExcluded = false;
                if (model == null) {
                    continue;
                }
                if (model.photoId != null && model.photoId.equals(absPath)) {
                    isExcluded = true;
                } else if (model.displayId != null && model.displayId.equals(absPath)) {
                    isExcluded = true;
                } else if (model.filter != null && model.filter.equals(absPath)) {
                    isExcluded = true;
                } else {
                    isExcluded = false;
                }
                if (isExcluded)
                    break;
            }
            return isExcluded;
        }
        return false;
    }

    /**
     * Restores the widest video window and the first page, so the next load starts over.
     */
    private void resetQueryRange() {
        startTime = 0;
        endTime = Long.MAX_VALUE;
        page = 1;
    }

    /**
     * Queries videos with DATE_TAKEN strictly between startTime and endTime, newest first, with no
     * row limit; the time window, not the page, bounds the result.
     */
    private ArrayList queryVideos() {

        ArrayList videos = new ArrayList();
        
        ContentResolver cr = TCameraApplication.getAppContext().getContentResolver();
        
        String projection[] = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.SIZE };

        // Time bounds passed as selection args, in the same order as the two placeholders in
        // where.
        String select[] = new String[] { "" + startTime,
                "" + endTime };
        
        String where = MediaStore.Video.Media.DATE_TAKEN + " > ? AND " + MediaStore.Video.Media.DATE_TAKEN + " < ?";
        
        Log.d("media_load", "projection_2:" + projection + " , where_2:" + where + " , START:" + startTime + " , END :" + endTime);
        
        Cursor c = null;
        
        try {
            c = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, select,
                    MediaStore.Video.Media.DATE_TAKEN + " desc");

            while (c != null && c.moveToNext()) {

                int idIndex = c.getColumnIndex(MediaStore.Video.Media._ID);
                int durationIndex = c.getColumnIndex(MediaStore.Video.Media.DURATION);
                int imageIndex = c.getColumnIndex(MediaStore.Video.Media.DATA);
                int dateIndex = c.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                int bucketIndex = c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                int bucketNameIndex = c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                int sizeIndex = c.getColumnIndex(MediaStore.Video.Media.SIZE);
                final int id = c.getInt(idIndex); // 视频ID
                final String imgPath = c.getString(imageIndex); // 本地视频path
                long dateTaken = c.getLong(dateIndex);
                Log.d("media_load", "dateTaken:=" + dateTaken);
                // Dates later than now are clamped to -1, so such videos sort to the end of the
                // merged list.
                if (dateTaken > System.currentTimeMillis()) {
                    dateTaken = -1;
                }
                final String albumId = c.getString(bucketIndex);

                // Videos are filtered by album here, row by row, not in the SQL selection; a row
                // is kept only when its bucket id equals one of albumIds.
                boolean isLoadAll = albumIds == null || albumIds.isEmpty();// 是否加载所有图片

                boolean isExist = false; // 是否属于指定的相册

                if (!isLoadAll) {
                    for (int i = 0; i < albumIds.size(); i++) {
                        String strAlbumId = (String) albumIds.get(i);
                        Log.i("mk", "albumId:" + albumId + "  " + "strAlbumId:" + strAlbumId);
                        if (strAlbumId.equals(albumId))
                            isExist = true;
                    }
                    if (!isExist)
                        continue;
                }

                final String albumName = c.getString(bucketNameIndex);

                final File file = new File(imgPath);

                // Rows whose file is no longer on disk are skipped.
                if (!file.exists()) {
                    continue;
                }

                VideoItem item = new VideoItem();
                item.setMediaId(id);
                item.setDateTaken(dateTaken);
                item.setVideo(true);

                // Only videos that have a bucket id are added; filePath holds the bucket id and
                // timestamp holds the duration.
                if (albumId != null) {
                    item.setFilePath(albumId);
                    item.setThumbPath(imgPath);
                    item.setTimestamp(c.getLong(durationIndex));
                    item.setSize(c.getLong(sizeIndex));

                    if (selectedIds != null && selectedIds.size() > 0) {
                        // A video is selected when ImageLoader2.indexOfPath finds its path in
                        // selectedIds, that is, returns anything other than -1.
                        int idIndex_id = ImageLoader2.indexOfPath(imgPath, selectedIds);
                        Log.i("mk", "idIndex:" + idIndex_id);
                        if (idIndex_id != -1) {
                            item.setSelected(true);
                        } else {
                            item.setSelected(false);
                        }

                    } else {
                        item.setSelected(false);
                    }
                    
                    videos.add(item);
                }
            }
            
            // Lowering endTime to the oldest returned date makes the next run fetch only older
            // videos.
            if (videos != null && videos.size() > 0) {
            	endTime = ((GalleryMediaItem) videos.get(videos.size() - 1)).getDateTaken();
            }
            
        } catch (Exception ex) {
            // Query errors are logged, and whatever was collected so far is returned.
            ex.printStackTrace();
        } finally {
            try {
                c.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        return videos;
    }

    /**
     * Queries one page of images larger than 10 KB, newest first, using LIMIT and OFFSET appended
     * to the sort order. The rows are then filtered in Java before being returned.
     */
    private ArrayList queryImages() {
        ArrayList images = new ArrayList();

        boolean isLoadAll = albumIds == null || albumIds.isEmpty();// 判断是否加载所有照片

        Cursor cursor = null;

        ContentResolver cr = TCameraApplication.getAppContext().getContentResolver();
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.BUCKET_ID };

        // For page 2 with pageSize 100 this yields "desc limit 100 offset 100".
        String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " desc limit " + pageSize + " offset "
                + (page - 1) * pageSize;

        // Size filter of 10 * 1024 bytes, evaluated by SQLite.
        String where = (MediaStore.Images.Media.SIZE + "> " + 10 + " * 1024");

        String select[];
        if (isLoadAll) {
            where = "(" + where + ")";
            select = null;
        } else {
            String groups = "";
            where = "(((";
            // Builds one placeholder per album. For albums a and b the clause becomes (((bucket_id
            // = ?) OR (bucket_id = ?)) AND (_size> 10 * 1024)) and groups becomes "a,b".
            for (int i = 0; i < albumIds.size(); i++) { // 指定加载相册照片时，在筛选条件中将相册条件筛选加进去
                String albumId = (String) albumIds.get(i);
                if (i != albumIds.size() - 1) {
                    where += (MediaStore.Images.Media.BUCKET_ID + " = ?) OR (");
                    groups += (albumId + ",");
                } else {
                    where += (MediaStore.Images.Media.BUCKET_ID + " = ?)) AND (" + MediaStore.Images.Media.SIZE
                            + "> " + 10 + " * 1024))");
                    groups += albumId;
                }
            }
            // Splitting the comma-joined ids gives one selection arg per placeholder, in album
            // order.
            select = groups.split(",");
            Log.d("media_load", "projection_2:" + projection + " , where_2:" + where + " , select_2:" + select + " , order_2:" + sortOrder);
        }
        
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, select, sortOrder);

            while (cursor != null && cursor.moveToNext()) {
                int id = (int) cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID); //图片ID
                int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); // 本地图片path
                int dateCol = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
                int bucketCol = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
                int imgId = cursor.getInt(id);
                final String absPath = cursor.getString(dataCol);
                Long dateTaken = cursor.getLong(dateCol);
                String albumId = cursor.getString(bucketCol);

                // GIFs and rows without a path are logged and skipped.
                if (TextUtils.isEmpty(absPath) || absPath.toLowerCase().endsWith(".gif")) {
                    CommonUtils.appendPublishLog("absPath is empty, imgId is " + imgId);
                    continue;
                }

                File file = new File(absPath);

                if (!file.exists()) {
                    CommonUtils.appendPublishLog("file not exist, imgId is " + imgId);
                    continue;
                }

                final GalleryMediaItem item = new GalleryMediaItem();
                // An id of -1 is resolved again through ImageCompressor; if it is still -1 the row
                // is dropped.
                if (imgId == -1) {
                    CommonUtils.appendPublishLog("item.getId() == -1, imgId is " + imgId);
                    imgId = ImageCompressor.getMediaIdForPath(TCameraApplication.getAppContext(), item.getThumbPath());
                }

                if (imgId == -1) {
                    CommonUtils.appendPublishLog("getview   item.getId() == -1, imgId is " + imgId);
                    continue;
                }

                item.setMediaId(imgId);

                CommonUtils.appendPublishLog("albumId is " + albumId + ", imgId is " + imgId + ", imgPath is " + absPath);

                // dateTaken stays in milliseconds for sorting and paging, while lastModified holds
                // the yyyymmdd key from toDateKey.
                item.setDateTaken(dateTaken);
                item.setLastModified(toDateKey(dateTaken));

                if (albumId != null) {
                    item.setFilePath(albumId);
                }

                item.setThumbPath(absPath);

                // An image passes only if no selected model claims its path under another id and
                // no excluded model matches its path.
                if (!isInSelected(item) && !isExcludedPath(absPath)) {
                    if (selectedModels != null && selectedModels.size() > 0) {
                        // On an id match the item is marked selected and shows the model's stored
                        // path instead of the MediaStore path, and that model's description is set
                        // to the bucket id.
                        int idIndex_id = ImageLoader2.indexOfId(imgId, selectedModels); // 匹配id
                        if (idIndex_id != -1) { // 本地选择的图片与查询条件筛查的图片相同
                            String pathPre = selectedModels.get(idIndex_id).photoId;
                            CommonUtils.logWithCaller("absPath=" + absPath + " path=" + pathPre);
                            item.setSelected(true);
                            item.setThumbPath(pathPre);
                            selectedModels.get(idIndex_id).description = albumId;
                        }
                    }
                    images.add(item);
                }
            }
            // Raising startTime to the oldest image date in this page limits the following video
            // query to the same span.
            if (images != null && images.size() > 0) {
            	startTime = ((GalleryMediaItem) images.get(images.size() - 1)).getDateTaken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Advances to the next page and starts a worker thread unless a load is already in flight. The
     * page is incremented before the thread reads it.
     */
    public void loadNextPage() {
        if (!loading) {
            loading = true;
            page++;
            new Thread(this).start();
        }
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * Copies the given ids, or stores null to load every album. Either way the time window and
     * page are reset, so paging starts over for the new filter.
     */
    public void setAlbumIds(ArrayList albumIds) {
        if (albumIds != null) {
            this.albumIds = new ArrayList();
            this.albumIds.addAll(albumIds);
            resetQueryRange();
        } else {
            this.albumIds = null;
            resetQueryRange();
        }
    }

    /**
     * Starts a load of the current page on a new thread without checking loading or changing page.
     */
    public void startLoad() {
        new Thread(this).start();
    }

    /**
     * Stores a copy of the list; null leaves the previous value unchanged.
     */
    public void setSelectedModels(ArrayList<PhotoInfoModel> selectedModels) {
        if (selectedModels != null) {
            this.selectedModels = new ArrayList<PhotoInfoModel>();
            this.selectedModels.addAll(selectedModels);
        }
    }

    /**
     * As with setSelectedModels, null keeps the previous list.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        if (selectedIds != null) {
            this.selectedIds = new ArrayList<String>();
            this.selectedIds.addAll(selectedIds);
        }
    }

    /**
     * As with setSelectedModels, null keeps the previous list.
     */
    public void setExcludedModels(ArrayList<PhotoInfoModel> excludedModels) {
        if (excludedModels != null) {
            this.excludedModels = new ArrayList<PhotoInfoModel>();
            this.excludedModels.addAll(excludedModels);
        }
    }

    @Override
    public void run() {
        loading = true;
        // photos is reassigned here, so the list delivered to the callback earlier is not cleared
        // in place when images are queried.
        photos = new ArrayList();
        if (loadType != 3) {
            photos = queryImages();
        }

        if (loadType == 1 || loadType == 3) {
            ArrayList videoItems = queryVideos();
            mergeAndSort(photos, videoItems);
        }
        // Delivery runs on the main looper. loading is cleared there, after the callback returns,
        // so a loadNextPage made inside the callback is still ignored.
        handler.post(new Runnable() {
			
			@Override
			public void run() {
		        if(callback != null){
		            callback.onPhotosLoaded(photos, page);
		            loading = false;
		        }
			}
		});
    }
}
