/*
 * Lists the brush effects that a renderer tests each stroke against.
 */
package com.meltavex.filter.gpuimage.brush;

public enum BrushType {
	OilPaintPen,
	Eraser,
	Gingham,
	Gingham2,
	Splash,
	Mosaic
}
