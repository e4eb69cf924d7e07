/*
 * Screen that loads one image file, lets the user pan and zoom it under a crop box, and returns
 * the cropped JPEG's file Uri. A caller starts it with startCropActivity; onCreate reads the three
 * extras back with readIntent and then runs initViews to wire the views and buttons. Decoding and
 * crop-box sizing wait for the first window focus, when the crop view has its laid-out size. The
 * crop box is set on CropImageView2 before the bitmap is handed over. Commit asks the view to crop
 * and save at outputWidth, and only a successful save sets RESULT_OK and closes the screen.
 */
package com.meltavex.photo.android.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.io.File;

public class CropImageActivity extends BaseActivity {
    private CropImageView2 cropView;
    private ImageView circleView;
    private View cancelButton;
    private View commitButton;

    private Uri imageUri;
    private boolean squareRect;
    private boolean circleShape;
    private Bitmap bitmap;
    /**
     * Output size stays 640x640 for square and circle crops; loadBitmap switches it to 640x480 or
     * 480x640 for free rectangles.
     */
    private int outputWidth = 640;
    private int outputHeight = 640;
    /**
     * Guards onWindowFocusChanged so the image is decoded and the crop box sized only on the first
     * focus change.
     */
    private boolean bitmapLoaded = false;

    /**
     * Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
     * data.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.crop_cancel:
                    // 取消，直接完成
                    finish();
                    break;
                case R.id.crop_commit:
                    cropAndSave();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The caller gets the result in onActivityResult under requestCode; on success the data intent
     * carries the new file's Uri under the same "extra_image_uri" key.
     */
    public static void startCropActivity(Activity context, Uri imageUri,
                                         boolean squareRect, boolean circle, int requestCode) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("extra_image_uri", imageUri);
        intent.putExtra("is_square_rect", squareRect);
        intent.putExtra("is_circle", circle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Keys and defaults must match those written by startCropActivity; a missing flag counts as
     * false.
     */
    private void readIntent(Intent intent) {
        imageUri = intent.getParcelableExtra("extra_image_uri");
        squareRect = intent.getBooleanExtra("is_square_rect", false);
        circleShape = intent.getBooleanExtra("is_circle", false);
        if (imageUri == null) {
            finish();
        }
    }

    /**
     * Makes at most two attempts: a null decode or an OutOfMemoryError moves on to the second try,
     * after which bitmap may still be null.
     */
    private void loadBitmap(final Uri imageUri) {
        // Asks for a collection before decoding, which may free memory held by earlier bitmaps.
        System.gc();
        int tryTimes = 0;
        while (tryTimes++ < 2) {
            try {
                bitmap = ImageLoader2.decodeFile(imageUri.getPath(), 100, false);
                if (bitmap == null) {
                    String message = "CropImageActivity:: decode from file failed, bitmap is null";
                    CommonUtils.showToast(message, false);
                    Log.i("CropImageActivity", "decode from file failed, bitmap is null");
                    continue;
                }
                // 按照图片角度进行校正
                bitmap = ImageLoader2.processExifTransform(imageUri.getPath(), bitmap);
                if (bitmap == null) {
                    String message = "CropImageActivity:: processExifTransform failed, bitmap is null";
                    CommonUtils.showToast(message, false);
                    Log.i("CropImageActivity", "processExifTransform failed, bitmap is null");
                } else if (!squareRect) {
                    // 选择输出图片大小，640x480或480x640
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        outputWidth = 640;
                        outputHeight = 480;
                    } else {
                        outputWidth = 480;
                        outputHeight = 640;
                    }
                }
                // Any decode that returns non-null ends the loop, even when the EXIF step then
                // gives null; in that case bitmap stays null and the output size keeps its
                // previous value.
                return;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        cropView = (CropImageView2) findViewById(R.id.crop_preview);
        circleView = (ImageView) findViewById(R.id.crop_circle);
        View coverView1 = findViewById(R.id.cover_view1);
        View coverView2 = findViewById(R.id.cover_view2);
        circleView = (ImageView) findViewById(R.id.crop_circle);
        // The circle overlay is made as tall as the device's short side; only square mode hides it
        // and the two cover views.
        circleView.getLayoutParams().height = DeviceInfo.shortSide;
        circleView.requestLayout();
        if (squareRect) {
            circleView.setVisibility(View.GONE);
            coverView1.setVisibility(View.GONE);
            coverView2.setVisibility(View.GONE);
        }
        cancelButton = findViewById(R.id.crop_cancel);
        cancelButton.setOnClickListener(clickListener);
        commitButton = findViewById(R.id.crop_commit);
        commitButton.setOnClickListener(clickListener);
    }

    final void cropAndSave() {
        // The millisecond timestamp in the name gives each crop its own file in the image
        // directory.
        final String path = ImageCompressor.getImageDirectory() + "crop_" + System.currentTimeMillis() + ".jpg";
        CommonUtils.logWithCaller("path:" + path);

        // Only the width is passed; the view derives the height from the crop box's aspect ratio.
        // On failure the screen stays open and nothing is returned.
        if (cropView.saveBitmap(path, outputWidth)) {
            Intent intent = new Intent();
            intent.putExtra("extra_image_uri", Uri.fromFile(new File(path)));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_10_crop_image_fragment);
        // readIntent must run before initViews, which reads squareRect to decide which overlays to
        // hide.
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // cropView's width and height are needed for the crop box, so this waits for the first
        // focus instead of running in onCreate.
        if (!bitmapLoaded) {
            loadBitmap(imageUri);
            bitmapLoaded = true;
            int width;
            int height;
            if (this.squareRect) {
                // The square side is the smaller view dimension minus one, so the box always fits
                // inside the view.
                width = Math.min(this.cropView.getWidth() - 1, this.cropView.getHeight() - 1);
                height = width;
                this.cropView.setSquareCrop(width, height);
            } else if (this.circleShape) {
                width = Math.min(this.cropView.getWidth() -1, this.cropView.getHeight() -1);
                this.cropView.setCircle(width);
            } else {
                // 按输出宽高比计算裁剪框大小
                if (outputWidth * this.cropView.getHeight() > outputHeight * this.cropView.getWidth()) {
                    width = this.cropView.getWidth();
                    height = this.cropView.getWidth() * outputHeight / outputWidth;
                } else {
                    height = this.cropView.getHeight();
                    width = this.cropView.getHeight() * outputWidth / outputHeight;
                }
                this.cropView.setSquareCrop(width -1, height -1);
                Toast.makeText(this, R.string.v5_10_crop_image_warming, Toast.LENGTH_SHORT).show();
            }
            // This comes after the crop box is set, because setImageBitmap runs initImage, which
            // computes the minimum zoom from cropWidth and cropHeight.
            this.cropView.setImageBitmap(bitmap);
            bitmapLoaded = true;
        }
    }
}
