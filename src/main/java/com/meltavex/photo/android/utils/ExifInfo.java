/*
 * Holds one image's EXIF values and writes them onto an ExifInterface with applyTo. ExifReader
 * fills an instance from a file, and callers may change fields through the setters before applying
 * it to another image. String fields start as "" and applyTo skips any that are null or empty.
 * Orientation, white balance and flash are written every time, and image size only when both width
 * and length are nonzero. applyTo only sets attributes; saving them to the file is left to the
 * caller.
 */
package com.meltavex.photo.android.utils;

import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;

public class ExifInfo {

    public String dateTime = "";

    /**
     * ExifReader stores -1 when the file has no flash tag, and applyTo writes that value as it is.
     */
    public int flash;

    public String latitude = "";

    public String latitudeRef = "";

    public String longitude = "";

    public String longitudeRef = "";

    /**
     * 0 means the size is unknown; applyTo needs both width and length to be nonzero.
     */
    public int width;

    public int length;

    public String make = "";

    public String model = "";

    /**
     * ExifReader stores -1 here when the source has no orientation tag.
     */
    public int orientation;

    public int whiteBalance;

    /** 光圈值 */
    public String aperture = "";
    /** 曝光时间 */
    public String exposureTime = "";
    /** 焦距 */
    public String focalLength = "";
    /** iso */
    public String iso = "";


    public void setFlash(int flash) {
        this.flash = flash;
    }

    public void applyTo(ExifInterface exifInterface) {

        // Both dimensions are needed: width 4000 with length 0 writes neither tag.
        if (width != 0 && length != 0) {
            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(length));
            exifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
        }
        if (!TextUtils.isEmpty(model)) {
            exifInterface.setAttribute(ExifInterface.TAG_MODEL, model);
        }

        if (!TextUtils.isEmpty(make)) {
            exifInterface.setAttribute(ExifInterface.TAG_MAKE, make);
        }

        if (!TextUtils.isEmpty(dateTime)) {
            exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
        }

        if (!TextUtils.isEmpty(latitude)) {
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, String.valueOf(latitude));
        }

        if (!TextUtils.isEmpty(latitudeRef)) {
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
                    String.valueOf(latitudeRef));
        }

        if (!TextUtils.isEmpty(longitude)) {
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, String.valueOf(longitude));
        }
        if (!TextUtils.isEmpty(longitudeRef)) {
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
                    String.valueOf(longitudeRef));
        }

        // These three are written unconditionally, so a -1 read from a file without the tag, or
        // the default 0, replaces whatever the target holds.
        exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exifInterface.setAttribute(ExifInterface.TAG_WHITE_BALANCE, String.valueOf(whiteBalance));
        exifInterface.setAttribute(ExifInterface.TAG_FLASH, String.valueOf(flash));

        if (!TextUtils.isEmpty(focalLength)) {
            exifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
        }
        // The aperture, exposure-time and ISO tags are written only on API level 11 or higher; on
        // older devices these fields are ignored.
        if (Build.VERSION.SDK_INT >= 11) {
            if (!TextUtils.isEmpty(aperture)) {
                exifInterface.setAttribute(ExifInterface.TAG_APERTURE, aperture);
            }
            if (!TextUtils.isEmpty(exposureTime)) {
                exifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            }
            if (!TextUtils.isEmpty(iso)) {
                exifInterface.setAttribute(ExifInterface.TAG_ISO, iso);
            }
        }
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setLatitudeRef(String latitudeRef) {
        this.latitudeRef = latitudeRef;
    }

    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLongitudeRef(String longitudeRef) {
        this.longitudeRef = longitudeRef;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    @Override
    public String toString() {
        // One "name\tvalue" line per field, in declaration order; null strings print as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("dateTime\t").append(dateTime).append("\n");
        sb.append("flash\t").append(flash).append("\n");
        sb.append("latitude\t").append(latitude).append("\n");
        sb.append("latitudeRef\t").append(latitudeRef).append("\n");
        sb.append("longitude\t").append(longitude).append("\n");
        sb.append("longitudeRef\t").append(longitudeRef).append("\n");
        sb.append("width\t").append(width).append("\n");
        sb.append("length\t").append(length).append("\n");
        sb.append("make\t").append(make).append("\n");
        sb.append("model\t").append(model).append("\n");
        sb.append("orientation\t").append(orientation).append("\n");
        sb.append("whiteBalance\t").append(whiteBalance).append("\n");
        sb.append("aperture\t").append(aperture).append("\n");
        sb.append("exposureTime\t").append(exposureTime).append("\n");
        sb.append("focalLength\t").append(focalLength).append("\n");
        sb.append("iso\t").append(iso).append("\n");
        return sb.toString();
    }
}
