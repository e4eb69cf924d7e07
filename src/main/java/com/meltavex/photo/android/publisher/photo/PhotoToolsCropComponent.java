/*
 * Ties five aspect-ratio buttons and a confirm button to a CropImageView supplied from outside,
 * keeping one ratio button selected and passing the chosen ratio to the view. Bitmaps may be given
 * before or after the view is attached, and whichever comes second hands them over. Confirming
 * crops the image and passes the result to the registered ProcessedBitmapListener. onFinishInflate
 * must run before any click or ratio change, and setCropImageView before show or hide.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.publisher.photo.cropper.CropImageView;

/**
 * Toolbar component for cropping photos with aspect ratio control.
 */
public class PhotoToolsCropComponent extends RelativeLayout implements View.OnClickListener {

    private View confirmButton;

    /**
     * Preset aspect ratio buttons: 1:1, 4:3, 3:4, 16:9, 9:16
     */
    private View[] ratioButtons = new View[5];

    private View ratio11Button;
    private View ratio43Button;
    private View ratio34Button;
    private View ratio169Button;
    private View ratio916Button;

    private CropImageView cropImageView;
    private ProcessedBitmapListener cropListener;

    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;

    private boolean confirmed = false;

    public PhotoToolsCropComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoToolsCropComponent(Context context) {
        super(context);
    }

    public PhotoToolsCropComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Highlights the currently active aspect ratio button and clears others.
     *
     * @param activeButton The button to mark as active.
     */
    private void setRatioBtnSelected(View activeButton) {
        // The button equal to activeButton is selected and the other four are cleared, so one
        // ratio shows as active.
        for (int i = 0; i < ratioButtons.length; i++) {
            if (ratioButtons[i].equals(activeButton)) {
                ratioButtons[i].setSelected(true);
            } else {
                ratioButtons[i].setSelected(false);
            }
        }
    }

    /**
     * Sets the bitmaps handed to the CropImageView.
     *
     * @param original  The source bitmap.
     * @param processed The result bitmap.
     */
    public void setBitmaps(Bitmap original, Bitmap processed) {
        // Kept so that setCropImageView can hand them over if the view is attached later.
        sourceBitmap = original;
        resultBitmap = processed;

        if (cropImageView != null) {
            cropImageView.setBitmaps(sourceBitmap, resultBitmap);
        }
    }

    /**
     * Returns whether the user confirmed the crop operation.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Shows the crop component and notifies the CropImageView.
     */
    public void show() {
        setVisibility(VISIBLE);
        cropImageView.onShow();
    }

    /**
     * Hides the crop component and notifies the CropImageView.
     */
    public void hide() {
        setVisibility(GONE);
        cropImageView.onHide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_tools_crop_confirm: {
                // confirmed is set before cropping, so it stays true even if getCroppedImage
                // throws. Any Throwable is printed, and in that case the listener is not called.
                try {
                    confirmed = true;
                    Bitmap croppedBitmap = cropImageView.getCroppedImage();
                    if (cropListener != null) {
                        cropListener.onProcessed(croppedBitmap);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            }
            case R.id.crop_ratio_1_1: {
                // A tap on the ratio that is already selected does nothing, so the same ratio is
                // not applied to the view again.
                if (!ratio11Button.isSelected()) {
                    setRatioBtnSelected(ratio11Button);
                    cropImageView.setAspectRatio(1, 1);
                }
                break;
            }
            case R.id.crop_ratio_4_3: {
                if (!ratio43Button.isSelected()) {
                    setRatioBtnSelected(ratio43Button);
                    cropImageView.setAspectRatio(4, 3);
                }
                break;
            }
            case R.id.crop_ratio_3_4: {
                if (!ratio34Button.isSelected()) {
                    setRatioBtnSelected(ratio34Button);
                    cropImageView.setAspectRatio(3, 4);
                }
                break;
            }
            case R.id.crop_ratio_16_9: {
                if (!ratio169Button.isSelected()) {
                    setRatioBtnSelected(ratio169Button);
                    cropImageView.setAspectRatio(16, 9);
                }
                break;
            }
            case R.id.crop_ratio_9_16: {
                if (!ratio916Button.isSelected()) {
                    setRatioBtnSelected(ratio916Button);
                    cropImageView.setAspectRatio(9, 16);
                }
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        confirmButton = findViewById(R.id.photo_tools_crop_confirm);
        ratio11Button = findViewById(R.id.crop_ratio_1_1);
        // Each ratio button is kept both in its own field, which onClick checks, and in
        // ratioButtons, which setRatioBtnSelected walks.
        ratioButtons[0] = ratio11Button;
        ratio43Button = findViewById(R.id.crop_ratio_4_3);
        ratioButtons[1] = ratio43Button;
        ratio34Button = findViewById(R.id.crop_ratio_3_4);
        ratioButtons[2] = ratio34Button;
        ratio169Button = findViewById(R.id.crop_ratio_16_9);
        ratioButtons[3] = ratio169Button;
        ratio916Button = findViewById(R.id.crop_ratio_9_16);
        ratioButtons[4] = ratio916Button;

        // Default selection is 1:1
        setRatioBtnSelected(ratio11Button);

        confirmButton.setOnClickListener(this);
        ratio11Button.setOnClickListener(this);
        ratio43Button.setOnClickListener(this);
        ratio34Button.setOnClickListener(this);
        ratio169Button.setOnClickListener(this);
        ratio916Button.setOnClickListener(this);
    }

    public void setCropImageView(CropImageView cropImageView) {
        this.cropImageView = cropImageView;
        // The view starts locked to 1:1, matching the button selected by default in
        // onFinishInflate, so the first tap on 1:1 is a no-op.
        this.cropImageView.setFixedAspectRatio(true);
        this.cropImageView.setGuidelines(2);
        this.cropImageView.setAspectRatio(1, 1);
        // Bitmaps set before the view was attached are applied here.
        if (sourceBitmap != null) {
            this.cropImageView.setBitmaps(sourceBitmap, resultBitmap);
        }
    }

    public void setOnPhotoCropListener(ProcessedBitmapListener listener) {
        this.cropListener = listener;
    }
}
