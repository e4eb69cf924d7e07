/*
 * Plain holder for one photo or video in the gallery grid: its media id, paths, dates, selection
 * and video flag, set through final setters.
 */
package com.meltavex.photo.android.gallery;

/**
 * 存管理相册所需的各种数据
 */
public class GalleryMediaItem {

    private int sortIndex;
    private int photoCount;
    private String filePath;
    private long dateTaken;

    /**
     * For photos, GalleryPhotoAdapter rewrites this flag from photoInfoList on every bind; for
     * videos, GalleryItemClickListener sets it.
     */
    private boolean selected = false;
    /** 是否为视频 */
    private boolean video = false;
    /** 此图片Id */
    private int mediaId;
    /**
     * The grid loads its image from this path, and a single-photo pick decodes this file for its
     * width and height; filePath becomes the picked photo's description.
     */
    private String thumbPath;
    private long lastModified;

    public final void setMediaId(int id) {
        this.mediaId = id;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public final void setSelected(boolean selected1) {
        this.selected = selected1;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getThumbPath() {
        return this.thumbPath;
    }

    public final void setPhotoCount(int photoCount1) {
        this.photoCount = photoCount1;
    }

    public final void setDateTaken(long dateTaken1) {
        this.dateTaken = dateTaken1;
    }

    public final void setFilePath(String filePath1) {
        this.filePath = filePath1;
    }

    public final void setVideo(boolean video1) {
        this.video = video1;
    }

    public final int getMediaId() {
        return this.mediaId;
    }

    public final void setSortIndex(int sortIndex1) {
        this.sortIndex = sortIndex1;
    }


    public final long getDateTaken() {
        return this.dateTaken;
    }

    public final String getFilePath() {
        return this.filePath;
    }
    public final boolean isVideo() {
        return video;
    }

}
