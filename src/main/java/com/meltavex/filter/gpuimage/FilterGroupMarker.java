/*
 * An empty marker interface; the renderer keeps one static field of this type.
 */
package com.meltavex.filter.gpuimage;

public interface FilterGroupMarker {

}
