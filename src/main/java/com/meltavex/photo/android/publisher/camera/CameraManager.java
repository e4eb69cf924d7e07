/*
 * Drives one legacy android.hardware.Camera for a filtered capture screen. Opening or switching
 * picks a 4:3 preview size and a matching picture size. configureAndStartPreview then either hands
 * the camera to RenderManager for a GL preview or starts a plain preview, chosen by a device-model
 * list. takePicture sets the JPEG rotation and fires the capture, and PictureTakenCallback stores
 * the bytes in pictureData. savePhoto then writes those bytes raw, or decodes, rotates, crops,
 * flips and filters them, and reports to the listener and to a broadcast that waits for
 * PhotoEditReadyReceiver. Filter, flip and beautify settings are mirrored into the static
 * FilterState and FilterFactory fields that the render code shares.
 */
package com.meltavex.photo.android.publisher.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.meltavex.filter.gpuimage.FilterFactory;
import com.meltavex.filter.gpuimage.FilterState;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.RenderManager;
import com.meltavex.filter.gpuimage.event.FaceEventListener;
import com.meltavex.filter.gpuimage.settings.CameraSettings;
import com.meltavex.filter.gpuimage.face.FaceTracker;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.camera.view.FaceView;
import com.meltavex.photo.android.publisher.photo.PhotoFilterProcessor;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.ExifReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CameraManager implements FaceEventListener {
    /**
     * Substrings of Build.MODEL. When the model contains any of them the constructor sets
     * stopPreviewOnCapture, and PictureTakenCallback then stops the camera preview right after
     * each capture.
     */
    private static final String[] previewStopModels = new String[]{
            "M040",
            "GT-I930",
            "GT-N71",
            "GT-I95"
    };
    /**
     * Substrings of Build.MODEL that clear focusSupported. That flag selects the whole preview
     * path: true routes preview through RenderManager with a delayed focus, false calls
     * camera.startPreview directly and focuses at once.
     */
    private static final String[] unsupportedFocusModels = new String[]{
            "GT-I9100G",
            "G610-U00",
            "MI 1S",
            "HM NOTE 1",
            "GT-N7000",
            "MI-ONE",
            "HUAWEI A199",
            "HM 2",
            "I679",
            "S7562C",
            "G3559",
            "G3502C",
            "B9062",
            "G3588V",
            "S7898I",
            "G5308W",
            "G7108V",
            "I9082C",
            "I9152P",
            "I9158P",
            "G3608",
            "CHE-TL00H",
            "C8816",
            "G6-T00",
            "G730-C00",
            "G616",
            "Y635",
            "C8816",
            "M040",
            "m1 note"
    };
    /**
     * Action of the save-result broadcast built by broadcastResult, whose extras use resultExtra
     * and photoInfoListExtra as keys.
     */
    public static String photoSaveAction = "com.meltavex.mobile.android.publisher.camera.photo.save";
    public static String resultExtra = "result";
    public static String photoInfoListExtra = "photo_info_list";
    /**
     * Action that PhotoEditReadyReceiver listens for; receiving it lets sendSaveBroadcast stop
     * waiting.
     */
    public static String receiverReadyAction = "com.meltavex.mobile.android.publisher.photo.edit.receiver_ready";
    /**
     * Set by registerReadyReceiver and nulled by the receiver when it removes itself, so null
     * means nothing is registered.
     */
    BroadcastReceiver readyReceiver;
    /**
     * Chosen by chooseOptimalPictureSize and applied in configureAndStartPreview; null leaves the
     * camera's own picture size.
     */
    public Size pictureSize;
    /**
     * Chosen by chooseOptimalPreviewSize. mapFaceRects divides by its width and height, so it must
     * be set before face events arrive.
     */
    public Size previewSize;
    FaceView faceView;
    Camera.AutoFocusCallback autoFocusCallback;
    FaceTracker faceTracker;
    /**
     * Device orientation in degrees used by takePicture, where -1 means unknown and gives JPEG
     * rotation 0.
     */
    int currentOrientation;
    CameraListener pictureListener;
    /**
     * Exactly 1.0 means square output: savePhoto then always decodes and crops, and mapFaceRects
     * applies the crop offset. It is 0 until setCropRatio is called.
     */
    private float cropRatio;
    /**
     * JPEG bytes of the last capture from PictureTakenCallback. savePhotoProcessed and
     * startPreview both null it, so a save must run before the preview is restarted.
     */
    byte[] pictureData;
    /**
     * A facing constant, not a device index. Opening turns it into an index via
     * CameraUtils.findCameraIdByFacing, while other methods pass it to Camera.getCameraInfo as is.
     */
    private int cameraId = CameraInfo.CAMERA_FACING_BACK;
    Camera camera = null;
    private String photoDir = Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    private MediaPlayer shutterSound;
    /**
     * Guards startPreview and stopPreview against repeated calls. takePicture clears it because
     * the camera stops its preview for a capture.
     */
    private boolean previewRunning;
    private boolean focusSupported = true;
    private FilterType filterType = FilterType.NORMAL;
    /**
     * Built in a field initializer with this, so the callback exists before the constructor body
     * runs.
     */
    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    boolean stopPreviewOnCapture = false;
    /**
     * Set by takePicture from the camera's facing and read by savePhoto to decide on a horizontal
     * flip.
     */
    private boolean frontCamera = false;
    private boolean horizontalFlip = true;
    private boolean beautifyEnabled = false;
    /**
     * Counts 50 ms waits in sendSaveBroadcast. Nothing in this class resets it, so the
     * three-second budget is shared by all saves of one instance.
     */
    private int retryCount = 0;
    private Comparator sizeComparator = new SizeComparator(this);
    /**
     * Set only by PhotoEditReadyReceiver and never cleared here; once true, every later broadcast
     * goes out without waiting.
     */
    boolean receiverReady = false;
    Context context;
    /**
     * Horizontal shift subtracted from face coordinates; mapFaceRects recomputes it on every call.
     */
    int cropOffsetX = 0;
    OrientationListener orientationListener;
    private AudioManager audioManager;
    private RenderManager renderManager;

    /**
     * Model lists are matched with contains, so an entry matches every model name that includes
     * it. The constructor also registers a receiver on context, which must later be released
     * through unregisterReadyReceiver.
     */
    public CameraManager(Context context) {
        this.context = context;
        previewRunning = false;
        ensurePhotoDir();
        for (String previewStopModel : previewStopModels) {
            if (Build.MODEL != null && Build.MODEL.contains(previewStopModel)) {
                stopPreviewOnCapture = true;
                break;
            }
        }
        for (String unsupportedModel : unsupportedFocusModels) {
            if (Build.MODEL != null && Build.MODEL.contains(unsupportedModel)) {
                focusSupported = false;
                break;
            }
        }
        Log.d("CameraManager", "品牌 " + Build.BRAND);
        Log.d("CameraManager", "型号 " + Build.MODEL);
        Log.d("CameraManager", "版本 " + Build.VERSION.SDK_INT);
        Log.d("CameraManager", "屏幕密度 " + this.context.getResources().getDisplayMetrics().density);
        Log.d("CameraManager", "最大内存 " + Runtime.getRuntime().maxMemory() / 1024 / 1024 + " MB");
        orientationListener = new OrientationListener(this, context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The renderer and the static FilterFactory.appContext take the application context, not
        // the context passed in.
        renderManager = new RenderManager(TCameraApplication.getAppContext());
        FilterFactory.appContext = TCameraApplication.getAppContext();
        registerReadyReceiver();
    }

    /**
     * Expects outWidth and outHeight from an earlier inJustDecodeBounds decode, and turns the
     * options into a real decode. The sample size is the larger of the rounded height and width
     * ratios to the limits. For example, 4000x3000 against 1080x1080 gives round(2.78)=3 and
     * round(3.70)=4, so 4. Rounding can leave a side above its limit: a height of 1500 gives
     * round(1.39)=1.
     */
    public static BitmapFactory.Options calculateDecodeOptions(BitmapFactory.Options option, int maxWidth, int maxHeight) {
        if (option == null) {
            option = new BitmapFactory.Options();
        }
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        option.inDither = false;
        option.inPurgeable = true;
        option.inInputShareable = true;
        option.inSampleSize = 1;
        if (option.outHeight > maxHeight) {
            option.inSampleSize = Math.round(1.0f * option.outHeight / maxHeight);
        }
        if (option.outWidth > maxWidth) {
            option.inSampleSize = Math.max(Math.round(1.0f * option.outWidth / maxWidth), option.inSampleSize);
        }
        return option;
    }

    /**
     * Tries sizes whose width/height ratio is within 0.01 of targetRatio, then within 0.1, and
     * finally takes the tallest size. Matches are sorted by ascending height: with saveTraffic the
     * shortest one 480 to 720 high wins, otherwise the tallest. For a 4:3 target with saveTraffic,
     * 640x480 is chosen over 960x720 and 1440x1080. A null list returns null.
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes, double targetRatio, boolean saveTraffic) {
        Camera.Size optimalSize = null;
        if (sizes == null) {
            return null;
        }
        ArrayList<Camera.Size> original = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / (double) size.height;
            if (Math.abs(ratio - targetRatio) <= 0.01D) {
                original.add(size);
            }
        }
        if (!original.isEmpty()) {
            Collections.sort(original, this.sizeComparator);
            if (saveTraffic) {
                for (Camera.Size size : original) {
                    // A pass that has matches but none 480 to 720 high still leaves optimalSize
                    // null, so the next pass runs.
                    if (size.height >= 480 && size.height <= 720) {
                        optimalSize = size;
                        break;
                    }
                }
            } else {
                optimalSize = original.get(original.size() - 1);
            }
        }
        if (optimalSize == null) {
            original.clear();
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / (double) size.height;
                // The looser pass admits, for a 4:3 target, 720x576 (ratio 1.25) but not 1280x720
                // (ratio 1.78).
                if (Math.abs(ratio - targetRatio) <= 0.1D) {
                    original.add(size);
                }
            }
            if (!original.isEmpty()) {
                Collections.sort(original, this.sizeComparator);
                if (saveTraffic) {
                    for (Camera.Size size : original) {
                        if (size.height >= 480 && size.height <= 720) {
                            optimalSize = size;
                            break;
                        }
                    }
                } else {
                    optimalSize = original.get(original.size() - 1);
                }
            }
        }
        if (optimalSize == null) {
            // no size close to the target ratio: take the tallest one
            int maxHeight = 0;
            for (Camera.Size size : sizes) {
                if (size.height > maxHeight) {
                    optimalSize = size;
                    maxHeight = size.height;
                }
            }
        }
        Log.d("getOptimalPreviewSize", optimalSize.width + " " + optimalSize.height);
        return optimalSize;
    }

    /**
     * Builds a log label. The ratio is height over width, so 1920x1080 gives 0.5625 and the 16:9
     * label. Megapixels are width*height integer-divided by 10000, plus 0.5, divided by 100:
     * 1920x1080 gives 207.5/100 = 2.075. Any nonzero deviation from the named ratio is appended;
     * sizes outside the table show the raw ratio.
     */
    private String formatSizeInfo(int width, int height) {
        double ratio = (double) height * 1.0 / (double) width;
        double diff = 0.0;
        float megaPixel = (float) (width * height / 10000 + 0.5) / 100;
        StringBuilder builder = new StringBuilder(width + " " + height);
        builder.append("——");
        if (Math.abs(ratio - 1.0) < 0.01) {
            builder.append("(1:1) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 1.0);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);
            }
        } else if (Math.abs(ratio - 0.8) < 0.01) {
            builder.append("(5:4) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 0.8);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);
            }
        } else if (Math.abs(ratio - 0.75) < 0.01) {
            builder.append("(4:3) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 0.75);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);
            }

        } else if (Math.abs(ratio - 0.6666666666666666) < 0.01) {
            builder.append("(3:2) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 0.6666666666666666);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);
            }

        } else if (Math.abs(ratio - 0.625) < 0.01) {
            builder.append("(16:10) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 0.625);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);
            }
        } else if (Math.abs(ratio - 0.6) < 0.01) {
            builder.append("(5:3) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 0.6);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);

            }
        } else if (Math.abs(ratio - 0.5625) < 0.01) {
            builder.append("(16:9) (" + megaPixel + "M) ");
            diff = Math.abs(ratio - 0.5625);
            if (diff != 0.0) {
                builder.append(" ~ 误差比例：" + diff);

            }
        } else {
            builder.append("(未知) (" + megaPixel + "M) ");
            builder.append(" - 宽高比例：" + ratio);
        }
        return builder.toString();
    }

    /**
     * Builds the one-element result list. sourcePath holds the MediaStore id looked up for path,
     * while displayId and photoId hold the path itself. tag gets photoId, which is savePhoto's
     * thumbnail path, only for non-effect filters, the case in which savePhotoProcessed writes
     * that thumbnail. Closing the camera here means a successful savePhoto releases it.
     */
    private ArrayList buildPhotoInfo(String path, String photoId) {
        int mediaId = ImageCompressor.getMediaIdForPath(TCameraApplication.getAppContext(), path);
        ArrayList photoInfoList = new ArrayList();
        PhotoInfoModel photoInfo = new PhotoInfoModel();
        photoInfo.sourcePath = String.valueOf(mediaId);
        photoInfo.displayId = path;
        if (hasFilter() && !isEffectFilter()) {
            photoInfo.tag = photoId;
        }
        photoInfo.photoId = photoInfo.displayId;
        // isEffectFilter() decides whether the filter ordinal is stored in rotation or in stampCount.
        if (isEffectFilter()) {
            photoInfo.rotation = this.filterType.ordinal();
        } else {
            photoInfo.stampCount = this.filterType.ordinal();
        }
        photoInfoList.add(photoInfo);
        closeCamera();
        return photoInfoList;
    }

    /**
     * Buckets an angle into a tracker rotation code: (135,225] gives 2, (45,135] gives 3,
     * (225,315] gives 1, and anything else, such as 0, 330 or -1, gives 0. 225 lands in the first
     * bucket because that test runs first. For example, 90 gives 3.
     */
    void updateOrientation(int orientation) {
        if (this.renderManager != null && this.renderManager.getFaceTracker() != null) {
            int deviceRotation = 0;
            if ((135 < orientation) && (orientation <= 225)) {
                deviceRotation = 2;
            } else if ((45 < orientation) && (orientation <= 135)) {
                deviceRotation = 3;
            } else if ((225 <= orientation) && (orientation <= 315)) {
                deviceRotation = 1;
            }
            this.renderManager.getFaceTracker().setRotation(deviceRotation);
        }
    }

    /**
     * file is the temporary copy of the raw JPEG and also the source of its EXIF data. outFile
     * receives an unfiltered square for non-effect filters. roate is a vertical crop offset in
     * screen pixels. Steps run in this order: sampled decode, early mirror filter, upright
     * rotation, square crop, front-camera flip, filter, then write to fos.
     */
    private void savePhotoProcessed(File file, File realFile, FileOutputStream fos, File outFile, FileOutputStream thumbFos, float roate) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode fills outWidth and outHeight without allocating pixels, which
        // calculateDecodeOptions then reads.
        BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
        Log.d("CameraManager", "savePhotoByProcessed originBitmap size width = " + options.outWidth + " height = " + options.outHeight);
        options = calculateDecodeOptions(options, 1080, 1080);
        Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length, options);
        // Drops the raw bytes once decoded. Saving the same capture again then fails savePhoto's
        // empty check.
        pictureData = null;
        Log.d("CameraManager", "savePhotoByProcessed decodeByteArray width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
        if (this.filterType == FilterType.MAGIC_MIRROR) {
            // On heaps of at most 64 MB, images wider than 720 are scaled to 720 wide with the
            // aspect ratio kept, so 1080x1440 becomes 720x960.
            if (bitmap.getWidth() > 720 && Runtime.getRuntime().maxMemory() <= 64 * 1024 * 1024) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 720, (int) (720.0f / bitmap.getWidth() * (float) bitmap.getHeight()), true);
                Log.d("CameraManager", "savePhotoByProcessed scaled width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
            }
            // The mirror filter runs before the square crop, while other filters run after it in
            // the hasFilter() branch.
            Bitmap preProcessBitmap = new PhotoFilterProcessor(null).filterPhoto(bitmap, this.filterType, 1.0f, this.horizontalFlip, this.beautifyEnabled);
            bitmap = preProcessBitmap;
        }
        int fixedDegrees = ImageLoader2.getRotationDegrees(file.getAbsolutePath());
        Log.d("CameraManager", "savePhotoByProcessed degrees = " + fixedDegrees);
        // The rotation is baked into the pixels here, which is why each output's EXIF orientation
        // is later set to 1.
        if (fixedDegrees != 0) {
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate((float) fixedDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
        }
        if (this.cropRatio == 1.0f) {
            int side = bitmap.getWidth();
            if (bitmap.getWidth() >= bitmap.getHeight()) {
                side = bitmap.getHeight();
            }
            int realOffset = 0;
            if (roate != 0.0f) {
                // Converts the offset from screen to bitmap pixels, rounded: side 1080, roate 120
                // and DeviceInfo.shortSide 720 give 180. The square starts at the left edge. If
                // offset plus side exceeds the height, createBitmap throws and savePhoto reports
                // failure.
                realOffset = (int) (((float) side * roate / ((float) DeviceInfo.shortSide) + 0.5d));
            }
            Log.d("CameraManager", "savePhotoByProcessed realOffset = " + realOffset);
            bitmap = Bitmap.createBitmap(bitmap, 0, realOffset, side, side);
        }
        if (this.frontCamera) {
            bitmap = ImageLoader2.flipHorizontal(bitmap);
        }
        if (hasFilter()) {
            // Non-effect filters first store the unfiltered square at outFile with the source EXIF
            // and orientation 1, before any scaling or filtering.
            if (!isEffectFilter()) {
                thumbFos = new FileOutputStream(outFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbFos);
                thumbFos.close();
                copyExif(file.getAbsolutePath(), outFile.getAbsolutePath());
                ExifInterface exifInterface = new ExifInterface(outFile.getAbsolutePath());
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                exifInterface.saveAttributes();
            }
            if (bitmap.getWidth() > 720 && Runtime.getRuntime().maxMemory() <= 64 * 1024 * 1024) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 720, (int) (720.0f / bitmap.getWidth() * (float) bitmap.getHeight()), true);
                Log.d("CameraManager", "savePhotoByProcessed scaled width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
            }
            // Mirror output was already filtered before cropping, so it is not filtered a second
            // time.
            if (this.filterType != FilterType.MAGIC_MIRROR) {
                bitmap = new PhotoFilterProcessor(null).filterPhoto(bitmap, this.filterType, 1.0f, this.horizontalFlip, this.beautifyEnabled);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        copyExif(file.getAbsolutePath(), realFile.getAbsolutePath());
        ExifInterface realExifInterface = new ExifInterface(realFile.getAbsolutePath());
        // Orientation 1 for the same reason as the thumbnail: the pixels are already upright.
        realExifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
        realExifInterface.saveAttributes();
    }

    /**
     * Sends at once when receiverReady is set. Otherwise it schedules SaveBroadcastTask 50 ms
     * later on a new Timer, and that task calls back here. Once retryCount reaches 60 (60 × 50 ms
     * = 3 s), it broadcasts without waiting. A broadcast sent from a retry goes out on that
     * Timer's thread.
     */
    void sendSaveBroadcast(boolean result, ArrayList photoInfo) {
        CommonUtils.logWithCaller("checkSendBroadcast result = " + result);
        if (((long) this.retryCount * 50L) >= TimeUnit.SECONDS.toMillis(3)) {
            broadcastResult(result, photoInfo);
            return;
        }
        CommonUtils.logWithCaller("receiverReady = " + this.receiverReady);
        if (this.receiverReady) {
            broadcastResult(result, photoInfo);
        } else {
            TimerTask task = new SaveBroadcastTask(this, result, photoInfo);
            Timer timer = new Timer();
            timer.schedule(task, 50L);
            this.retryCount++;
        }
    }

    /**
     * Maps tracker values to screen pixels for a portrait 4:3 preview as wide as the screen:
     * height is the screen width and width is 4/3 of it. Even indices scale by
     * height/previewSize.height, odd ones by width/previewSize.width. Index 1 of each group of
     * four is then reduced by the square-crop offset. Example: with a screen 1080 wide and a
     * 640x480 preview, width is 1440 and the offset 180. Index 0 at 240 becomes 540, and index 1
     * at 320 becomes 720 - 180 = 540. Null gives null, and the input array is cloned, not changed.
     */
    int[] mapFaceRects(int[] srcRects) {
        int[] dstRects = null;
        if (srcRects != null) {
            dstRects = srcRects.clone();
            for (int i = 0; i < dstRects.length; i = i + 1) {
                int height = TCameraApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
                int width = (int) (((float) height * 1.3333334f) + 0.5d);
                if (this.cropRatio != 1.0f) {
                    this.cropOffsetX = 0;
                } else {
                    this.cropOffsetX = (width - height) / 2;
                }
                if (i % 2 == 0) {
                    dstRects[i] = (int) (((float) (dstRects[i] * height)) / ((float) this.previewSize.height));
                } else {
                    dstRects[i] = (int) (((float) (dstRects[i] * width)) / ((float) this.previewSize.width));
                }
                if (i % 4 == 1) {
                    dstRects[i] = dstRects[i] - this.cropOffsetX;
                }
            }
        }
        return dstRects;
    }

    /**
     * Null or identical paths do nothing. An IOException is printed and not thrown, so saving
     * carries on without the tags.
     */
    private final void copyExif(String originFile, String newFile) {
        if (originFile != null && newFile != null && !originFile.equals(newFile)) {
            try {
                ExifInterface newExifInterface = new ExifInterface(newFile);
                new ExifReader(originFile).readExifInfo().applyTo(newExifInterface);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isFromH5 is always false here. photoInfo is null after a failed save.
     */
    private void broadcastResult(boolean result, ArrayList photoInfo) {
        Intent intent = new Intent(photoSaveAction);
        intent.putExtra("isFromH5", false);
        intent.putExtra(resultExtra, result);
        intent.putExtra(photoInfoListExtra, photoInfo);
        this.context.sendBroadcast(intent);
    }

    private void ensurePhotoDir() {
        File file = new File(this.photoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Plays only when the notification stream volume is nonzero. Errors are caught and printed,
     * including a null player from a failed MediaPlayer.create.
     */
    private void playShutterSound() {
        try {
            if (this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                this.shutterSound.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts Surface rotation codes 0 to 3 into degrees, leaving 0 for any other value. context
     * must be an Activity, or the cast throws.
     */
    private final int getDisplayRotation() {
        int result = 0;
        switch (((Activity) this.context).getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 90;
                break;
            case 2:
                result = 180;
                break;
            case 3:
                result = 270;
                break;
        }
        return result;
    }

    /**
     * Compensates between the sensor mount and the display rotation, mirroring for the front
     * camera. A back sensor at 90 with display 0 gives 90. A front sensor at 270 with display 0
     * gives (360 - 270) % 360 = 90. A back sensor at 90 with display 90 gives 0.
     */
    private final int getCameraDisplayOrientation() {
        int result;
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        int degrees = getDisplayRotation();
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - ((info.orientation + degrees) % 360)) % 360;
        } else {
            result = ((info.orientation - degrees) + 360) % 360;
        }
        Log.d("CameraManager", "getCameraDisplayOrientation = " + result + " , degrees = " + degrees + " , info.orientation = " + info.orientation);
        return result;
    }

    /**
     * The receiver stays registered on context until it removes itself on the first ready
     * broadcast or unregisterReadyReceiver runs.
     */
    private void registerReadyReceiver() {
        readyReceiver = new PhotoEditReadyReceiver(this);
        context.registerReceiver(readyReceiver, new IntentFilter(receiverReadyAction));
    }

    /**
     * Logs every supported size, then asks for a 4:3 size with saveTraffic on: the shortest 4:3
     * size 480 to 720 high when one exists.
     */
    public Size chooseOptimalPreviewSize(Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Iterator<Camera.Size> iterator = sizes.iterator();
        while (iterator.hasNext()) {
            Size size2 = (Camera.Size) iterator.next();
            Log.d("getOptimalPreviewSize", "---" + formatSizeInfo(size2.width, size2.height));
        }
        return selectPreviewSize(sizes, (double) (4.0f / 3.0f), true);
    }

    /**
     * Keeps only sizes whose shorter side is at most 1280, and always square ones, so 1920x1080
     * stays but 2048x1536 is skipped. defaultSize is the largest by area whose ratio equals the
     * preview's exactly, and backupSize the largest within 0.01 but not equal. The larger of the
     * two wins, and null comes back when neither exists. With a 640x480 preview, 1600x1200 beats
     * 1280x960 by area.
     */
    public Size chooseOptimalPictureSize(Parameters parameters, Size previewSize) {
        int previewWidth = 1280;
        Size defaultSize = null;
        // This local cropRatio is the preview ratio and shadows the field. The exact equality test
        // works for equal fractions because both sides come from the same float division.
        float cropRatio = (((float) previewSize.width) * 1.0f) / ((float) previewSize.height);
        List<Size> sizes = parameters.getSupportedPictureSizes();
        Size backupSize = null;
        int i = 0;
        while (i < sizes.size()) {
            Size equalRatioSize;
            Size size2 = (Size) sizes.get(i);
            Log.d("CameraManager", "SupportedPictureSize" + i + " " + size2.width + "," + size2.height + formatSizeInfo(size2.width, size2.height));
            if (size2.width >= size2.height || size2.width <= previewWidth) {
                if (size2.width <= size2.height || size2.height <= previewWidth) {
                    float ratio = (((float) size2.width) * 1.0f) / ((float) size2.height);
                    if (ratio == cropRatio) {
                        equalRatioSize = backupSize;
                        if (defaultSize == null) {
                            defaultSize = size2;
                        } else if (size2.width * size2.height > defaultSize.width * defaultSize.height) {
                            defaultSize = size2;
                        }
                    } else if (Math.abs(ratio - cropRatio) >= 0.01f) {
                        equalRatioSize = backupSize;
                    } else if (backupSize == null) {
                        equalRatioSize = size2;
                    } else if (size2.width * size2.height > backupSize.width * backupSize.height) {
                        equalRatioSize = size2;
                    } else {
                        equalRatioSize = backupSize;
                    }
                } else {
                    equalRatioSize = backupSize;
                }
            } else {
                equalRatioSize = backupSize;
            }
            i++;
            backupSize = equalRatioSize;
        }
        if (defaultSize != null) {
            Log.d("CameraManager", "Default Picture Size " + defaultSize.width + "," + defaultSize.height);
        } else {
            Log.d("CameraManager", "Default Picture Size null");
        }
        if (backupSize != null) {
            Log.d("CameraManager", "Backup Picture Size " + backupSize.width + "," + backupSize.height);
        } else {
            Log.d("CameraManager", "Backup Picture Size null");
        }
        if (defaultSize == null || backupSize == null) {
            if (defaultSize == null) {
                defaultSize = backupSize;
            }
            return defaultSize;
        }
        if (defaultSize.width * defaultSize.height > backupSize.width * backupSize.height) {
            return defaultSize;
        }
        return backupSize;

    }

    /**
     * Face event from the listener registered in configureAndStartPreview. The view update is
     * posted rather than run here.
     */
    @Override
    public void onEvent() {
        refreshFaceView();
    }

    /**
     * Only exactly 1.0f counts as square, and the same flag goes into FilterState for the render
     * side.
     */
    public void setCropRatio(float cropRatio) {
        this.cropRatio = cropRatio;
        if (cropRatio == 1.0f) {
            FilterState.setSquare(true);
        } else {
            FilterState.setSquare(false);
        }
    }

    public void setGLView(GLSurfaceView glView) {
        this.renderManager.setGLSurfaceView(glView);
    }

    /**
     * Does nothing when the camera is closed or supports no focus areas. Tapping the center of a
     * 1080x1920 screen gives (0,0), and the top-left corner gives (-1000, 1000). A 300-unit box
     * around that point becomes both the focus area and the metering area at weight 1000.
     */
    public void focusAt(MotionEvent motionEvent) {
        if (CameraUtils.isIceCreamSandwichOrLater() && camera != null) {
            Parameters params = this.camera.getParameters();
            int maxNum = params.getMaxNumFocusAreas();
            if (maxNum != 0) {
                // screen point mapped to the camera's -1000..1000 area space, turned a quarter turn
                int x = (int) ((2000.0f * motionEvent.getRawY()) / ((float) this.context.getResources().getDisplayMetrics().heightPixels) - 1000.0f);
                int y = -((int) ((2000.0f * motionEvent.getRawX()) / ((float) this.context.getResources().getDisplayMetrics().widthPixels) - 1000.0f));
                Log.d("CameraManager", "FocusAreas x:" + x + ",y:" + y);
                Area focusArea = new Area(new Rect(x - 150, y - 150, x + 150, y + 150), 1000);
                ArrayList<Area> areas = new ArrayList<>();
                areas.add(focusArea);
                params.setFocusAreas(areas);
                params.setMeteringAreas(areas);
                Rect rect = ((Area) params.getFocusAreas().get(0)).rect;
                Rect rect1 = ((Area) params.getMeteringAreas().get(0)).rect;
                Log.d("CameraManager", "FocusAreas " + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
                Log.d("CameraManager", "MeteringAreas " + rect1.left + "," + rect1.top + "," + rect1.right + "," + rect1.bottom);
                // Near an edge the box reaches past ±1000. Any RuntimeException from setParameters
                // is printed, and focusAt returns normally.
                try {
                    this.camera.setParameters(params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens and sizes the camera only when none is open, but always reconfigures and starts the
     * preview. A second call therefore just restarts with the current sizes. A null holder skips
     * setPreviewDisplay.
     */
    public void openCamera(SurfaceHolder holder, int cameraId) throws IOException {
        this.cameraId = cameraId;
        Log.d("CameraManager", "openCamera");
        if (this.camera == null) {
            this.camera = Camera.open(CameraUtils.findCameraIdByFacing(this.cameraId));
            if (holder != null) {
                this.camera.setPreviewDisplay(holder);
            }
            this.previewSize = chooseOptimalPreviewSize(this.camera.getParameters());
            this.pictureSize = chooseOptimalPictureSize(this.camera.getParameters(), this.previewSize);
            this.shutterSound = MediaPlayer.create(this.context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
        }
        configureAndStartPreview();
    }

    /**
     * Rebuilds the render filter from the current facing, display orientation, flip and beautify
     * flags, and mirrors the type and flip into FilterState. setHorizontalFlip and setBeautify do
     * the same after changing their own flag.
     */
    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        boolean isFront = false;
        if (this.cameraId == CameraInfo.CAMERA_FACING_FRONT) {
            isFront = true;
        }
        this.renderManager.setFilter(FilterFactory.createFilter(filterType, null, getCameraDisplayOrientation(), false, isFront, this.horizontalFlip, this.beautifyEnabled));
        FilterState.setFilterType(this.filterType);
        FilterState.setHorizontalFlip(this.horizontalFlip);
    }

    public void setPictureListener(CameraListener listener) {
        this.pictureListener = listener;
    }

    public void setFaceView(FaceView faceView) {
        this.faceView = faceView;
    }

    /**
     * Only the back camera takes flash modes, and a closed camera changes nothing. Any failure,
     * such as an unsupported mode, is printed and ignored. On one listed model, turning flash on
     * or to auto also starts an autofocus.
     */
    public void setFlashMode(String flashMode) {
        try {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            if (info.facing != CameraInfo.CAMERA_FACING_BACK) {
                return;
            }
            if (this.camera != null) {
                Parameters params = this.camera.getParameters();
                params.setFlashMode(flashMode);
                this.camera.setParameters(params);
                if (Build.MODEL.equals("SM-G9006V") && (Parameters.FLASH_MODE_ON.equals(flashMode) || Parameters.FLASH_MODE_AUTO.equals(flashMode))) {
                    triggerAutoFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHorizontalFlip(boolean flip) {
        this.horizontalFlip = flip;
        boolean isFront = false;
        if (this.cameraId == CameraInfo.CAMERA_FACING_FRONT) {
            isFront = true;
        }
        this.renderManager.setFilter(FilterFactory.createFilter(this.filterType, null, getCameraDisplayOrientation(), false, isFront, this.horizontalFlip, this.beautifyEnabled));
        FilterState.setFilterType(this.filterType);
        FilterState.setHorizontalFlip(this.horizontalFlip);
    }

    /**
     * Returns true whenever FOCUS_MODE_AUTO is supported, switching to it first if needed. A focus
     * cycle starts only when a callback is given. Any exception, such as one from a closed camera,
     * returns false.
     */
    public boolean autoFocus(Camera.AutoFocusCallback focusCallback) {
        Log.d("CameraManager", "autoFocus");
        boolean supported = false;
        try {
            Parameters parameters = this.camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            Iterator<String> iterator = modes.iterator();
            while (iterator.hasNext()) {
                Log.i("CameraManager", "autoFocus supportMode = " + iterator.next());
            }
            if (modes.contains(Parameters.FOCUS_MODE_AUTO)) {
                supported = true;
            }
            if (supported) {
                Log.d("CameraManager", "autoFocus support");
                if (!Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode())) {
                    parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                    this.camera.setParameters(parameters);
                }
                if (focusCallback != null) {
                    Log.d("CameraManager", "autoFocus autoFocusCallback != null");
                    this.camera.autoFocus(focusCallback);
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e("CameraManager", "autoFocus exception");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs pictureData from a capture. Square, front-camera or hasFilter() captures are decoded and
     * processed. Other captures write the raw bytes straight to realPath. The listener and the
     * broadcast run on failure too, with photoInfo null.
     */
    public boolean savePhoto(String realPath, String thumbPath, float offset, boolean sendBroadcast) {
        Log.d("CameraManager", "savePhoto offset = " + offset);
        // An empty capture returns false before the listener or the broadcast runs.
        if (this.pictureData == null || this.pictureData.length == 0) {
            return false;
        }
        boolean saved = false;
        ArrayList photoInfo = null;
        File realFile = new File(realPath);
        File thumbFile = new File(thumbPath);
        FileOutputStream realfos = null;
        FileOutputStream tempfos = null;
        FileOutputStream thumbfos = null;
        try {
            realfos = new FileOutputStream(realFile);
            // The temporary name comes from the current time, and the file is deleted only on the
            // success path.
            String tempPath = ImageCompressor.getImagePath(System.currentTimeMillis());
            File tempFile = new File(tempPath);
            tempfos = new FileOutputStream(tempFile);
            // the raw JPEG is kept in a temporary file so its EXIF data can be read back
            tempfos.write(this.pictureData);
            // Square crops always need decoding; other ratios need it only for the front-camera
            // flip or a filter. On the raw path the file keeps whatever EXIF orientation the
            // capture carries.
            if (this.cropRatio == 1.0f) {
                savePhotoProcessed(tempFile, realFile, realfos, thumbFile, thumbfos, offset);
            } else if (this.frontCamera || hasFilter()) {
                savePhotoProcessed(tempFile, realFile, realfos, thumbFile, thumbfos, offset);
            } else {
                realfos.write(this.pictureData);
            }
            // Registers the file in MediaStore and asks the media scanner to index it, so gallery
            // apps can find it.
            ContentValues picValues = new ContentValues();
            picValues.put("_data", realPath);
            picValues.put("description", "Image from xiaotie_android");
            picValues.put("mime_type", "image/jpeg");
            picValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picValues);
            this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(realFile)));
            saved = true;
            // If building the result throws, saved stays true while photoInfo stays null.
            photoInfo = buildPhotoInfo(realPath, thumbPath);
            CommonUtils.deleteRecursively(tempFile);
        } catch (IOException e) {
            CommonUtils.showToast("写文件出错，无法保存照片，请重试", false);
            e.printStackTrace();
        } catch (Exception e2) {
            CommonUtils.showToast("保存照片失败，请重试", false);
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            CommonUtils.showToast("手机内存不足，无法保存照片，请重试", false);
            e3.printStackTrace();
        } finally {
            // Streams are closed even on failure, and a close error is only printed.
            try {
                if (realfos != null) {
                    realfos.close();
                }
                if (tempfos != null) {
                    tempfos.close();
                }
                if (thumbfos != null) {
                    thumbfos.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        if (this.pictureListener != null) {
            this.pictureListener.onResult(saved, photoInfo);
        }
        if (sendBroadcast) {
            sendSaveBroadcast(saved, photoInfo);
        }
        return saved;
    }

    /**
     * The JPEG rotation combines the sensor mount with the device orientation, adding for the back
     * camera and subtracting for the front. A back sensor at 90 with the device at 90 gives 180. A
     * front sensor at 270 with the device at 90 gives 180. currentOrientation -1, or a failed
     * camera-info lookup, gives 0.
     */
    public void takePicture() {
        this.previewRunning = false;
        int rotation = 0;
        try {
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
                this.frontCamera = true;
            } else {
                this.frontCamera = false;
            }
            if (this.currentOrientation != -1) {
                rotation = this.frontCamera ? (info.orientation - this.currentOrientation + 360) % 360 : (info.orientation + this.currentOrientation) % 360;
            } else {
                rotation = 0;
            }
            Log.d("CameraManager", "takePicture rotation = " + rotation + " mCurrentOrientation = " + this.currentOrientation);
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        // Parameters.setRotation may be applied by rotating the pixels or by writing an EXIF
        // orientation tag, so the saved JPEG can carry either.
        Parameters parameters = this.camera.getParameters();
        parameters.setRotation(rotation);
        this.camera.setParameters(parameters);
        // The capture is asynchronous: PictureTakenCallback gets the bytes later, so pictureData
        // is not ready when this method returns.
        this.camera.takePicture(null, null, this.pictureCallback);
        new CameraSettings(this.context).setFaceData(FilterState.getFaceData());
        new CameraSettings(this.context).setHat(FilterState.getHat().getId());
        // On the RenderManager path the GL preview is paused too. previewRunning is now false, so
        // startPreview must run to resume.
        if (isFocusSupported()) {
            this.renderManager.pausePreview();
        }
        playShutterSound();
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback) {
        this.autoFocusCallback = autoFocusCallback;
    }

    /**
     * Unlike openCamera, this always closes and reopens, and recomputes both sizes for the new
     * camera.
     */
    public void switchCamera(SurfaceHolder holder, int cameraId) throws IOException {
        this.cameraId = cameraId;
        Log.d("CameraManager", "switchCamera");
        closeCamera();
        if (isFocusSupported()) {
            this.renderManager.resetCamera(true);
        }
        this.camera = Camera.open(CameraUtils.findCameraIdByFacing(this.cameraId));
        if (holder != null) {
            this.camera.setPreviewDisplay(holder);
        }
        this.previewSize = chooseOptimalPreviewSize(this.camera.getParameters());
        this.pictureSize = chooseOptimalPictureSize(this.camera.getParameters(), this.previewSize);
        configureAndStartPreview();
    }

    /**
     * Stores the flag without rebuilding the filter. The flag takes effect at the next rebuild,
     * such as startPreview or setFilterType; setBeautifyQuiet works the same way.
     */
    public void setHorizontalFlipQuiet(boolean flip) {
        this.horizontalFlip = flip;
    }

    /**
     * Requires an open camera. Publishes the preview size to FilterFactory's static image size,
     * then applies the orientation and sizes before starting the preview. On the RenderManager
     * path focus waits one second through scheduleFocus; otherwise it runs at once. It ends by
     * enabling the face tracker with setDetectInterval(2) and this as its event listener.
     */
    public void configureAndStartPreview() {
        Parameters parameters = this.camera.getParameters();
        if (this.previewSize != null) {
            parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
            FilterFactory.imageWidth = this.previewSize.width;
            FilterFactory.imageHeight = this.previewSize.height;
        }
        if (this.pictureSize != null) {
            parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
        }
        this.camera.setDisplayOrientation(getCameraDisplayOrientation());
        this.camera.setParameters(parameters);
        startPreview();
        if (isFocusSupported()) {
            scheduleFocus();
        } else {
            triggerAutoFocus();
        }
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
        this.faceTracker = this.renderManager.getFaceTracker();
        this.faceTracker.enabled = true;
        this.faceTracker.setDetectInterval(2);
        this.renderManager.setFaceEventListener(this);
    }

    public void setBeautify(boolean beautify) {
        this.beautifyEnabled = beautify;
        boolean isFront = false;
        if (this.cameraId == CameraInfo.CAMERA_FACING_FRONT) {
            isFront = true;
        }
        this.renderManager.setFilter(FilterFactory.createFilter(this.filterType, null, getCameraDisplayOrientation(), false, isFront, this.horizontalFlip, beautify));
        FilterState.setFilterType(this.filterType);
        FilterState.setBeautify(beautify);
    }

    /**
     * With no stored callback, the focus mode is set to auto but no focus cycle runs.
     */
    public void triggerAutoFocus() {
        Log.d("CameraManager", "autoFocus");
        autoFocus(this.autoFocusCallback);
    }

    public void setBeautifyQuiet(boolean beautify) {
        this.beautifyEnabled = beautify;
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one.
     */
    public void scheduleFocus() {
        Log.d("CameraManager", "focusDelay");
        new Handler().postDelayed(new FocusDelayTask(this), 1000);
    }

    /**
     * Stops the preview first, then releases the camera and nulls it so the next openCamera opens
     * again. Disabling the orientation listener here pairs with its enable in
     * configureAndStartPreview.
     */
    public void closeCamera() {
        stopPreview();
        Log.d("CameraManager", "closeCamera");
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        if (this.shutterSound != null) {
            this.shutterSound.release();
        }
    }

    /**
     * Starts only when the camera is open and not running. In every case, though, it marks the
     * preview running, calls onOpen and drops pictureData. The RenderManager path rebuilds the
     * filter, attaches the camera to the renderer and turns rendering on, instead of calling
     * camera.startPreview.
     */
    public void startPreview() {
        if (this.camera != null && !this.previewRunning) {
            if (isFocusSupported()) {
                boolean isFront = false;
                if (this.cameraId == CameraInfo.CAMERA_FACING_FRONT) {
                    isFront = true;
                }
                this.renderManager.setFilter(FilterFactory.createFilter(this.filterType, null, getCameraDisplayOrientation(), false, isFront, this.horizontalFlip, this.beautifyEnabled));
                this.renderManager.setUpCamera(this.camera, getCameraDisplayOrientation(), false, isFront);
                FilterState.setFilterType(this.filterType);
                FilterState.setHorizontalFlip(this.horizontalFlip);
                FilterState.setPreviewing(true);
                this.renderManager.setRendering(true);
            } else {
                this.camera.startPreview();
            }
        }
        this.previewRunning = true;
        if (this.pictureListener != null) {
            this.pictureListener.onOpen();
        }
        this.pictureData = null;
    }

    public boolean hasFilter() {
        return this.filterType != FilterType.NORMAL;
    }

    /**
     * These eight types skip the unfiltered thumbnail in savePhotoProcessed and get no tag in
     * buildPhotoInfo.
     */
    public boolean isEffectFilter() {
        if (this.filterType == FilterType.SINGLECHANNEL || this.filterType == FilterType.CARTOONSKETCH || this.filterType == FilterType.MAGIC_MIRROR || this.filterType == FilterType.MOSAIC) {
            return true;
        }
        if (this.filterType == FilterType.DERMABRASION_SIMPLIFIED || this.filterType == FilterType.RISE2 || this.filterType == FilterType.COOLWARM) {
            return true;
        }
        return this.filterType == FilterType.MIRROR;
    }

    public boolean isFocusSupported() {
        return this.focusSupported;
    }

    /**
     * On the RenderManager path, rendering is paused and the preview callback removed before the
     * camera stops.
     */
    public void stopPreview() {
        Log.d("CameraManager", "stopPreview");
        if (this.camera != null && this.previewRunning) {
            if (isFocusSupported()) {
                this.renderManager.pausePreview();
                this.camera.setPreviewCallback(null);
            }
            this.camera.stopPreview();
            this.previewRunning = false;
        }
    }

    /**
     * Creates the storage directory if needed and returns a timestamped .jpg path in it. Two calls
     * in the same millisecond return the same path.
     */
    public String newPhotoPath() {
        String path = CommonUtils.getStorageDir("UploadImage");
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + "/小贴_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Unregisters only while the reference is set, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void unregisterReadyReceiver() {
        if (readyReceiver != null) {
            this.context.unregisterReceiver(readyReceiver);
        }
    }

    /**
     * Resume and pause act only when the renderer has a face tracker; otherwise they do nothing.
     */
    public void resumeFaceRender() {
        if (renderManager != null && renderManager.getFaceTracker() != null) {
            renderManager.getFaceTracker().resume();
        }
    }

    public void pauseFaceRender() {
        if (renderManager != null && renderManager.getFaceTracker() != null) {
            renderManager.getFaceTracker().pause();
        }
    }

    /**
     * The task reads the tracker's rectangles when it runs, not now, and runs on the application
     * handler's thread rather than the one that delivered onEvent.
     */
    public void refreshFaceView() {
        FaceUpdateTask updateTask = new FaceUpdateTask(this);
        TCameraApplication.getHandler().post(updateTask);
    }
}
