/*
 * Passes 5 as the extra-input count through FourInputFilter's protected constructor.
 */
package com.meltavex.filter.gpuimage;

/**
 * A pass with five extra textures, inputImageTexture2..6.
 */
public class FiveInputFilter extends FourInputFilter {

    public FiveInputFilter(String fragmentShader) {
        super(fragmentShader, 5);
    }
}
