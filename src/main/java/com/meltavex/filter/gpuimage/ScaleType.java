package com.meltavex.filter.gpuimage;

/**
 * RenderManager defaults to CENTER_CROP and passes its choice to the offscreen renderer.
 */
public enum ScaleType {
    CENTER_INSIDE, CENTER_CROP
}
