package com.meltavex.photo.android.publisher.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue.IdleHandler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.facetracking.CameraSettings;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.publisher.ComboEffect;
import com.meltavex.photo.android.publisher.camera.view.FaceView;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.PhotoEditActivity;
import com.meltavex.photo.android.publisher.photo.UploadService;
import com.meltavex.photo.android.publisher.view.HAdapterView;
import com.meltavex.photo.android.publisher.view.HListView;
import com.meltavex.photo.android.publisher.view.ItemClickListener;
import com.meltavex.photo.android.ui.view.TipView;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CameraActivity extends BaseActivity implements
        SurfaceHolder.Callback, OnClickListener {

    private static final String TAG = "CameraActivity";
    SurfaceView preview;
    private SurfaceView customPreview;
    CameraGridCover gridCover;
    View focusLayout;
    private View focusOuterView;
    private View videoButton;
    View backButton;
    private View filterButton;
    private View filterButtonLayout;
    private View coverLayout;
    
    private TipView progressDialog;
    private Bundle intentExtras;
    private int uploadFromExtra;

    private int tagsId;
    private String tagsName;
    
    View takePictureLayout;
    ImageView takePictureButton;
    ImageView thumbnailView;
    ImageView flashButton;
    private ImageView gridButton;
    private ImageView darkCornerButton;
    private ImageView faceBlurButton;
    private ImageView switchButton;
    private ImageView settingRatioButton;
    View settingsLayout;
    private FaceView faceView;

    private View takeCancelButton;
    private View takeConfirmButton;
    View takeConfirmLayout;
    
    private int requestCode;

    GestureDetector gestureDetector;
    CameraManager cameraManager;
    HListView filterListView;
    FilterAdapter filterAdapter;
    FilterType currentFilter = FilterType.NORMAL;

    String photoPath;
    String photoName;
    Uri outputUri;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady = false;

    int flashModeIndex = 0;
    int facingModeIndex = 0;
    private int ratioModeIndex = 1;
    int gridModeIndex = 0;
    private int darkCornerIndex = 0;
    private int faceBlurIndex = 0;
    private float[] ratioValues = {1.0f, 4.0f / 3.0f};
    String[] flashModeNames = {
            Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_AUTO};
    int[] facingModeValues = {0, 1};
    int[] flashIcons = {R.drawable.camera_setting_flash_off_normal, R.drawable.camera_setting_flash_on_normal, R.drawable.camera_setting_flash_auto_normal};
    private int[] ratioIcons = {R.drawable.camera_setting_ratio_43, R.drawable.camera_setting_ratio_11};
    private int[] gridIcons = {R.drawable.camera_setting_grid_on, R.drawable.camera_setting_grid_off};
    private int[] darkCornerIcons = {R.drawable.camera_setting_dark_on, R.drawable.camera_setting_dark_off};
    private int[] faceBlurIcons = {R.drawable.camera_setting_gaussian_blur_on, R.drawable.camera_setting_gaussian_blur_off};
    private int[] switchIcons = {R.drawable.camera_setting_switch_front, R.drawable.camera_setting_switch_back};

    private float previewRatio = 4.0f / 3.0f;
    private SharedPreferences prefs;
    private boolean showThumb;
    int previewOffset;
    private boolean showVideo = false;
    boolean needPhotoEffect = false;
    ArrayList  photoInfoList = null;
    private ArrayList stampList = new ArrayList();

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    boolean showFilterGuide = false;
    boolean showConfirm = false;

    boolean canTakePicture = true;
    boolean pictureTaken = false;
    private boolean formH5 = false;
    boolean needGoNext = true;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int waitCount = 0;

    /**
     * Sizes the live preview and the grid cover for a camera aspect (height/width) and a target
     * crop aspect. With a 1080 px wide screen and a camera ratio of 4/3, the preview is 1440 px
     * tall. For a square target, the cover is 1080 px tall and previewOffset is (1440 - 1080) / 2
     * = 180, so the preview is pulled up by 180 px and the square is cut from its middle.
     */
    private void updatePreviewSize(float cameraRatio, float targetRadio) {
        Log.d(TAG, "cameraRatio = " + cameraRatio + " targetRadio = "
                + targetRadio);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float topbNumer = 44 * density;
        float bottomNumber = 100 * density;
        int previewWidth = screenWidth;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        int previewHeight = (int) (previewWidth * cameraRatio + 0.5);
        Log.d(TAG, "previewWidth = " + previewWidth + " previewHeight = "
                    + previewHeight);
        SurfaceView preview = this.preview;
        // Without focus support the plain SurfaceView is the visible preview, so that view is the
        // one that must be resized.
        if (!cameraManager.isFocusSupported()) {
            preview = this.customPreview;
        }
        MarginLayoutParams previewLayoutParams = (MarginLayoutParams) preview
                .getLayoutParams();
        previewLayoutParams.width = previewWidth;
        previewLayoutParams.height = previewHeight;

        MarginLayoutParams coverLayoutParams = (MarginLayoutParams) gridCover
                .getLayoutParams();
        coverLayoutParams.height = (int) (previewWidth * targetRadio + 0.5);
        int topMargin = coverLayoutParams.height / 2 + 80
                + 5;
        // For a non-square target the cover fills whatever height is free between the 44 dp top
        // bar and the 100 dp bottom bar. If that space is shorter than the preview, the cover is
        // clipped to it and no offset is applied.
        if (targetRadio != 1.0f) {
            float blankHeight = screenHeight - bottomNumber - topbNumer;
            Log.d(TAG, "blankHeight = " + blankHeight + " previewHeight = "
                    + previewHeight);
            if (blankHeight < previewHeight) {
                coverLayoutParams.height = (int) blankHeight;
            }
            previewOffset = 0;
        } else {
            // For a square target the overflow is split evenly above and below. This value is also
            // passed to savePhoto, so the saved crop matches what was shown.
            previewOffset = (previewHeight - previewWidth) / 2;
        }
        Log.d(TAG,
                " targetRadio != 1.0f = " + (targetRadio != 1.0f)
                        + ",mPreviewOffset = " + previewOffset);
        // The negative margin shifts the preview up by previewOffset. showFocusAt reads this
        // margin back to place the focus ring.
        previewLayoutParams.topMargin = -previewOffset;
        preview.setLayoutParams(previewLayoutParams);
        gridCover.setLayoutParams(coverLayoutParams);

    }
    
    /**
     * Saved state takes priority over the launching intent, because onSaveInstanceState writes the
     * output Uri into the same bundle. If neither bundle exists, the activity finishes, and the
     * other extras keep their field defaults.
     */
    private void restoreFromExtras(Bundle savedInstanceState) {
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        if (extras != null) {
            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            intentExtras = extras;
            if (intentExtras != null) {
                showVideo = intentExtras.getBoolean("show_video", false);
                showThumb = intentExtras.getBoolean("show_thumb", true);
                requestCode = intentExtras.getInt("request_code");
                needPhotoEffect = intentExtras.getBoolean("need_photo_effect", false);
                formH5 = intentExtras.getBoolean("form_h5");
                showConfirm = intentExtras.getBoolean("show_confirm", false);
                uploadFromExtra = intentExtras.getInt("upload_from_extend_extra");
                tagsId = intentExtras.getInt("tags_id", 0);
                tagsName = intentExtras.getString("tags_name","");
            }
            // Video is forced off below Ice Cream Sandwich, whatever the caller asked for.
            if (!CommonUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
                showVideo = false;
            }
        } else {
            finish();
        }
    }
    
    /**
     * Centres the focus ring on the tap. The preview's top margin, which is -previewOffset, is
     * added so the ring lines up with the shifted preview. This relies on focusLayout having been
     * measured in bindViews.
     */
    private void showFocusAt(MotionEvent e) {
        MarginLayoutParams previewLayoutParams = (MarginLayoutParams) preview
                .getLayoutParams();
        MarginLayoutParams layoutParams = (MarginLayoutParams) focusLayout
                .getLayoutParams();
        int left = (int) (e.getX() - focusLayout.getMeasuredWidth() / 2 + 0.5);
        int top = (int) (previewLayoutParams.topMargin + (e.getY() - focusLayout
                .getMeasuredHeight() / 2) + 0.5);

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        focusLayout.setVisibility(View.VISIBLE);
        focusLayout.requestLayout();

        ObjectAnimator animor1 = ObjectAnimator
                .ofFloat(focusOuterView, "scaleX", 1.0f, 1.25f, 1.f)
                .setDuration(500);
        ObjectAnimator animor2 = ObjectAnimator
                .ofFloat(focusOuterView, "scaleY", 1.0f, 1.25f, 1.f)
                .setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animor1, animor2);
        animatorSet.start();
    }

    /**
     * The order matters here. The camera must be open before previewSize is read. The crop ratio
     * and preview layout are then derived from that size. For example, a 1920x1080 preview gives
     * previewRatio 1.777….
     */
    private void openCamera(SurfaceHolder holder) throws IOException {
        cameraManager.openCamera(holder, facingModeIndex);
        cameraManager.setFlashMode(flashModeNames[flashModeIndex]);
        Size previewSize = cameraManager.previewSize;
        previewRatio = previewSize.width * 1f / previewSize.height;
        cameraManager.setCropRatio(ratioValues[this.ratioModeIndex]);
        updatePreviewSize(previewRatio, ratioValues[this.ratioModeIndex]);
    }

    /**
     * This pair of animations and scaleDownView must use the same 1.53 factor so the button
     * returns exactly to its normal size.
     */
    private void scaleUpView(final View view) {
        // the x,y of the view is still the same
        ObjectAnimator animor1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.53f);
        ObjectAnimator animor2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.53f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animor1, animor2);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(100L);
        animatorSet.start();
    }

    private void scaleDownView(final View view) {
        ObjectAnimator animor1 = ObjectAnimator.ofFloat(view, "scaleX", 1.53f, 1f);
        ObjectAnimator animor2 = ObjectAnimator.ofFloat(view, "scaleY", 1.53f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animor1, animor2);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(100L);
        animatorSet.start();
    }

    /**
     * Loads the persisted toggles. Every stored index must stay within the length of its icon and
     * value arrays (0..1, or 0..2 for flash), or the lookups below will throw. Facing defaults to
     * index 1 on first run.
     */
    private void initSettings() {
        prefs = getSharedPreferences("camera_setting",Context.MODE_PRIVATE);
        flashModeIndex = prefs.getInt("mFlashModeIndex", 0);
        facingModeIndex = prefs.getInt("mFacingModeIndex", 1);
        ratioModeIndex = prefs.getInt("mRatioModeIndex", 1);
        gridModeIndex = prefs.getInt("mGridModeIndex", 0);
        darkCornerIndex = prefs.getInt("mDarkCornerIndex", 0);
        faceBlurIndex = prefs.getInt("mFaceGaussianBlurIndex", 0);

        settingRatioButton.setImageResource(ratioIcons[ratioModeIndex]);
        flashButton.setImageResource(flashIcons[flashModeIndex]);
        gridButton.setImageResource(gridIcons[gridModeIndex]);
        darkCornerButton.setImageResource(darkCornerIcons[darkCornerIndex]);
        faceBlurButton.setImageResource(faceBlurIcons[faceBlurIndex]);
        switchButton.setImageResource(switchIcons[facingModeIndex]);

        // Lays out again with the restored ratio index. previewRatio is still its 4/3 default
        // until a camera opens.
        updatePreviewSize(previewRatio, ratioValues[ratioModeIndex]);

        // For each of these toggles, index 0 means on. Here darkCornerIndex 0 turns horizontal
        // flip on, and faceBlurIndex 0 turns beautify on.
        cameraManager.setHorizontalFlip(darkCornerIndex == 0);
        cameraManager.setBeautify(faceBlurIndex == 0);
        if (gridModeIndex != 0) {
            gridCover.setVisibility(View.INVISIBLE);
        }

        showFilterGuide = prefs.getBoolean("is_show_camera_filter_guide", true);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "Camera onGlobalLayout");
                if (showFilterGuide && cameraManager.isFocusSupported()) {
                }
            }
        };
    }
   
    /**
     * Saving runs on a new thread. A caller-supplied EXTRA_OUTPUT path takes priority. Otherwise a
     * fresh path and a time-based name are generated. Completion is reported through
     * CameraListener.onResult.
     */
    final void saveImage(final boolean usePhotoEffect) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (outputUri != null) {
                    photoPath = outputUri.getPath();
                    photoName = ImageCompressor.getImagePath(System.currentTimeMillis());
                } else {
                    photoPath = cameraManager.newPhotoPath();
                    photoName = ImageCompressor.getImagePath(System
                            .currentTimeMillis());
                }
                cameraManager.savePhoto(photoPath, photoName, previewOffset,
                        usePhotoEffect);
            }
        }).start();
    }

    /**
     * This must run after bindViews, because it needs faceView, both preview views and
     * filterListView. The quiet setters are used because the camera is not open yet.
     */
    private void initCamera() {
        cameraManager = new CameraManager(this);
        cameraManager.setFaceView(faceView);
        cameraManager.setHorizontalFlipQuiet(darkCornerIndex == 0);
        cameraManager.setBeautifyQuiet(faceBlurIndex == 0);

        // With focus support, rendering goes through the GL preview. Otherwise the plain
        // SurfaceView is used, the filter strip is hidden, and the camera opens from
        // surfaceCreated.
        if (cameraManager.isFocusSupported()) {
            customPreview.setVisibility(View.GONE);
            preview.setVisibility(View.VISIBLE);
            cameraManager.setGLView((GLSurfaceView) preview);
        } else {
            customPreview.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
            filterListView.setVisibility(View.GONE);
            surfaceHolder = customPreview.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        cameraManager.resumeFaceRender();

        cameraManager.setPictureListener(new CameraListener() {

            // This flag limits the delayed autofocus workaround below to once per listener, which
            // in practice means once per activity instance.
            boolean flashRetried = false;

            @Override
            public void onOpen() {
            	if (gridModeIndex != 0) {
                    gridCover.setVisibility(View.INVISIBLE);
            	}
                takeConfirmLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                settingsLayout.setVisibility(View.VISIBLE);
                takePictureLayout.setVisibility(View.VISIBLE);
                takePictureButton.setEnabled(true);
                // The front camera always gets flash off, but flashModeIndex is left unchanged, so
                // the back camera gets its saved mode back after switching.
                if (facingModeValues[facingModeIndex] == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraManager.setFlashMode(flashModeNames[0]);
                    flashButton.setImageResource(flashIcons[0]);
                    focusLayout.setVisibility(View.GONE);
                } else if (facingModeValues[facingModeIndex] == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraManager.setFlashMode(flashModeNames[flashModeIndex]);
                    flashButton.setImageResource(flashIcons[flashModeIndex]);
                    // On this one model, when flash is on or auto, a single autofocus is triggered
                    // 1 s after opening.
                    if ("SM-G9006V".equals(android.os.Build.MODEL) && !flashRetried) {
                        if (Camera.Parameters.FLASH_MODE_ON
                                .equals(flashModeNames[flashModeIndex])
                                || Camera.Parameters.FLASH_MODE_AUTO
                                        .equals(flashModeNames[flashModeIndex])) {
                            flashRetried = true;
                            TCameraApplication.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cameraManager.triggerAutoFocus();
                                }
                            }, 1000);
                        }
                    }
                }
            }
            
            @Override
            public void onResult(boolean success,ArrayList photoinfo) {
                if (success && photoinfo != null) {
                    photoInfoList = photoinfo;
                    if (!needPhotoEffect) {
                        goToPhotoEdit();
                    }else {
                    	CommonUtils.logWithCaller("onSaveDone  needGoNext = " + needGoNext);
                    	if (needGoNext) {							
							goToPhotoEdit();
	                		needGoNext = false;
	                	}
                    }
                    
                } else {
                    onSaveFailed();
                }
            }

            @Override
            public void onClose() {
                CommonUtils.logWithCaller("onPictureTaken()!!");
                pictureTaken = true;
                // In confirm mode, saving waits for the confirm button, and cancel restarts the
                // preview.
                if (showConfirm) {
                    // if need show take picture confirm page:
                    backButton.setVisibility(View.GONE);
                    gridCover.setVisibility(View.INVISIBLE);
                    settingsLayout.setVisibility(View.GONE);
                    takePictureLayout.setVisibility(View.GONE);
                    takeConfirmLayout.setVisibility(View.VISIBLE);
                } else {
                    saveImage(needPhotoEffect);
                }
            }

        });

        cameraManager.setAutoFocusCallback(new AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    Log.d(TAG, "AutoFocusCallback Success");
                } else {
                    Log.d(TAG, "AutoFocusCallback Failed");
                }
                // The ring is hidden whether or not focusing succeeded. onSingleTapUp ignores taps
                // while the ring is visible.
                focusLayout.setVisibility(View.GONE);
            }
        });

    }
    
    /**
     * Moves one filter left or right. isFailRight being true (a rightward fling) selects the
     * previous item. Positions outside the adapter are ignored, and re-selecting the current
     * filter is a no-op. Before the check, a random value from 0 to 99 is stored and face data is
     * cleared.
     */
    final void switchFilter(boolean isFailRight) {
        int index = filterAdapter.getSelectedIndex();
        index = isFailRight ? (index - 1) : (index + 1);

        if (filterAdapter.isValidPosition(index)) {
			double randomDouble = Math.random();
			CameraSettings cameraSettings = new CameraSettings(TCameraApplication.getAppContext());
			int mRandomValue  = (int) (randomDouble*100);
			cameraSettings.setRandom(mRandomValue);
			CameraSettings cameraSettings1 = new CameraSettings(TCameraApplication.getAppContext());
			cameraSettings1.clearFaceData();
            ComboEffect item = filterAdapter.getFilterItem(index);
            if(item != null && currentFilter != item.filter) {
                currentFilter = item.filter;
                filterAdapter.setSelectedIndex(index);
                cameraManager.setFilterType(currentFilter);
                filterListView.smoothScrollToPositionFromLeft(index, DeviceInfo.shortSide / 2 - CommonUtils.dpToPx(37));
            }
        }
    }

    /**
     * Shows the newest gallery image that has a MINI_KIND thumbnail, checking at most the 20 most
     * recent. An out-of-memory error or any other failure falls back to the default icon.
     */
    private void loadLatestThumbnail() {
        AsyncTask<Void, Void, Bitmap> backLoadTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                Cursor cursor = null;
                try {
                    ContentResolver cr = CameraActivity.this.getContentResolver();
                    String[] projection = new String[]{
                            MediaStore.Images.ImageColumns._ID,
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.ImageColumns.DATA
                    };
                    cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC LIMIT 20 OFFSET 0");
                    while(cursor.moveToNext()){
                        int campuresId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        String thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, campuresId, MediaStore.Images.Thumbnails.MINI_KIND, null);
                        if (bitmap!= null && !bitmap.isRecycled()) {
                            bitmap = ImageLoader2.processThumbnail(thumbPath, bitmap);
                            break;
                        }
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    thumbnailView.setImageBitmap(bitmap);
                }else{
                    thumbnailView.setImageResource(R.drawable.publisher_icon_camera_thumb_selector);
                }
            }
        };

        backLoadTask.execute();
    }

    /**
     * Starts polling 50 ms after the shutter call to see whether the picture has been taken.
     */
    private void scheduleFocusReset() {
        coverLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkSaveFinished();
            }
        }, 50);
    }

    /**
     * Re-enables capture and restarts the preview. It posts to the UI thread because it can also
     * be reached from the save worker thread.
     */
    final void onSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                takePictureButton.setEnabled(true);
                canTakePicture = true;
                preview.requestLayout();
                cameraManager.startPreview();
            }
        });
    }

    /**
     * restoreFromExtras must run first, because showThumb and showVideo decide visibility here.
     */
    private void bindViews() {
        customPreview = (SurfaceView) findViewById(R.id.camera_custom_preview);
        preview = (SurfaceView) findViewById(R.id.camera_preview);
        gridCover = (CameraGridCover) findViewById(R.id.camera_grid_cover);
        coverLayout = findViewById(R.id.camera_cover_layout);
        takePictureLayout = findViewById(R.id.take_picture_layout);
        takePictureButton = (ImageView) findViewById(R.id.take_picture_button);
        thumbnailView = (ImageView) findViewById(R.id.picture_thumbnail);
        
        if (!showThumb) {
            this.thumbnailView.setVisibility(View.GONE);
        }
        faceView = (FaceView) findViewById(R.id.faceview);
        takePictureLayout.setBackgroundColor(getResources().getColor(R.color.gallery_background));
        settingsLayout = findViewById(R.id.camera_settings);
        backButton = findViewById(R.id.camera_back_btn);
        settingRatioButton = (ImageView) findViewById(R.id.camera_setting_ratio);
        flashButton = (ImageView) findViewById(R.id.camera_setting_flash);
        gridButton = (ImageView) findViewById(R.id.camera_setting_grid);
        darkCornerButton = (ImageView) findViewById(R.id.camera_setting_dark);
        faceBlurButton = (ImageView) findViewById(R.id.camera_setting_face_gaussian_blur);
        switchButton = (ImageView) findViewById(R.id.camera_setting_switch);
        focusLayout = findViewById(R.id.camera_focus_layout);
        focusOuterView = findViewById(R.id.camera_focus_outer);
        videoButton = findViewById(R.id.video_button);
        if (!showVideo) {
            videoButton.setVisibility(View.INVISIBLE);
        }
        filterButtonLayout = findViewById(R.id.filter_button_layout);
        filterButton = findViewById(R.id.filter_button);
        takeConfirmLayout = findViewById(R.id.take_confirm_layout);
        takeCancelButton = findViewById(R.id.take_cancel_btn);
        takeConfirmButton = findViewById(R.id.take_confirm_btn);

        // Measuring up front gives showFocusAt real dimensions before the focus layout is ever
        // shown.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        focusLayout.measure(unspecified, unspecified);
        if (CameraUtils.isFroyoOrLater()) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }

        takePictureButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);
        darkCornerButton.setOnClickListener(this);
        faceBlurButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        settingRatioButton.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        filterButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        takeCancelButton.setOnClickListener(this);
        takeConfirmButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap-to-focus works only on the back camera, and only when no focus ring is
                // already showing.
                if (facingModeValues[facingModeIndex] == Camera.CameraInfo.CAMERA_FACING_BACK
                        && focusLayout.getVisibility() != View.VISIBLE) {
                    cameraManager.focusAt(e);
                    cameraManager.triggerAutoFocus();
                    showFocusAt(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
            	boolean flag = false;
                // Swiping between filters is disabled on the plain-surface path, where the filter
                // strip is also hidden.
                if (!cameraManager.isFocusSupported()) {
                    return flag;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // mostly vertical flings do not switch filters
                if (Math.abs(dy) > Math.abs(dx)) {
                    return flag;
                }
                // Horizontal movement of 20 px or less does nothing, but the fling is still
                // consumed.
                if (dx > 20) {
                	switchFilter(true);
                } else if (dx < -20) {
                	switchFilter(false);
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
        });

        preview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gestureDetector.onTouchEvent(event);
            }
        });
        customPreview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        takePictureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        scaleUpView(view);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        scaleDownView(view);
                        break;
                    }
                }
                // Returning false lets the normal click still reach onClick after the scale
                // animation.
                return false;
            }
        });

        // 横向list listview filter
        filterListView = (HListView) findViewById(R.id.camera_filter_listview);
        filterListView.setCacheColorHint(0);
        filterListView.setSelector(R.drawable.transparent_list_item_selector);
        filterAdapter = new FilterAdapter(this);
        filterListView.setAdapter(filterAdapter);
        filterAdapter.setItems(WatermarkUtil.getFilterList());
        // The offset centres the selected item, assuming items are about 74 dp wide (37 dp is half
        // an item).
        filterListView.setSelectionFromLeft(filterAdapter.getSelectedIndex(), DeviceInfo.shortSide / 2 - CommonUtils.dpToPx(37));
        filterListView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(HAdapterView parent, View view, int position, long id) {
                if (filterAdapter.isValidPosition(position)) {
                    ComboEffect item = filterAdapter.getFilterItem(position);
                    // Random filters re-apply even when already selected, so each tap picks a new
                    // random value.
                    if(item != null && (currentFilter != item.filter || item.filterIsRandom)) {
                        currentFilter = item.filter;
                        filterAdapter.setSelectedIndex(position);
                        double randomDouble = Math.random();
            			CameraSettings cameraSettings = new CameraSettings(TCameraApplication.getAppContext());
            			int mRandomValue  = (int) (randomDouble*100);
            			cameraSettings.setRandom(mRandomValue);
            			CameraSettings cameraSettings1 = new CameraSettings(TCameraApplication.getAppContext());
            			cameraSettings1.clearFaceData();
                        cameraManager.setFilterType(currentFilter);
                        filterListView.smoothScrollToPositionFromLeft(position, DeviceInfo.shortSide / 2 - CommonUtils.dpToPx(37));
                    }
                }
            }
        });
    }

    /**
     * Forwards all the original extras plus the result. The editor is opened only when effects are
     * needed and the launch did not come from H5. Otherwise the result goes straight back to the
     * caller.
     */
    final void goToPhotoEdit() {
        Intent intent = new Intent();
        intent.putExtras(intentExtras);
        intent.putExtra("photo_info_list",photoInfoList);
        intent.putExtra("is_dark_corner",darkCornerIndex == 0);
        intent.putExtra("is_face_gaussian_blur",faceBlurIndex == 0);
        intent.putParcelableArrayListExtra("stamp_list",stampList);
        Log.v("needGoNext  goToPhotoEdit","执行执行");

        if (needPhotoEffect && !formH5) {
        	Log.v("needGoNext","进入");
            intent.setClass(CameraActivity.this, PhotoEditActivity.class);
            CommonUtils.putAccountExtras(intent);
            startActivityForResult(intent,requestCode);
        }else {
            setResult(Activity.RESULT_OK,intent);
            CameraActivity.this.finish();
        }
        
    }



    @Override
    public void finishWithDefault(boolean finishFragment) {
    	if (finishFragment) {
    		ActivityNavigator.finishWithTransition(this, finishFragment, TransitionType.RENREN_DEFAULT);
		}else {
			ActivityNavigator.finishWithTransition(this, finishFragment, TransitionType.PUBLISHER_SHOW);
		}
		
    }
    /**
     * Polls every 50 ms. Once waitCount * 50 exceeds 2000 ms (41 polls), the capture is treated as
     * failed. The waitCount counter is not reset here.
     */
    public void checkSaveFinished() {
        if (waitCount * 50 > TimeUnit.SECONDS.toMillis(2)) {
            onSaveFailed();
        } else if (pictureTaken) {
            if (needPhotoEffect) {
            	CommonUtils.logWithCaller("onAnimationEnd needGoNext = " + needGoNext);
            	if (needGoNext) {							
					goToPhotoEdit();
            		needGoNext = false;
            	}
            }
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkSaveFinished();
                }
            }, 50);
            waitCount++;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		Log.v("needGoNext  onActivityResult","执行执行");

        // Both OK and CANCELED from the editor are passed through to this activity's caller, and
        // the camera closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode,data);
            finish();
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(resultCode,data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_setting_switch: {
                try {
                    // Every toggle below cycles through its array by modulo, and persists the new
                    // index with commit().
                    facingModeIndex = (facingModeIndex + 1) % facingModeValues.length;
                    switchButton.setImageResource(switchIcons[facingModeIndex]);
                    // surfaceHolder is null on the GL path.
                    cameraManager.switchCamera(surfaceHolder, facingModeIndex);
                    prefs.edit()
                            .putInt("mFacingModeIndex", facingModeIndex)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.camera_back_btn:
            	finishWithStack(true,true);
                break;
            case R.id.camera_setting_dark: {
    			OplogFacade.obtain("Tb").action("Da").submit();
                darkCornerIndex = (darkCornerIndex + 1) % darkCornerIcons.length;
                darkCornerButton.setImageResource(darkCornerIcons[darkCornerIndex]);
                cameraManager.setHorizontalFlip(darkCornerIndex == 0);
                prefs.edit()
                        .putInt("mDarkCornerIndex", darkCornerIndex)
                        .commit();
            }
            break;
            case R.id.camera_setting_grid: {
                gridModeIndex = (gridModeIndex + 1) % gridIcons.length;
                gridButton.setImageResource(gridIcons[gridModeIndex]);
                Log.v("devlog前", gridCover.getVisibility()+"");
                if (gridCover.getVisibility() == View.INVISIBLE) {
                    gridCover.setVisibility(View.VISIBLE);
                }else {
                    gridCover.setVisibility(View.INVISIBLE);
                }
                // Layout is redone because the cover's visibility changed.
                updatePreviewSize(previewRatio, ratioValues[ratioModeIndex]);
                Log.v("devlog后", gridCover.getVisibility()+"");
                prefs.edit()
                        .putInt("mGridModeIndex", gridModeIndex)
                        .commit();
            }
            break;
            case R.id.camera_setting_face_gaussian_blur: {
                faceBlurIndex = (faceBlurIndex + 1) % faceBlurIcons.length;
                faceBlurButton.setImageResource(faceBlurIcons[faceBlurIndex]);
                cameraManager.setBeautify(faceBlurIndex == 0);
                prefs.edit()
                        .putInt("mFaceGaussianBlurIndex", faceBlurIndex)
                        .commit();
            }
            break;
            case R.id.camera_setting_ratio: {
                ratioModeIndex = (ratioModeIndex + 1) % ratioValues.length;
                cameraManager.setCropRatio(ratioValues[ratioModeIndex]);
                updatePreviewSize(previewRatio, ratioValues[ratioModeIndex]);
                settingRatioButton.setImageResource(ratioIcons[ratioModeIndex]);
                prefs.edit()
                        .putInt("mRatioModeIndex", ratioModeIndex)
                        .commit();
            }
            break;
            case R.id.camera_setting_flash: {
                // The front camera has no flash. A toast is shown instead, and the mode stays as
                // it is.
                if (facingModeValues[facingModeIndex] == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                	CommonUtils.showToast("不支持闪光灯", false);
                } else {
                    flashModeIndex = (flashModeIndex + 1) % flashModeNames.length;
                    cameraManager.setFlashMode(flashModeNames[flashModeIndex]);
                    flashButton.setImageResource(flashIcons[flashModeIndex]);
                    prefs.edit().putInt("mFlashModeIndex", flashModeIndex).commit();
                }
            }
            break;
            case R.id.take_picture_button: {
                try {
                    focusLayout.setVisibility(View.GONE);
                    takePictureButton.setEnabled(false);
                    cameraManager.takePicture();
                    // The button stays disabled until onOpen or onSaveFailed re-enables it.
                    scheduleFocusReset();
                    ArrayList list = WatermarkUtil.getFilterList();
            		for (int i = 0 ; i < list.size() ; i ++) {
						if (currentFilter == ((ComboEffect)list.get(i)).filter) {
							OplogFacade.obtain("Tj").action("Ac").value(((ComboEffect)list.get(i)).name).submit();
							break;
						}
					}
                }catch (Exception e) {
                    e.printStackTrace();
                    cameraManager.startPreview();
                }
            }
            break;
            case R.id.video_button: {
                cameraManager.closeCamera();
                // 1024 is the result code callers check to switch to video.
                this.setResult(1024);
                finish();
            }
            break;
            case R.id.filter_button:
            case R.id.filter_button_layout:{
            	if (filterListView != null) {
            		if (filterListView.getVisibility() != View.VISIBLE) {
            			filterListView.setVisibility(View.VISIBLE);
            			
					}else {
						filterListView.setVisibility(View.GONE);
					}
				}
            	OplogFacade.obtain("Tj").action("Ab").submit();
            }
            break;
            case R.id.take_cancel_btn:
                cameraManager.startPreview();
                break;
            case R.id.take_confirm_btn:
                saveImage(needPhotoEffect);
                break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publisher_camera_activity);
        // The order matters. Extras feed bindViews, views feed initCamera, and the camera manager
        // must exist before initSettings.
        restoreFromExtras(savedInstanceState);
        bindViews();
        
        initCamera();
        
        if (showThumb) {
            loadLatestThumbnail();
        }
        initSettings();

        // 没消息执行的方法
        Looper.myQueue().addIdleHandler(new IdleHandler() {
            @Override
            public boolean queueIdle() {
                UploadService.start(CameraActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {

        if (faceView != null) {
            faceView.clearFaces();
        }
        cameraManager.pauseFaceRender();
        cameraManager.unregisterReadyReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and reopened in onResume.
        cameraManager.closeCamera();
        super.onPause();
        if (takePictureLayout != null && takePictureLayout.getViewTreeObserver() != null && layoutListener != null)
            takePictureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        
        try {
            // The GL path opens without a holder. The surface path opens only once surfaceCreated
            // has marked the surface ready, and otherwise opens from that callback.
            if (cameraManager.isFocusSupported()) {
                if (preview != null) {
                    openCamera(null);
                }
            } else {
                if (customPreview != null && surfaceHolder != null && surfaceReady) {
                    openCamera(surfaceHolder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("相机打开失败", false);
        }

        if (takePictureLayout != null && takePictureLayout.getViewTreeObserver() != null && layoutListener != null)
            takePictureLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The launch extras are written into the state so that restoreFromExtras reads the same keys back.
        super.onSaveInstanceState(outState);

        Bundle out = outState;
        if (intentExtras != null) {
            out.putAll(intentExtras);
        }
        out.putParcelable(MediaStore.EXTRA_OUTPUT, outputUri);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        // This flag lets onResume reopen the camera only while the surface exists.
        surfaceReady = true;
        try {
            openCamera(holder);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast("相机打开失败", false);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        surfaceReady = false;
        cameraManager.closeCamera();
    }

}
