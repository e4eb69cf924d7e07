/*
 * Thin aliases over RenderManager for still images: setInput, setProcessor and render forward to
 * setBitmap, setFilter and getResult, so call them in that order.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The name the photo editor uses for a RenderManager that renders still bitmaps:
 * setBitmap, setFilter, then getResult (the beauty screen's setInput, setProcessor, render).
 */
public class FilterGraph extends RenderManager {

    public FilterGraph(final Context context) {
        super(context);
    }

    public void setInput(final Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setProcessor(final FilterProcessor processor) {
        setFilter(processor);
    }

    /**
     * Returns whatever getResult produces for the current bitmap and filter.
     */
    public Bitmap render() {
        return getResult();
    }
}
