/*
 * Tracks brightness, contrast and saturation as seek-bar progress values, with one shared seek bar
 * switched between them by setParamsType. Moving the bar only records the value. On release the
 * value is pushed into the ImageAdjustments levels, the bar is disabled and a ProcessThread is
 * started on this component to render a preview. applyModel and saveToModel copy the three levels
 * to and from a PhotoInfoModel, and applyModel also reads the filter type and scale.
 * onFinishInflate must have run before setParamsType or any seek-bar event.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.ImageAdjustments;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;

/**
 * Toolbar component for adjusting photo parameters such as brightness,
 * saturation, and contrast via a seek bar.
 */
public class PhotoToolsParamsComponent extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * The source bitmap being adjusted.
     */
    Bitmap sourceBitmap;

    /**
     * Background worker thread.
     */
    private ProcessThread renderThread;

    /**
     * Result bitmap; reset when a new source bitmap is set.
     */
    Bitmap previewBitmap;

    ProgressBar progressBar;

    PreviewBitmapListener changeListener;

    /**
     * The seek bar for adjusting parameter values.
     */
    SeekBar seekBar;

    /**
     * Which parameter is currently being adjusted: 0=brightness, 1=contrast, 2=saturation.
     */
    private int paramsType = 0;

    FilterType filterType = FilterType.NORMAL;

    PhotoFilterProcessor processor;

    /**
     * Holds the brightness, contrast and saturation levels.
     */
    ImageAdjustments filter;

    /**
     * The specific filter level being adjusted by the current seek bar.
     */
    private FilterType effectType;

    /**
     * Filter scale; the model stores it as a percentage.
     */
    float filterScale = 1.0f;

    /**
     * Set once a render thread has been started, and while it is true startRenderThread starts no
     * further thread.
     */
    boolean processing = false;
    boolean hasPendingUpdate = false;
    boolean hasPendingSave = false;

    private boolean loaded = false;
    /**
     * All three start at 50, the same progress onFinishInflate gives the seek bar, so the bar
     * matches the brightness shown first.
     */
    private int brightnessValue = 50;
    private int contrastValue = 50;
    private int saturationValue = 50;

    public PhotoToolsParamsComponent(Context context) {
        super(context);
        filter = new ImageAdjustments();
        effectType = FilterType.BRIGHTNESS;
    }

    public PhotoToolsParamsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        filter = new ImageAdjustments();
        effectType = FilterType.BRIGHTNESS;
    }

    public PhotoToolsParamsComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        filter = new ImageAdjustments();
        effectType = FilterType.BRIGHTNESS;
    }

    /**
     * Any earlier thread is interrupted and replaced, but the new one is started only when no
     * render is marked in progress; otherwise it stays unstarted in renderThread. The progress
     * bar, if one was given, is shown only when a thread actually starts.
     */
    private void startRenderThread() {
        if (renderThread != null) {
            renderThread.interrupt();
        }
        renderThread = new ProcessThread(this);
        if (!processing) {
            if (progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }
            renderThread.start();
            processing = true;
        }
    }

    /**
     * Sets the source bitmap for parameter adjustment.
     *
     * @param bitmap     The source bitmap.
     * @param processNow If true, starts rendering immediately.
     */
    public void setSourceBitmap(Bitmap bitmap, boolean processNow) {
        sourceBitmap = bitmap;
        // The old preview was made from the previous source, so it is dropped.
        previewBitmap = null;
        if (processNow) {
            startRenderThread();
        }
    }

    public void applyModel(PhotoInfoModel model) {
        // stampCount is used as an index into FilterType.values(), so it must lie inside that
        // enum's range or this throws ArrayIndexOutOfBoundsException. quality is a percentage: 75
        // gives a filterScale of 0.75.
        filterType = FilterType.values()[model.stampCount];
        filterScale = model.quality / 100.0f;
        brightnessValue = model.brightness;
        contrastValue = model.contrast;
        saturationValue = model.saturation;
        // The levels reach the filter at once here, unlike seek-bar moves, which reach it only on
        // release.
        filter.setLevel(brightnessValue, FilterType.BRIGHTNESS);
        filter.setLevel(contrastValue, FilterType.CONTRAST);
        filter.setLevel(saturationValue, FilterType.SATURATION);
    }

    public boolean isProcessing() {
        return processing;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Only the three levels are written back, so the filter type and scale in the model stay as
     * they were.
     */
    public void saveToModel(PhotoInfoModel model) {
        model.brightness = brightnessValue;
        model.contrast = contrastValue;
        model.saturation = saturationValue;
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        seekBar = (SeekBar) findViewById(R.id.photo_tools_params_seekbar);
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(this);

        processor = new PhotoFilterProcessor(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the current parameter's field changes, and the filter is left alone until
        // onStopTrackingTouch.
        switch (paramsType) {
            case 0: {
                brightnessValue = progress;
                break;
            }
            case 1: {
                contrastValue = progress;
                break;
            }
            case 2: {
                saturationValue = progress;
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // effectType is kept in step with paramsType by setParamsType, so each value lands in its
        // own filter level; with no setParamsType call both stay on brightness.
        switch (paramsType) {
            case 0: {
                filter.setLevel(brightnessValue, effectType);
                break;
            }
            case 1: {
                filter.setLevel(contrastValue, effectType);
                break;
            }
            case 2: {
                filter.setLevel(saturationValue, effectType);
                break;
            }
        }
        this.seekBar.setEnabled(false);
        startRenderThread();
    }

    public void setOnPhotoParamsChangeListener(PreviewBitmapListener l) {
        changeListener = l;
    }

    public void setParamsType(int type) {
        // paramsType is set before setProgress because setProgress can call onProgressChanged,
        // which writes into the field paramsType chooses. That field already holds the value just
        // read, so nothing changes. Types other than 0, 1 and 2 leave the bar and effectType as
        // they were.
        paramsType = type;
        switch (paramsType) {
            case 0: {
                seekBar.setProgress(brightnessValue);
                effectType = FilterType.BRIGHTNESS;
                break;
            }
            case 1: {
                seekBar.setProgress(contrastValue);
                effectType = FilterType.CONTRAST;
                break;
            }
            case 2: {
                seekBar.setProgress(saturationValue);
                effectType = FilterType.SATURATION;
                break;
            }
        }
    }

    public void setProgressBar(ProgressBar progress) {
        progressBar = progress;
    }
}
