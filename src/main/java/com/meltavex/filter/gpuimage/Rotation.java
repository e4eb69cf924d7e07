/*
 * Enumerates four rotation states: NORMAL plus 90, 180, 270.
 */
package com.meltavex.filter.gpuimage;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270,
}
