/*
 * Prepares photos and decorations for export: it loads stamp bitmaps through a shared BitmapCache,
 * draws a date-and-city or a date-weather-weekday watermark onto a copy of a photo, decodes photos
 * bounded to a maximum width with EXIF rotation applied, checks whether photos are eligible, and
 * builds the filter catalogue. The two watermark methods size their text with fitTextSize and
 * shrink their icons with computeInSampleSize and scaleBitmap, reading city and weather from
 * SettingsStore. decodeBoundedBitmap first reads the image bounds, then asks isUprightImage and
 * configureDecodeOptions for a sample size, decodes, and rotates the result. Both watermark
 * methods recycle the bitmap passed in, so callers must use only the returned bitmap afterwards.
 */
package com.meltavex.photo.android.publisher.export;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.ComboEffect;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DensityUtils;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class WatermarkUtil {

    /**
     * Picks one scale factor so that the stamp's limiting side becomes ratio percent of the
     * target's matching side. A null bitmap gives 1.
     */
    public static float computeScale(int width, int height, Bitmap bitmap, double ratio) {
        float scale = 1;

        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Cross-multiplying compares width/w with height/h without division. For example, a
            // 1000x2000 target with a 200x100 stamp and ratio 20 gives 100000 <= 400000, so the
            // width branch runs and gives 1000*20/100/200 = 1.0.
            if (width * h <= w * height) {
                scale = (float) (width * ratio / 100 / w);
            } else {
                scale = (float) (height * ratio / 100 / h);
            }
        }

        return scale;
    }
    
    /**
     * Loads a stamp with a fixed target height of 1080*1080, so every call shares cache entries
     * under that height. An OutOfMemoryError is printed and turned into a null return.
     */
    public static Bitmap loadStamp(Stamp stamp) {
        Bitmap bitmap = null;
        if (stamp != null) {
            try {
                bitmap = loadStampBitmap(stamp, -1, 1080 * 1080);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        return bitmap;
    }
    
    /**
     * Returns the cached bitmap for this stamp and size when it is still live. Otherwise it
     * decodes the stamp from assets or from the file system and stores the result. A null stamp,
     * or an empty localPath or name, returns null before the cache is touched.
     */
    public static Bitmap loadStampBitmap(Stamp stamp, int targetWidth, int targetHeight) {
        Bitmap cacheBitmap = null;
        if (stamp == null || TextUtils.isEmpty(stamp.localPath) || TextUtils.isEmpty(stamp.name)) {
            return cacheBitmap;
        }
        // targetWidth is not part of the key, so calls that differ only in width share one cached
        // bitmap.
        String key = stamp.name + "#" + stamp.id + "#" + targetHeight;
        cacheBitmap = BitmapCache.getCachedBitmap(key);
        // A recycled bitmap can still sit in the cache, so it is treated like a miss and decoded
        // again.
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            // For asset stamps, localPath only selects this branch. The asset itself is opened by
            // stamp.name, not by the path.
            if (stamp.localPath.contains("file:///android_asset/")) {
                cacheBitmap = loadAssetStampBitmap(stamp, targetWidth, targetHeight);
            } else {
                cacheBitmap = ImageLoader2.decodeSampledBitmap(stamp.localPath, targetWidth,
                        targetHeight);
            }
            if (cacheBitmap != null) {
                int s = cacheBitmap.getWidth() * cacheBitmap.getHeight() * 4 / 1024 / 1024;
                CommonUtils.logInfo("TagImageUtil", "thumb name = " + stamp.name + "  size = " + s + "K");
            }

            BitmapCache.cacheBitmap(key, cacheBitmap);
        }
        return cacheBitmap;
    }
    
    /**
     * Decodes an asset in two passes. The first pass reads only the bounds, so that ImageLoader2
     * can choose inSampleSize for the target size. The second pass decodes the pixels as
     * ARGB_8888. Any exception is logged and gives null.
     */
    private static Bitmap loadAssetStampBitmap(Stamp stamp, int targetWidth, int targetHeight) {
        Bitmap cacheBitmap = null;
        if (stamp == null || TextUtils.isEmpty(stamp.localPath) || TextUtils.isEmpty(stamp.name)) {
            return cacheBitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in = null;
        InputStream in1 = null;
        try {
            // With inJustDecodeBounds set, decodeStream fills only outWidth/outHeight and returns
            // no pixels. Those fields are what calculateInSampleSize reads.
            options.inJustDecodeBounds = true;
            in = TCameraApplication.getAppContext().getAssets().open(stamp.name);
            BitmapFactory.decodeStream(in, null, options);

            options.inSampleSize = ImageLoader2.calculateInSampleSize(options,
                    targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The first stream has already been read by the bounds pass, so the asset is opened
            // again for the real decode.
            in1 = TCameraApplication.getAppContext().getAssets().open(stamp.name);
            cacheBitmap = BitmapFactory.decodeStream(in1 ,null, options);
        } catch (Exception e) {
            Log.e("TagImageUtil", "decodeFile - " + e);
        } finally {
            try {
                in.close();
                in1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cacheBitmap;
    }

    /*
     * 生成带专属滤镜印章（日期和地址）的图片
     */
    public static Bitmap addDateWatermark(Bitmap src, int simpleSize) {
        // Draws today's date, formatted "yyyy . MM . dd", and the stored city name, with a
        // location icon, onto a new ARGB_8888 copy of src. The layout constants are full-size
        // pixel values divided by simpleSize, which must be non-zero.
        int width = src.getWidth();
        int height = src.getHeight();
        String locationStr = "yyyy" + " . " + "MM" + " . " + "dd";
        SimpleDateFormat formatter = new SimpleDateFormat(locationStr);
        Date date = new Date();
        String dateString = formatter.format(date);
        String cityString = SettingsStore.getInstance().getCity();

        CommonUtils.logInfo("watermarkqbb", "inSampleSize:" + simpleSize);
        // Integer division shrinks every metric with the sample size. With simpleSize 2: margin 5,
        // frameMaxWidth 416-20=396, frameMinWidth 277, lbs_ic_w_h 81, nameHeight 107-10=97,
        // lbsHeight 81-15-10=56.
        int margin = 10 / simpleSize;//间隔
        int frameMaxWidth = (832 / simpleSize - margin * 4);//边框宽度最大值
        int frameMinWidth = 554 / simpleSize;//边框宽度最小值
        int lbs_ic_w_h = 162 / simpleSize;//lbs区域高度
        int nameHeight = (214 / simpleSize - margin * 2);//拍摄时间高度
        int lbsHeight = (lbs_ic_w_h - margin * 3 - margin * 2);//拍摄位置高度

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        int nameSize = fitTextSize(frameMaxWidth, nameHeight, dateString, Color.WHITE);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(src, 0, 0, paint);
        // src is recycled as soon as it has been copied, so the caller must not draw or read it
        // after this call.
        src.recycle();
        paint.setTextSize(DensityUtils.spToPx(nameSize));
        float nameWidth = paint.measureText(dateString);
        float nameTextHeight = (float) (paint.descent() - paint.ascent());
        // This centers the date inside a frameMaxWidth box offset by 4*margin. The y on the next
        // line centers it vertically: subtracting ascent, which is negative, turns the box top
        // into a baseline.
        float startX = margin * 2 + ((frameMaxWidth - nameWidth) / 2 + margin * 2);
        //拍摄时间 x 左边为 4 * margin +  (时间框宽度 - 时间显示宽度) /2
        canvas.drawText(dateString, startX,
                margin * 2 + (nameHeight - nameTextHeight) / 2 - paint.ascent() + margin, paint);

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = false;
        ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
        ops.inDither = true;
        Bitmap lbs_ic = BitmapFactory.decodeResource(TCameraApplication.getAppContext().getResources(), R.drawable.lbs_ic, ops);
        // The icon is scaled down only when it is not already smaller than lbsHeight on both
        // sides. The location row starts below the date row at 214/simpleSize + 2*margin.
        int lbsSimpleSize = computeInSampleSize(lbsHeight, lbsHeight, lbs_ic.getWidth(), lbs_ic.getHeight());
        if (lbsSimpleSize > 1) {
            CommonUtils.logInfo("watermarkqbb", "lbsSampleSize:" + lbsSimpleSize );
            lbs_ic = scaleBitmap(lbs_ic, 1f / lbsSimpleSize);
        }
        int width_temp = lbs_ic.getWidth();
        int height_temp = lbs_ic.getHeight();

        //绘制lbs图标 
        float x_lbs_ic = startX;
        int y_lbs_ic = 214 / simpleSize + margin * 2;
        canvas.drawBitmap(lbs_ic, x_lbs_ic, y_lbs_ic + (lbsHeight - height_temp) /2  + margin * 2, null);

        //地址 x 为 图标右侧 + margin + (地址宽度 - 地址显示宽度) / 4
        int cxWidth = frameMinWidth - (int) startX - width_temp - margin * 2;//地址宽度

        // The city text fits a width of frameMinWidth minus the icon's left edge, the icon width
        // and 2*margin. It is placed after the icon plus margin, with a quarter of the leftover
        // width as a left offset.
        int cSize = fitTextSize(cxWidth, lbsHeight, cityString, Color.WHITE);
        paint.setTextSize(DensityUtils.spToPx(cSize));
        float tempWidth = paint.measureText(cityString);
        float tempHeight = (float) (paint.descent() - paint.ascent());
        canvas.drawText(cityString, x_lbs_ic + width_temp + margin + (cxWidth - tempWidth) / 4,
                  y_lbs_ic + (lbsHeight - tempHeight) / 2 - paint.ascent() + margin * 2, paint);

        return bm;
    }

    /*
     * 生成带专属滤镜印章（日期、天气和星期）的图片
     */
    public static Bitmap addInfoWatermark(Bitmap src, int simpleSize) {
        // Lays out a 4x4 grid of cells over a new copy of src. Row 0, columns 0-2, holds the date.
        // Rows 1-2, columns 0-1, hold the weather text. Rows 1-2, columns 2-3, hold the weather
        // icon. Row 3, columns 0-2, holds the weekday. simpleSize must be non-zero.
        CommonUtils.logInfo("watermarkqbb", "inSampleSize:" + simpleSize);

        int width = src.getWidth();
        int height = src.getHeight();

        // Cell size comes from 1080x675 divided by simpleSize and by 4. With simpleSize 1: margin
        // 15, cell 270x168. The date box is then 780x138 and the weather box is 510x306.
        int margin = 15 / simpleSize;
        int oneBgWidth = 1080 / simpleSize / 4;
        int oneBgHeight = 675 / simpleSize / 4;

        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(src, 0, 0, null);
        // As in addDateWatermark, src is recycled here, and only the returned bitmap stays usable.
        src.recycle();

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        //绘制时间
        int dateMaxW = oneBgWidth * 3 - margin * 2;
        int dateMaxH = oneBgHeight - margin * 2;
        String dateFormat = "yyyy" + " . " + "MM" + " . " + "dd";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        String dateText = formatter.format(date);
        int dateSize = fitTextSize(dateMaxW, dateMaxH, dateText, Color.WHITE);
        paint.setTextSize(DensityUtils.spToPx(dateSize));
        float dateWidth = paint.measureText(dateText);
        float dateHeight = (float) (paint.descent() - paint.ascent());
        // x centers the date in its box. The weather and weekday lines reuse this same x, so all
        // three share the date's left edge instead of being centered in their own boxes.
        float x = margin + (dateMaxW - dateWidth) / 2;
        canvas.drawText(dateText, x, margin + (dateMaxH - dateHeight) / 2 - paint.ascent(), paint);

        //绘制天气
        int weatherMaxW = oneBgWidth * 2 - margin * 2;
        int weatherMaxH = oneBgHeight * 2 - margin * 2;
        String weatherString = CommonUtils.getWeatherText(SettingsStore.getInstance().getWeatherCode());
        char[] weatherArr = weatherString.toCharArray();
        // Short weather texts are widened to three characters so that the fitted size stays
        // moderate: "A" becomes " A " and "AB" becomes "A B". Longer texts are left as they are.
        if (weatherArr.length == 1) {
            weatherArr = new char[]{' ', weatherArr[0], ' '};
        }
        if (weatherArr.length == 2) {
            weatherArr = new char[]{weatherArr[0], ' ', weatherArr[1]};
        }
        weatherString = String.valueOf(weatherArr);

        int weatherTextSize = fitTextSize(weatherMaxW, weatherMaxH, weatherString, Color.WHITE);
        paint.setTextSize(DensityUtils.spToPx(weatherTextSize));
        float weatherW = paint.measureText(weatherString);
        float weatherH = (float) (paint.descent() - paint.ascent());
        // The weather text starts one cell down, plus margin, and is vertically centered in its
        // two-row box.
        int weatherY = oneBgHeight + margin;
        canvas.drawText(weatherString, x, weatherY + (weatherMaxH - weatherH) / 2 - paint.ascent(), paint);

        //绘制星期
        int dayOfWeek = oneBgHeight * 3;
        // The weekday row starts at the top of row 3 with no margin added, then the text is
        // centered in a box of one cell minus 2*margin.
        int dayMaxW = oneBgWidth * 3 - margin * 2;
        int dayMaxH = oneBgHeight - margin * 2;

        String dayNameText = CommonUtils.getWeekdayName(new Date());
        char[] dayNameArr = dayNameText.toCharArray();
        // Puts a space between characters, so "ABC" becomes "A B C". The weekday name must be
        // non-empty, because dayNameArr[0] is read unconditionally.
        StringBuilder builder = new StringBuilder(String.valueOf(dayNameArr[0]));
        for (int i = 1, len = dayNameArr.length; i < len; ++i) {
            builder.append(' ').append(dayNameArr[i]);
        }
        dayNameText = builder.toString();

        int daySize = fitTextSize(dayMaxW, dayMaxH, dayNameText, Color.WHITE);
        paint.setTextSize(DensityUtils.spToPx(daySize));
        float dayWidth = paint.measureText(dayNameText);
        float dayHeight = (float) (paint.descent() - paint.ascent());
        canvas.drawText(dayNameText, x, dayOfWeek + (dayMaxH - dayHeight) / 2 - paint.ascent(), paint);

        //绘制天气icon
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inDither = true;
        ops.inJustDecodeBounds = false;
        ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The icon area is two cells by two cells. The icon is shrunk by an integer factor when it
        // does not already fit, then centered in that area.
        int iconWidth = oneBgWidth * 2;
        int iconHeight = oneBgHeight * 2;
        int weatherCode = CommonUtils.getWeatherIcon(SettingsStore.getInstance().getWeatherCode());
        Bitmap weatherIcon = BitmapFactory.decodeResource(TCameraApplication.getAppContext().getResources(), weatherCode, ops);
        int weatherSimpleSize = computeInSampleSize(iconWidth, iconHeight, weatherIcon.getWidth(), weatherIcon.getHeight());
        if (weatherSimpleSize > 1) {
            CommonUtils.logInfo("watermarkqbb", "weatherSampleSize:" + weatherSimpleSize );
            weatherIcon = scaleBitmap(weatherIcon, 1f / weatherSimpleSize);
        }
        // Centering works from the icon's size after scaling, so the offsets stay correct whether
        // or not scaleBitmap ran.
        int iconX = oneBgWidth * 2 + (iconWidth - weatherIcon.getWidth()) / 2;
        int iconY = oneBgHeight + (iconHeight - weatherIcon.getHeight()) / 2;
        canvas.drawBitmap(weatherIcon, iconX, iconY, null);

        return bm;
    }


    /**
     * 将原始的图片缩放后重新生成bitmap
     * @param bitmap 待压缩的bitmap
     * @param scale 压缩的比例
     * @return 压缩后的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Resizes both axes by the same factor through a scale matrix, with filtering enabled for
        // smoother downscaling.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * 根据传入的宽高取得一个大约的缩放比例
     * @param reqWidth 要求的宽度
     * @param reqHeight 要求的高度
     * @param outWidth 输出的宽度
     * @param outHeight 输出的高度
     * @return 大约的缩放比例
     */
    public static int computeInSampleSize(int reqWidth, int reqHeight, int outWidth, int outHeight) {
        // Gives 1 when the image is already strictly smaller than the requested size on both
        // sides. Otherwise it counts up an integer factor.
        int inSampleSize = 1;
        if (outWidth < reqWidth && outHeight < reqHeight) {
            return inSampleSize;
        }
        // The dimensions are divided cumulatively by 2, then 3, and so on, until both are below
        // the request. For example, 200x200 against 56x56 becomes 100x100 at factor 2 and 33x33 at
        // factor 3, so the result is 3.
        while ((outWidth >= reqWidth || outHeight >= reqHeight)) {
            inSampleSize++;
            outWidth /= inSampleSize;
            outHeight /= inSampleSize;
        }
        return inSampleSize;
    }
    
    /**
     *文本的自适应大小
     */
    public static int fitTextSize(float maxWidth, float maxHeight,
            String text, int color) {
        // Finds a whole-sp text size, starting from 15sp, at which the text's width and its line
        // height (descent minus ascent) are both strictly below the limits. It steps down or up
        // one sp at a time. The result is in sp, which is why callers pass it through spToPx
        // again.
        int i = 15;
        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setColor(color);
        tempPaint.setTextSize(DensityUtils.spToPx(i));
        float width = tempPaint.measureText(text);
        float height = tempPaint.descent() - tempPaint.ascent();

        // If 15sp already fails either limit, the size shrinks until the text fits. Otherwise it
        // grows until a limit is reached.
        if (width >= maxWidth || height >= maxHeight) {
            while (true) {
                tempPaint.setTextSize(DensityUtils.spToPx(i -= 1));
                width = tempPaint.measureText(text);
                height = tempPaint.descent() - tempPaint.ascent();
                if (width < maxWidth && height < maxHeight) {
                    break;
                }
            }
        } else {
            while (true) {
                tempPaint.setTextSize(DensityUtils.spToPx(i += 1));
                width = tempPaint.measureText(text);
                height = tempPaint.descent() - tempPaint.ascent();
                if (width >= maxWidth || height >= maxHeight) {
                    // The size that first reached a limit does not fit, so the previous one is
                    // returned.
                    i -= 1;
                    break;
                }
            }
        }
        return i;
    }
    
    /**
     *加载Bitmap的缩略图   用于图片展示
     */
    public static Bitmap loadThumbnail(String path) {
        // Decodes a small version of the file through ImageLoader2, then rotates it according to
        // the file's EXIF orientation before display.
        Bitmap thumbnail = ImageLoader2.decodeFile(path, 100, true, true);
        return ImageLoader2.rotateByExif(path, thumbnail);
    }

    /**
     * 寻找到第一个可用照片(符合宽高比要求,不能为gif)
     * @param list 列表
     * @return 第一个可用照片的下标，没有则为-1
     */
    public static int findFirstValidPhotoIndex(ArrayList list) {
        // Returns the position of the first element that isPhotoSupported accepts, or -1 for an
        // empty list or when none qualifies. Every element must be a PhotoInfoModel, or the cast
        // throws.
        int index = -1;
        Iterator iterator = list.iterator();
        PhotoInfoModel model;
        while (iterator.hasNext()) {
            model = (PhotoInfoModel) iterator.next();
            if (isPhotoSupported(model)) {
                index = list.indexOf(model);
                break;
            }
        }

        return index;
    }

    public static boolean isPhotoSupported(PhotoInfoModel model) {
        // The ".gif" check on displayId is case-sensitive, so ".GIF" is not excluded here.
        return !(model.displayId.endsWith(".gif")) && isValidAspectRatio(model.width, model.height);
    }

    /**
     * 判断是否符合宽高比要求（1:3~3:1）
     * @param width 宽度
     * @param height 高度
     * @return 返回是否符合
     */
    public static boolean isValidAspectRatio(int width, int height) {
        // Accepts width/height ratios from 1/3 to 3, inclusive. A zero height with a positive
        // width gives Infinity and is rejected. A 0x0 size gives NaN, both comparisons are then
        // false, and it counts as valid.
        float ratio = width * 1f / height;
        return !(ratio < 0.33333334f || ratio > 3f);
    }
    
    public static Bitmap decodeBoundedBitmap(String filePath, int boundEdge,
            int[] outSize) {
        // Decodes a file at a width of at most boundEdge. It reads the bounds, copies the raw
        // width and height into outSize when outSize has at least two slots, samples the decode,
        // applies the EXIF rotation, and finally rescales exactly to boundEdge if the result is
        // still wider. Errors are printed, and the result is null or whatever had been produced so
        // far.
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(filePath)) {
            BitmapFactory.Options dOps = new BitmapFactory.Options();
            dOps.inJustDecodeBounds = true;
            FileInputStream in = null;

            try {
                // This pass only fills dOps.outWidth/outHeight. These are the stored, unrotated
                // dimensions, and configureDecodeOptions reuses them from the same object.
                BitmapFactory.decodeFile(filePath, dOps);
                if (outSize != null && outSize.length >= 2) {
                    outSize[0] = dOps.outWidth;
                    outSize[1] = dOps.outHeight;
                }

                try {
                    in = new FileInputStream(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return bitmap;
                }
                // Orientation decides which stored side becomes the displayed width, so the sample
                // size is computed against the correct side.
                final boolean isUpright = isUprightImage(filePath);
                BitmapFactory.Options tmpOpt = configureDecodeOptions(dOps, boundEdge, isUpright);
                bitmap = BitmapFactory.decodeFileDescriptor(in.getFD(), null, tmpOpt);
                bitmap = ImageLoader2.rotateByExif(filePath, bitmap);

                if (null != bitmap) {
                    // Example: a 4000x3000 upright image with boundEdge 1080 gets inSampleSize 3
                    // and decodes at about 1333x1000. It is then rescaled to 1080x810, keeping the
                    // aspect ratio.
                    if (bitmap.getWidth() > boundEdge) {
                        float scale = boundEdge * 1f / bitmap.getWidth();
                        int newHeight = (int) (bitmap.getHeight() * scale);
                        bitmap = Bitmap.createScaledBitmap(bitmap, boundEdge, newHeight, true);
                        CommonUtils.logWithCaller("maxWidth=" + boundEdge + " bitmap.getWidth()="
                                + bitmap.getWidth() + " bitmap.getHeight()="
                                + bitmap.getHeight());
                    }
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }

        }

        return bitmap;
    }
    
    public static boolean isUprightImage(String imagePath) {
        // Returns false only for 90 and 270 degree EXIF rotations, where the stored width and
        // height are swapped on display. A missing tag, other values, and an unreadable file all
        // give true.
        boolean ret = true;
        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret = false;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_ROTATE_180:
                default:
                    ret = true;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

        /**
         * 确定解码图片时的选项
         * @param dOps 已读取尺寸的解码选项，为空时新建
         * @param maxWidth 最大宽度
         * @param isUpright 图片是否为竖直方向
         * @return 解码选项
         */
        public static BitmapFactory.Options configureDecodeOptions(BitmapFactory.Options dOps,
                                                                    int maxWidth,
                                                                    boolean isUpright) {
            // Turns a bounds-only options object into a full decode configuration. A null argument
            // gets fresh options whose outWidth/outHeight are 0, so the sample size stays 1.
            if (null == dOps) {
                dOps = new BitmapFactory.Options();
            }
            dOps.inJustDecodeBounds = false;
            dOps.inPreferredConfig = Bitmap.Config.ARGB_8888;
            dOps.inDither = false;
            dOps.inPurgeable = true;
            dOps.inInputShareable = true;
            dOps.inSampleSize = 1;
            // For a rotated image, the stored height becomes the displayed width, so the sample
            // size is measured against it.
            int w = isUpright ? dOps.outWidth : dOps.outHeight;
            if (w > maxWidth) {
                // Rounding down keeps the decoded width at or above maxWidth. For example, w 3000
                // and maxWidth 1080 give 2, and the decoder also rounds the sample size down to a
                // power of two. decodeBoundedBitmap then scales down to the exact bound.
                dOps.inSampleSize = (int) Math.floor(w * 1.0f / maxWidth);
            }

            CommonUtils.logWithCaller("maxWidth=" + maxWidth + " options.outWidth=" + dOps.outWidth
                    + " options.outHeight=" + dOps.outHeight + " options.inSampleSize="
                    + dOps.inSampleSize);
            return dOps;
        }
    
    /**
     *根据下标获取对应的滤镜类型
     */
    public static FilterType getFilterByIndex(int index)
    {
        // Maps an index straight to the enum's declaration order. An index outside
        // 0..values().length-1 throws ArrayIndexOutOfBoundsException.
        return FilterType.values()[index];
    }
    
    public static ArrayList getFilterList() {

        // Builds a new list of 15 ComboEffect entries on each call, in display order, starting
        // with the unfiltered R000. Each entry pairs a FilterType with a label and a preview
        // drawable.
        ArrayList filterList = new ArrayList<ComboEffect>();

        String DeviceModel = Build.MODEL;
        ComboEffect gpuCombo = null;
        
        //原图
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R000;
        gpuCombo.name = "原图";
        gpuCombo.drawableResId = R.drawable.camera_filter_yuantu;
        filterList.add(gpuCombo);

        //merry
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.MERRY;
        gpuCombo.name = "Merry";
        // Merry and Christmas are the only entries marked filterIsRandom.
        gpuCombo.filterIsRandom = true;
        gpuCombo.drawableResId = R.drawable.camera_filter_merry;
        filterList.add(gpuCombo);

        //圣诞
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.CHRISTMAS;
        gpuCombo.name = "Christmas";
        gpuCombo.filterIsRandom = true;
        gpuCombo.drawableResId = R.drawable.camera_filter_christmas;
        filterList.add(gpuCombo);

        //温暖
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R001;
        gpuCombo.name = "温暖";
        gpuCombo.drawableResId = R.drawable.camera_filter_wennuan;
        filterList.add(gpuCombo);

        //文艺
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R101;
        gpuCombo.name = "文艺";
        gpuCombo.drawableResId = R.drawable.camera_filter_wenyi;
        filterList.add(gpuCombo);

        //清新
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R201;
        gpuCombo.name = "清新";
        gpuCombo.drawableResId = R.drawable.camera_filter_qingxin;
        filterList.add(gpuCombo);

        //重彩
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R301;
        gpuCombo.name = "重彩";
        gpuCombo.drawableResId = R.drawable.camera_filter_zhongcai;
        filterList.add(gpuCombo);

        //浪漫
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R401;
        gpuCombo.name = "浪漫";
        gpuCombo.drawableResId = R.drawable.camera_filter_langman;
        filterList.add(gpuCombo);

        //元气
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R501;
        gpuCombo.name = "元气";
        gpuCombo.drawableResId = R.drawable.camera_filter_yuanqi;
        filterList.add(gpuCombo);

        //老照片
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R901;
        gpuCombo.name = "老照片";
        gpuCombo.drawableResId = R.drawable.camera_filter_laozhaopian;
        filterList.add(gpuCombo);

        //淡雅
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R102;
        gpuCombo.name = "淡雅";
        gpuCombo.drawableResId = R.drawable.camera_filter_danya;
        filterList.add(gpuCombo);

        //暮色
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R202;
        gpuCombo.name = "暮色";
        gpuCombo.drawableResId = R.drawable.camera_filter_muse;
        filterList.add(gpuCombo);

        //森山
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R302;
        gpuCombo.name = "森山";
        gpuCombo.drawableResId = R.drawable.camera_filter_senshan;
        filterList.add(gpuCombo);

        //天真
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R402;
        gpuCombo.name = "天真";
        gpuCombo.drawableResId = R.drawable.camera_filter_tianzhen;
        filterList.add(gpuCombo);

        //明亮
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R303;
        gpuCombo.name = "明亮";
        gpuCombo.drawableResId = R.drawable.camera_filter_mingliang;
        filterList.add(gpuCombo);

        return filterList;
    }

    public static ArrayList getFilterList(boolean unused) {

        // Builds the same 15 entries, with the same filters, labels, drawables and order, as the
        // no-argument overload.
        ArrayList filterList = new ArrayList<ComboEffect>();

        String DeviceModel = Build.MODEL;
        ComboEffect gpuCombo = null;

        //原图
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R000;
        gpuCombo.name = "原图";
        gpuCombo.drawableResId = R.drawable.camera_filter_yuantu;
        filterList.add(gpuCombo);

        //merry
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.MERRY;
        gpuCombo.name = "Merry";
        gpuCombo.filterIsRandom = true;
        gpuCombo.drawableResId = R.drawable.camera_filter_merry;
        filterList.add(gpuCombo);

        //圣诞
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.CHRISTMAS;
        gpuCombo.name = "Christmas";
        gpuCombo.filterIsRandom = true;
        gpuCombo.drawableResId = R.drawable.camera_filter_christmas;
        filterList.add(gpuCombo);

        //温暖
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R001;
        gpuCombo.name = "温暖";
        gpuCombo.drawableResId = R.drawable.camera_filter_wennuan;
        filterList.add(gpuCombo);

        //文艺
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R101;
        gpuCombo.name = "文艺";
        gpuCombo.drawableResId = R.drawable.camera_filter_wenyi;
        filterList.add(gpuCombo);

        //清新
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R201;
        gpuCombo.name = "清新";
        gpuCombo.drawableResId = R.drawable.camera_filter_qingxin;
        filterList.add(gpuCombo);

        //重彩
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R301;
        gpuCombo.name = "重彩";
        gpuCombo.drawableResId = R.drawable.camera_filter_zhongcai;
        filterList.add(gpuCombo);

        //浪漫
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R401;
        gpuCombo.name = "浪漫";
        gpuCombo.drawableResId = R.drawable.camera_filter_langman;
        filterList.add(gpuCombo);

        //元气
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R501;
        gpuCombo.name = "元气";
        gpuCombo.drawableResId = R.drawable.camera_filter_yuanqi;
        filterList.add(gpuCombo);

        //老照片
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R901;
        gpuCombo.name = "老照片";
        gpuCombo.drawableResId = R.drawable.camera_filter_laozhaopian;
        filterList.add(gpuCombo);

        //淡雅
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R102;
        gpuCombo.name = "淡雅";
        gpuCombo.drawableResId = R.drawable.camera_filter_danya;
        filterList.add(gpuCombo);

        //暮色
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R202;
        gpuCombo.name = "暮色";
        gpuCombo.drawableResId = R.drawable.camera_filter_muse;
        filterList.add(gpuCombo);

        //森山
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R302;
        gpuCombo.name = "森山";
        gpuCombo.drawableResId = R.drawable.camera_filter_senshan;
        filterList.add(gpuCombo);

        //天真
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R402;
        gpuCombo.name = "天真";
        gpuCombo.drawableResId = R.drawable.camera_filter_tianzhen;
        filterList.add(gpuCombo);

        //明亮
        gpuCombo = new ComboEffect();
        gpuCombo.filter = FilterType.R303;
        gpuCombo.name = "明亮";
        gpuCombo.drawableResId = R.drawable.camera_filter_mingliang;
        filterList.add(gpuCombo);

        return filterList;
    }
    
    public static String getFilterName(int index) {
        // Only MAGIC_MIRROR and SINGLECHANNEL give a non-empty result. Note that SINGLECHANNEL is
        // written as "SINGLE_CHANNEL". An out-of-range index throws.
        FilterType ft = FilterType.values()[index];
        String filter = "";
        switch (ft) {
            case MAGIC_MIRROR:
                filter = "MAGIC_MIRROR";
                break;
            case SINGLECHANNEL:
                filter = "SINGLE_CHANNEL";
                break;

            default:
                break;
        }

        // The result is a one-element JSON array of an object with normal_id -1, type 4 and the
        // filter name. Every other filter gives an empty string.
        if (!TextUtils.isEmpty(filter)) {
            JsonArray array = new JsonArray();
            JsonObject object = new JsonObject();
            object.putLong("normal_id", -1L);
            object.putLong("type", 4L);
            object.putString("name", filter);
            array.add(object);
            return array.toJsonString();
        } else {
            return "";
        }
    }
    
    public static boolean isVipUser() {
        // Reads the "vip" flag from the "vip_setting" preferences, defaulting to false.
        // MODE_MULTI_PROCESS makes the file be reloaded, so values written by other processes are
        // picked up.
        SharedPreferences sp = TCameraApplication.getAppContext().getSharedPreferences("vip_setting", Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("vip", false);
    }
}
