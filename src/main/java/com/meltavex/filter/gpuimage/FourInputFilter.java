/*
 * Four-texture pass that only fixes the extra-input count passed on to ThreeInputFilter.
 */
package com.meltavex.filter.gpuimage;

/**
 * A pass with four extra textures, inputImageTexture2..5.
 */
public class FourInputFilter extends ThreeInputFilter {

    public FourInputFilter(String fragmentShader) {
        super(fragmentShader, 4);
    }

    /**
     * Lets a subclass supply its own count. FiveInputFilter uses it to pass 5.
     */
    protected FourInputFilter(String fragmentShader, int extraInputs) {
        super(fragmentShader, extraInputs);
    }
}
