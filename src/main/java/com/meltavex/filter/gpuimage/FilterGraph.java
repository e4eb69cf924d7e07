package com.meltavex.filter.gpuimage;

import android.content.Context;

/**
 * The name the photo editor uses for a RenderManager that renders still bitmaps:
 * setBitmap, setFilter, then getResult.
 */
public class FilterGraph extends RenderManager {

    public FilterGraph(final Context context) {
        super(context);
    }
}
