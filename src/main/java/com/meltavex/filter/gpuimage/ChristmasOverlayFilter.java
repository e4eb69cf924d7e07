/*
 * Same sticker blend, with the rectangle preset to the whole image so the sticker is stretched
 * over the full frame.
 */
package com.meltavex.filter.gpuimage;

/**
 * A full-frame Christmas sticker over the image, turned and mirrored like ChristmasBorderFilter.
 */
public class ChristmasOverlayFilter extends ChristmasBorderFilter {

    public ChristmasOverlayFilter() {
        setRect(new float[]{0.0f, 0.0f, 1.0f, 1.0f});
    }
}
