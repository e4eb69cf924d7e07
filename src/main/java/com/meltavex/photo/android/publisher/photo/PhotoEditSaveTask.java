/*
 * Runs as a Runnable that renders an edited photo to a JPEG. It loads the source at info.filePath,
 * optionally runs a filter with the stored adjustments and opacity, draws each stamp and its text
 * onto a copy through the stored matrices, and writes the result to info.originalPath. Exceptions
 * and out-of-memory errors end in onFailure. Success copies EXIF data from the source before
 * onSuccess. Both callbacks are posted through the application handler rather than called on the
 * running thread, and the stream is closed in finally.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.publisher.export.StampBitmapSaver;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PhotoEditSaveTask implements Runnable {

    EditedPhotoInfo info;

    PhotoEditSaveListener listener;

    boolean flipHorizontal = false;

    boolean flipVertical = false;

    public PhotoEditSaveTask(EditedPhotoInfo info, PhotoEditSaveListener listener, boolean flipHorizontal, boolean flipVertical) {
        this.info = info;
        this.listener = listener;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    /**
     * The posted runnable reads info when the handler runs it, so the callback sees the fields as
     * they are then, not as they were at posting time.
     */
    private void notifySuccess() {
        if (listener != null) {
            TCameraApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    listener.onSuccess(info.filePath, info.originalPath, info.filterIndex);
                }
            });
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            TCameraApplication.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    listener.onFailure();
                }
            });
        }
    }

    @Override
    public void run() {
        Log.d("PhotoEditSaveTask", "PhotoEditSaveTask run start");
        OutputStream os = null;
        try {
            // The output at info.originalPath is deleted before the source is loaded, so any later
            // failure leaves no file there.
            File saveFile = new File(info.originalPath);
            if (saveFile.exists()) {
                Log.i("PhotoEditSaveTask", "saveFile exists delete");
                saveFile.delete();
            }
            Bitmap originalBitmap = WatermarkUtil.loadThumbnail(info.filePath);
            if (originalBitmap == null) {
                Log.e("PhotoEditSaveTask", "load originBitmap fail");
                notifyFailure();
                return;
            }
            Bitmap oldBitmap = null;
            // filterType is an ordinal into FilterType.values(): 0 skips filtering, and an
            // out-of-range value throws, which the catch below turns into a failure.
            if (info.filterType != 0) {
                Log.d("PhotoEditSaveTask", "process filter");
                FilterType filterType = FilterType.values()[info.filterType];
                PhotoFilterProcessor processor = new PhotoFilterProcessor(null);
                processor.setAdjustments(info.slimLevel, info.eyeLevel, info.brightnessLevel);
                // Opacity is stored as a percentage, so 75 becomes 0.75.
                oldBitmap = processor.filterPhoto(originalBitmap, filterType, info.opacity / 100f, flipHorizontal, flipVertical);
            }
            // When the filter yields a bitmap, the unfiltered source is recycled; otherwise the
            // source itself goes on as oldBitmap.
            if (oldBitmap == null) {
                Log.w("PhotoEditSaveTask", "filterBitmap is null");
                oldBitmap = originalBitmap;
            } else {
                originalBitmap.recycle();
            }
            Bitmap resultBitmap = null;
            // Stamps are drawn only when both arrays are present, non-empty and of equal length,
            // since matrix i belongs to stamp i; otherwise the filtered bitmap is written as it
            // is.
            if (info.stamps != null && info.stamps.length > 0 && info.transformMatrices != null && info.transformMatrices.length == info.stamps.length) {
                Log.d("PhotoEditSaveTask", "process stamps");
                // Stamps go onto a mutable ARGB_8888 copy, so oldBitmap stays untouched until it
                // is recycled after drawing.
                Bitmap stampBitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(stampBitmap);
                canvas.drawBitmap(oldBitmap, 0, 0, null);
                StampBitmapSaver.saveBitmap(oldBitmap, info.stamps, info.originalPath);
                for (int i = 0; i < info.stamps.length; i++) {
                    Stamp stamp = info.stamps[i];
                    Bitmap bitmap = WatermarkUtil.loadStamp(stamp);
                    // A stamp whose image fails to load is skipped, and the loop goes on with the
                    // next one.
                    if (bitmap == null) {
                        Log.e("PhotoEditSaveTask", "stampBitmap is null");
                    } else {
                        if (info.stamps[i].processMode == 1) {
                            bitmap = StampEditView.processBitmap(bitmap, stamp);
                        }
                        Matrix matrix = info.transformMatrices[i];
                        if (matrix == null) {
                            Log.e("PhotoEditSaveTask", "matrix is null");
                        } else {
                            // scales the preview matrix up to the bitmap's width
                            float scale = (1.0f * oldBitmap.getWidth()) / info.rotation;
                            float[] values = new float[9];
                            matrix.getValues(values);
                            // Matrix maps points through a homogeneous divide, so dividing the
                            // last value by scale multiplies every mapped coordinate by it. A
                            // width of 1080 with info.rotation 540 gives scale 2, values[8] goes
                            // from 1 to 0.5, and each point lands twice as far out. setValues
                            // writes into the Matrix held by info, so the stored matrices stay
                            // scaled after this run.
                            values[8] /= scale;
                            matrix.setValues(values);
                            // Canvas state: one save here. The selected-text branch swaps it by a
                            // restore and a new save, the text block adds and pops its own level,
                            // and the restore after the text returns the canvas to its state
                            // before this stamp.
                            canvas.save();
                            canvas.concat(StampEditView.convertMatrix(matrix));
                            canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (bitmap.getWidth() * stamp.scale), (int) (bitmap.getHeight() * stamp.scale)), null);
                            if (stamp.textMode == 1 && !TextUtils.isEmpty(stamp.hintText)) {
                                // For a selected stamp, the text is placed with the inverse matrix
                                // instead, scaled the same way, and that replaces the stamp's
                                // transform on the canvas.
                                if (stamp.selected) {
                                    matrix = info.inverseMatrices[i];
                                    if (matrix != null) {
                                        float[] values2 = new float[9];
                                        matrix.getValues(values2);
                                        values2[8] /= scale;
                                        matrix.setValues(values2);
                                        Matrix m = StampEditView.convertMatrix(matrix);
                                        canvas.restore();
                                        canvas.save();
                                        canvas.concat(m);
                                    }
                                }
                                canvas.save();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setAntiAlias(true);
                                textPaint.setColor(stamp.textColor);
                                textPaint.setTextSize(stamp.fontSize);
                                if (stamp.fontId <= 0) {
                                    textPaint.setTypeface(null);
                                }
                                // Text wraps inside the stamp width less shadowIndex on both
                                // sides, then scaled: width 200, shadowIndex 10 and scale 1.5 give
                                // 270.
                                StaticLayout layout = new StaticLayout(stamp.hintText, textPaint, (int) ((bitmap.getWidth() - (stamp.shadowIndex * 2)) * stamp.scale), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                                // Shifts right by the scaled shadow inset and down so the text is
                                // centred in the height left after strokeIndex at top and bottom:
                                // height 100, strokeIndex 10, scale 1 and a 40-tall layout give 10
                                // + (80 - 40) / 2 = 30.
                                canvas.translate(stamp.shadowIndex * stamp.scale, (stamp.strokeIndex * stamp.scale) + ((((bitmap.getHeight() - (stamp.strokeIndex * 2)) * stamp.scale) - layout.getHeight()) / 2.0f));
                                layout.draw(canvas);
                                canvas.restore();
                            }
                            canvas.restore();
                            bitmap.recycle();
                        }
                    }
                }
                resultBitmap = stampBitmap;
            }
            // Without stamps, the filtered bitmap is written directly; with them, it is recycled,
            // because stampBitmap already holds a copy.
            if (resultBitmap == null) {
                Log.w("PhotoEditSaveTask", "resultBitmap is null");
                resultBitmap = oldBitmap;
            } else {
                oldBitmap.recycle();
            }
            os = new BufferedOutputStream(new FileOutputStream(saveFile), 8192);
            // The file is written as a quality-100 JPEG; the source's EXIF attributes are copied
            // to it and success reported only after the flush.
            if (resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                os.flush();
                ImageCompressor.copyExifAttributes(info.filePath, info.originalPath);
                notifySuccess();
            } else {
                Log.e("PhotoEditSaveTask", "resultBitmap.compress failed");
                notifyFailure();
            }
            resultBitmap.recycle();
        }
        catch (OutOfMemoryError e3) {
            e3.printStackTrace();
            notifyFailure();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            notifyFailure();
        }
        catch (IOException e) {
            e.printStackTrace();
            notifyFailure();
        }
        catch (Exception e6) {
            e6.printStackTrace();
            notifyFailure();
        }
        finally {
            // The stream exists only once writing was reached, so earlier failures have nothing to
            // close.
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
        }
    }
}
