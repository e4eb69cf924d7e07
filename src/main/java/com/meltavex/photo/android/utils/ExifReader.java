/*
 * Opens a file's EXIF data once in the constructor and copies it into an ExifInfo through
 * readExifInfo. If the ExifInterface cannot be created, the IOException is printed and exif stays
 * null. readExifInfo and getDateTime check for that and return null. getImageWidth, getImageLength
 * and getModel call exif directly, so they need a file that opened.
 */
package com.meltavex.photo.android.utils;

import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;

public class ExifReader {

    private ExifInterface exif = null;

    /**
     * getLatLong fills this array only when the file has GPS data; otherwise the initial values
     * remain.
     */
    private float[] latLong = {
            255, 255
    };

    public ExifReader(String filename) {

        try {
            exif = new ExifInterface(filename);
            if (null != exif) {
                exif.getLatLong(latLong);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getImageWidth() {
        return exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
    }

    public int getImageLength() {
        return exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
    }

    public String getModel() {
        return exif.getAttribute(ExifInterface.TAG_MODEL);
    }

    /** 获取拍摄时间 */
    public String getDateTime() {
        if (exif != null) {
            return exif.getAttribute(ExifInterface.TAG_DATETIME);
        }
        return null;
    }

    /**
     * Returns null when the file could not be opened. Missing size tags become 0, and missing
     * flash, orientation and white-balance tags become -1. Missing string tags become null, which
     * applyTo skips just as it skips "".
     */
    public ExifInfo readExifInfo() {
        ExifInfo exifInfo = null;
        if (null != exif) {
            exifInfo = new ExifInfo();

            exifInfo.setLength(getImageLength());
            exifInfo.setWidth(getImageWidth());
            exifInfo.setModel(getModel());
            exifInfo.setDateTime(getDateTime());
            exifInfo.setMake(exif.getAttribute(ExifInterface.TAG_MAKE));
            exifInfo.setFlash(exif.getAttributeInt(ExifInterface.TAG_FLASH, -1));
            exifInfo.setLatitude(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            exifInfo.setLatitudeRef(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            exifInfo.setLongitude(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            exifInfo.setLongitudeRef(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            exifInfo.setOrientation(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
            exifInfo.setWhiteBalance(exif.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE, -1));

            exifInfo.setFocalLength(exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
            // Same API level 11 gate as ExifInfo.applyTo, so both sides handle the same set of
            // tags.
            if (Build.VERSION.SDK_INT >= 11) {
                exifInfo.setAperture(exif.getAttribute(ExifInterface.TAG_APERTURE));
                exifInfo.setExposureTime(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
                exifInfo.setIso(exif.getAttribute(ExifInterface.TAG_ISO));
            }

        }
        return exifInfo;
    }
}
