/*
 * Adds a logo watermark to edited photos in the background and writes each one back as a JPEG over
 * its original path. IntentService runs onHandleIntent on its worker thread; it reads an
 * EditedPhotoInfo list from the "photo_list" extra and hands it to savePhotosWithMark. For each
 * entry, addRenrenWatermark loads a thumbnail of filePath and widens it to the given preview width
 * when it is clearly narrower. drawWatermark then paints the logo asset near the top-right corner.
 * The old file is deleted and rewritten only after a bitmap is ready. onCreate prepares the
 * drawable and paint fields before any intent is handled.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSaveService extends IntentService {

    private Drawable watermarkDrawable;
    private Paint paint;
    private float fontBottom;

    private int watermarkHeight;
    private int textSize;
    private int margin;
    private int textColor;

    public PhotoSaveService () {
        super ( "PhotoSaveService" );
    }

    @Override
    public void onCreate () {
        super.onCreate ();
        // Runs once per service instance, before any onHandleIntent call.
        initPaint ( );
    }

    @Override
    protected void onHandleIntent (Intent intent) {
        Log.d ( "PhotoSaveService" , "onHandleIntent" );
        ArrayList < EditedPhotoInfo > _eList =
                intent.getParcelableArrayListExtra ( "photo_list" );

        // If the extra is missing, nothing is done. An empty list only logs a count of zero.
        if (_eList != null) {
            Log.d ( "PhotoSaveService" , "onHandleIntent get PhotoList" );
            savePhotosWithMark ( _eList );
        }
    }

    // 给这张图上附一个人人logo
    private Bitmap drawWatermark (Bitmap mPhotoBitmap , String watermark) {

        Bitmap bmpResult = null;
        Bitmap icon = null;
        InputStream is = null;
        try {
            int width = mPhotoBitmap.getWidth ( );
            int height = mPhotoBitmap.getHeight ( );
            // Sizes are scaled against a 640-pixel short side. For a 1280x960 photo, indent is
            // 960/640 = 1.5, so the icon becomes 132x24 pixels. It sits 27 pixels from the top, at
            // x = 1280 - 27 - 132 = 1121.
            float indent = (float) Math.min ( width , height ) / (float) 640;
            int iconWidth = (int) (88f * indent);
            int iconHeight = (int) (16f * indent);
            BitmapFactory.Options bfo = new BitmapFactory.Options ( );
            bfo.inJustDecodeBounds = false;
            bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bfo.inDither = false;
            bfo.inPurgeable = true;
            bfo.inInputShareable = true;
            is = TCameraApplication.getContext ( ).getAssets ( ).open (
                    "renren_photo_watermark.png" );
            // If the asset cannot be decoded, icon is null and bmpResult stays null, so the photo
            // is returned unchanged.
            icon = BitmapFactory.decodeStream ( is , null , bfo );

            if (icon != null) {
                icon = Bitmap.createScaledBitmap ( icon , iconWidth , iconHeight ,
                        true );
                // The drawing goes into a new full-size ARGB_8888 bitmap because the input may be
                // immutable. The photo is drawn first and the icon on top of it.
                bmpResult = Bitmap.createBitmap ( width ,
                        height ,
                        Bitmap.Config.ARGB_8888 );
                Canvas canvas = new Canvas ( bmpResult );
                canvas.drawBitmap ( mPhotoBitmap , 0 , 0 , null );
                canvas.drawBitmap (
                        icon ,
                        width - ( int ) (18f * indent) - icon.getWidth ( ) ,
                        (int) (18f * indent) , null );
                // The scaled icon is freed as soon as it has been drawn.
                icon.recycle ( );
            }
        } catch (Error e) {
            e.printStackTrace ( );
        } catch (Exception e) {
            e.printStackTrace ( );
        } finally {
            if (is != null) {
                try {
                    is.close ( );
                } catch (Exception e) {
                    e.printStackTrace ( );
                }
            }
        }
        // For a non-null input the result is never null: it falls back to the input bitmap.
        return bmpResult == null ? mPhotoBitmap : bmpResult;
    }

    private Bitmap addRenrenWatermark (String imagePath , String temporaryPath ,
                                       int
            photoViewWidth) {
        Bitmap src = null;
        try {
            src = WatermarkUtil.loadThumbnail ( imagePath );
            // Example: with photoViewWidth 1080 and an 800-wide thumbnail, mScale is 1.35, above
            // 1.2, so the thumbnail is scaled to 1080 wide and 1.35 times as tall. A 1000-wide
            // thumbnail gives 1.08 and is kept as it is. Thumbnails are never scaled down.
            float mScale = photoViewWidth * 1.0f / src.getWidth ( );
            Log.i ( "PhotoSaveService" , "addRenrenWaterMark src.width = " +
                    src.getWidth ( ) +
                    " photoViewWidth = " + photoViewWidth + " scale = " +
                    mScale );

            // 图片明显窄于预览宽度时放大到预览宽度
            if (mScale > 1.2) {
                // Passing false scales without bilinear filtering.
                src = Bitmap
                        .createScaledBitmap ( src ,
                                photoViewWidth ,
                                (int) (mScale *
                                        src.getHeight ( )) ,
                                false );
            }

            Bitmap b = null;
            if (src != null) {
                // temporaryPath is passed through as the watermark argument.
                b = drawWatermark ( src , temporaryPath );
            }
            return b;
        } catch (Error e) {
            e.printStackTrace ( );
        } catch (Exception e) {
            e.printStackTrace ( );
        }
        // Returns null when loading or scaling fails, and the caller then leaves the file at its
        // save path as it was.
        return null;
    }

    // 初始化画笔
    private void initPaint () {
        // Runs from onCreate: the logo is read from the assets here.
        try {
            watermarkDrawable = Drawable.createFromStream ( getAssets ( ).open ( "renren_photo_watermark.png" ) , null );
        } catch (IOException e) {
            // An IOException is only logged here.
            e.printStackTrace ( );
        }
        watermarkHeight = watermarkDrawable.getIntrinsicHeight ( );
        // Converts a 12dp margin into pixels for the current screen density.
        margin = CommonUtils.dpToPx ( 12 );
        paint = new Paint ( );
        paint.setColor ( textColor );
        paint.setTextSize ( textSize );
        paint.setAntiAlias ( true );
        Paint.FontMetrics metrics = paint.getFontMetrics ( );
        // Keeps the maximum distance that text drawn with this paint extends below its baseline.
        fontBottom = metrics.bottom;
    }

    private void savePhotosWithMark (List < EditedPhotoInfo > photoList) {
        OutputStream photoOutputStream = null;

        try {
            Log.d ( "PhotoSaveService" , "saveEditedPhotoWithMark 共 " +
                    photoList.size ( ) + " 张" );
            // i is incremented only for entries that pass the path check, so the logged index
            // skips invalid entries.
            int i = 0;
            for (EditedPhotoInfo editedInfo : photoList) {
                String photoPath = editedInfo.filePath;
                String savePath = editedInfo.originalPath;
                // Entries with an empty filePath or originalPath are skipped, and no file is
                // touched for them.
                if (!TextUtils.isEmpty ( editedInfo.filePath ) &&
                        !TextUtils.isEmpty ( savePath )) {
                    Log.d ( "PhotoSaveService" , "saveEditedPhotoWithMark 第 " + i++ + " 张" );
                    Log.d ( "PhotoSaveService" ,
                            "photoPath =  " + photoPath +
                                    "\nsavePath = " + savePath );
                    Bitmap bm = null;
                    File file = new File ( savePath );
                    // The bitmap is built before the target is deleted and reopened, so a failed
                    // watermark leaves the original file at savePath.
                    // The rotation field is passed as the preview width used for upscaling.
                    bm = addRenrenWatermark ( photoPath , editedInfo.editedPath , editedInfo.rotation );
                    if (bm == null) {
                        // Skipping here leaves savePath neither deleted nor rewritten.
                        continue;
                    }
                    if (file.exists ( )) {
                        file.delete ( );
                    }
                    // Opening the FileOutputStream recreates the file at savePath, with an
                    // 8192-byte buffer in front of it.
                    photoOutputStream = new BufferedOutputStream (
                            new FileOutputStream ( savePath ),
                            8192 );
                    try {
                        if (bm != null) {
                            // Writes at JPEG quality 100. The boolean result of compress is not
                            // checked.
                            bm.compress ( Bitmap.CompressFormat.JPEG ,
                                    100 ,
                                    photoOutputStream );
                        }
                    } catch (Exception e) {
                        e.printStackTrace ( );
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace ( );
                    } finally {
                        // Frees the bitmap after each write, so at most one watermarked bitmap is
                        // alive at a time.
                        if (bm != null && !bm.isRecycled ( )) {
                            bm.recycle ( );
                        }
                        try {
                            photoOutputStream.close ( );
                        } catch (IOException e) {
                            e.printStackTrace ( );
                        }
                        // Set to null so the outer finally does not close this stream a second
                        // time.
                        photoOutputStream = null;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace ( );
        } catch (Exception e) {
            e.printStackTrace ( );
        } catch (OutOfMemoryError e) {
            e.printStackTrace ( );
        } finally {
            // Closes a stream that is still open if the loop was left before the inner finally
            // cleared it.
            if (null != photoOutputStream) {
                try {
                    photoOutputStream.close ( );
                } catch (IOException e) {
                    e.printStackTrace ( );
                }
            }
        }
    }
}
