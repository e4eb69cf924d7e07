package com.meltavex.filter.gpuimage;

/**
 * A tone curve applied at full strength.
 */
public class ColorCurveFilter extends CurveFilter {
}
