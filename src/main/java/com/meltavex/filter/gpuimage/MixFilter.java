/*
 * Blends two inputs with a caller-supplied fragment shader, feeding it a float uniform named
 * mixturePercent that defaults to 0.5 and is re-sent on every bind.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class MixFilter extends TwoInputFilter {
    private int mixtureLocation;
    private float mixturePercent;

    public MixFilter(String fragmentShader) {
        this(fragmentShader, 0.5f);
    }

    public MixFilter(String fragmentShader, float f) {
        super(fragmentShader);
        mixturePercent = f;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Yields -1 if the given shader declares no mixturePercent, and GL then ignores the
        // writes.
        mixtureLocation = GLES20.glGetUniformLocation(program, "mixturePercent");
    }

    public void setMixturePercent(final float newValue) {
        mixturePercent = newValue;
        setFloat(mixtureLocation, mixturePercent);
    }

    @Override
    public void onBindValues() {
        super.onBindValues();
        setMixturePercent(mixturePercent);
    }
}
