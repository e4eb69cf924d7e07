/*
 * Decodes image files into bitmaps sized to a request, turns them upright by their EXIF
 * orientation, flips and saves them, and finds photos in selection lists. Every decode takes two
 * passes: a bounds-only pass reads the size, a power-of-two sampling factor is chosen from it, and
 * the second pass decodes at that factor. The rotate and flip helpers return a new bitmap and
 * recycle the input when they made one, so callers must use only the returned bitmap. Several
 * public methods are thin aliases of one implementation.
 */
package com.meltavex.photo.android.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static bitmap helpers: sampled decodes, EXIF rotation, flip, save, and index lookups in the
 * selection lists.
 */
public class ImageLoader2 {
    /** The long side of a full decode; a high-quality decode may be twice as long. */
    private static final int MAX_SIDE = 1600;

    /**
     * Keeps doubling while both halves still meet the request, giving the largest power of two
     * that keeps each side at least the requested size. Example: 4000x3000 for 1000x750 has halves
     * 2000x1500; factors 1 and 2 pass, and at 4 the half height 375 is below 750, so the result is
     * 4. A request of zero or less means no sampling.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Decodes the file sampled down to about reqWidth x reqHeight (0 means the screen size). */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // A size of zero or less on either side means fitting the screen, using the display's
        // pixel dimensions.
        if (reqWidth <= 0 || reqHeight <= 0) {
            DisplayMetrics dm = TCameraApplication.getContext().getResources().getDisplayMetrics();
            reqWidth = dm.widthPixels;
            reqHeight = dm.heightPixels;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // For an unreadable file the bounds stay non-positive, so the factor is 1 and the second
        // decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /** A decode whose long side is at most size (a thumbnail); rgb565 halves its memory. */
    public static Bitmap decodeBitmap(String path, int size, boolean highQuality, boolean argb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleForLongSide(options, size);
        options.inJustDecodeBounds = false;
        // ARGB_8888 is used when either flag is set; RGB_565 only when both are false.
        options.inPreferredConfig = argb || highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a photo for saving or upload: its long side is at most percent of 1600 pixels (3200
     * for high quality).
     */
    public static Bitmap decodeFile(String path, int percent, boolean highQuality, boolean argb) {
        // Example: percent 100 gives 1600, or 3200 with highQuality; percent 50 gives 800 or 1600.
        // The multiplication comes before the division, so small percentages do not collapse to 0.
        int maxSide = (highQuality ? MAX_SIDE * 2 : MAX_SIDE) * percent / 100;
        return decodeBitmap(path, maxSide, highQuality, argb);
    }

    public static Bitmap decodeFile(String path, int percent, boolean highQuality) {
        return decodeFile(path, percent, highQuality, true);
    }

    /**
     * Unlike calculateInSampleSize, this caps the long side from above and doubles until the
     * sampled long side fits. Example: a 4032-pixel side with a limit of 1600 gives 2016 at factor
     * 2, still too long, then 1008 at 4, so the result is 4. A limit of zero or less means no
     * sampling.
     */
    private static int sampleForLongSide(BitmapFactory.Options bounds, int maxSide) {
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (maxSide > 0 && longSide / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap loadBitmap(String path) {
        return decodeSampledBitmap(path, 0, 0);
    }

    /**
     * Only the three pure rotations map to degrees; flipped orientations, a missing tag or an
     * unreadable file all give 0.
     */
    public static int getRotationDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Turns the bitmap upright by the file's EXIF orientation. */
    public static Bitmap processExifTransform(String path, Bitmap bitmap) {
        int degrees = getRotationDegrees(path);
        // A null bitmap or a zero rotation returns the input untouched, so the caller's bitmap is
        // not recycled in that case.
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object when nothing changes, so the input is recycled
        // only when a distinct bitmap came back.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        return processExifTransform(path, bitmap);
    }

    public static Bitmap processThumbnail(String path, Bitmap bitmap) {
        return processExifTransform(path, bitmap);
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image around its vertical axis; the input is recycled
        // exactly as in processExifTransform.
        matrix.setScale(-1, 1);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean highQuality) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The result is compress's own return value, and the finally block closes the stream
            // whenever it was opened.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, highQuality ? 100 : 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Whether the photo's width/height ratio lies within [min, max]. */
    public static boolean isAspectInRange(String path, float min, float max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Undecodable files have non-positive bounds and count as out of range, which also avoids
        // dividing by zero.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // Example: 4000x3000 gives 1.333, which lies inside [1.0, 1.5].
        float ratio = (float) options.outWidth / options.outHeight;
        return ratio >= min && ratio <= max;
    }

    /** Index of the selected photo with this media id (PhotoInfoModel.sourcePath), or -1. */
    public static int findPhotoIndex(String mediaId, ArrayList list) {
        if (list != null && mediaId != null) {
            for (int i = 0; i < list.size(); i++) {
                // Each element of the raw list is cast to PhotoInfoModel, so another element type
                // throws ClassCastException; the first match wins.
                if (mediaId.equals(((PhotoInfoModel) list.get(i)).sourcePath)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int findIndex(String mediaId, ArrayList list) {
        return findPhotoIndex(mediaId, list);
    }

    public static int indexOfId(int mediaId, ArrayList<PhotoInfoModel> list) {
        // The int id is compared with sourcePath as its decimal string.
        return findPhotoIndex(String.valueOf(mediaId), list);
    }

    public static int indexOfPath(String path, ArrayList<String> paths) {
        // indexOf compares with equals, so a null path finds the first null entry.
        return paths != null ? paths.indexOf(path) : -1;
    }
}
