/*
 * Hands the vibrance value unchanged to GlowFilter and adds nothing else.
 */
package com.meltavex.filter.gpuimage;

/**
 * The vibrance slider's pass: GlowFilter's vibrance shader.
 */
public class VibranceFilter extends GlowFilter {

    public VibranceFilter(float vibrance) {
        super(vibrance);
    }
}
