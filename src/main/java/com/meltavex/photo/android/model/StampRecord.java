/*
 * Plain holder for a photo id, a byte array payload and an update timestamp, with no validation.
 */
package com.meltavex.photo.android.model;

public class StampRecord {

    private long photoId;
    private byte[] data;
    private long updateTime;

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    /**
     * Keeps the given array reference without copying it.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public byte[] getData() {
        return data;
    }
}
