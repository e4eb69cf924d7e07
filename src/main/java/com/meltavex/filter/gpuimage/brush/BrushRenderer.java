/*
 * Paints brush strokes onto a working copy of a source image. It hands each stroke segment, given
 * as two endpoints and a brush size, to the native EraserBrush routine together with a numeric
 * effect code. setSourceBitmap must come first: it stores the image and builds resultBitmap, the
 * mutable copy every call draws into. renderAll either adds the newest segment of the last stroke
 * or rebuilds the picture from the whole stroke list, while renderStroke appends one point list
 * without a reset; all of them return the same shared resultBitmap. The two gingham effects read
 * from textures loaded at construction instead of from the source image.
 */
package com.meltavex.filter.gpuimage.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.meltavex.filter.gpuimage.GPUImageNativeLibrary;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class BrushRenderer {
	/**
	 * Image that most effects read from; it is held by reference and not copied, so later changes
	 * made to this bitmap elsewhere show up in later draws.
	 */
	private Bitmap sourceBitmap;
	/**
	 * Mutable ARGB_8888 copy of sourceBitmap that every native call writes into and every render
	 * method returns. Each reset replaces it rather than clearing it, so a caller holding an
	 * earlier instance keeps the old image.
	 */
	private Bitmap resultBitmap;
	/**
	 * Read in place of sourceBitmap by Gingham strokes (code 3); ginghamTexture2 plays the same
	 * part for Gingham2 (code 4).
	 */
	private Bitmap ginghamTexture;
	private Bitmap ginghamTexture2;
	private int width;
	private int height;
	public BrushRenderer(Context context){
		// Both textures are loaded once here from classpath resources under assets and kept for
		// the renderer's lifetime.
		InputStream inStream = context.getClass().getResourceAsStream("/assets/filter/daubImg1.png");
		ginghamTexture = BitmapFactory.decodeStream(inStream);
		inStream = context.getClass().getResourceAsStream("/assets/filter/daubImg2.png");
		ginghamTexture2 = BitmapFactory.decodeStream(inStream);
	}
	//mode 0 draws the newest segment of the last stroke, mode 1 redraws every stroke
	public Bitmap renderAll(List<BrushStroke> strokes, int mode) {
		// Mode 0 is the incremental path: called right after a point is added to the last stroke,
		// it draws only the segment from the second-to-last point to the last one, on top of what
		// resultBitmap already holds. The stroke list must not be empty, or get throws.
		if(mode == 0){
			BrushStroke minorStroke = strokes.get(strokes.size() - 1);
			int pointCount= minorStroke.points.size();
			//1 for Eraser
			if(minorStroke.type == BrushType.Eraser){
				// A single-point stroke is drawn as a zero-length segment whose start and end are
				// both that point, so a tap still leaves a dab; an empty point list would make
				// getLast throw.
				if(pointCount < 2){
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
						minorStroke.points.getLast().x, minorStroke.points.getLast().y,
						minorStroke.points.getLast().x, minorStroke.points.getLast().y, 
						minorStroke.brushSize, 1);
				}else {
					// Example: points (10,10), (20,15), (30,20) give pointCount 3, so only the
					// segment from (20,15) to (30,20) is drawn; the earlier segment came from the
					// previous call.
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.get(pointCount-2).x, minorStroke.points.get(pointCount-2).y,
							minorStroke.points.get(pointCount-1).x, minorStroke.points.get(pointCount-1).y, 
							minorStroke.brushSize, 1);
				}
			}else if(minorStroke.type == BrushType.OilPaintPen){//2 for oil paint pen
				if(pointCount < 2){
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.getLast().x, minorStroke.points.getLast().y,
							minorStroke.points.getLast().x, minorStroke.points.getLast().y, 
							minorStroke.brushSize, 2);
				}else {
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.get(pointCount-2).x, minorStroke.points.get(pointCount-2).y,
							minorStroke.points.get(pointCount-1).x, minorStroke.points.get(pointCount-1).y, 
							minorStroke.brushSize, 2);
				}
			}else if(minorStroke.type == BrushType.Gingham){//3 for gingham with the first texture
				if(pointCount < 2){
					// Gingham passes ginghamTexture as the image to read instead of sourceBitmap;
					// in every other way it is handled like the other types.
					GPUImageNativeLibrary.EraserBrush(ginghamTexture, resultBitmap, 
							minorStroke.points.getLast().x, minorStroke.points.getLast().y,
							minorStroke.points.getLast().x, minorStroke.points.getLast().y, 
							minorStroke.brushSize, 3);
				}else {
					GPUImageNativeLibrary.EraserBrush(ginghamTexture, resultBitmap, 
							minorStroke.points.get(pointCount-2).x, minorStroke.points.get(pointCount-2).y,
							minorStroke.points.get(pointCount-1).x, minorStroke.points.get(pointCount-1).y, 
							minorStroke.brushSize, 3);
				}
			}else if(minorStroke.type == BrushType.Gingham2){//4 for gingham with the second texture
				if(pointCount < 2){
					GPUImageNativeLibrary.EraserBrush(ginghamTexture2, resultBitmap, 
							minorStroke.points.getLast().x, minorStroke.points.getLast().y,
							minorStroke.points.getLast().x, minorStroke.points.getLast().y, 
							minorStroke.brushSize, 4);
				}else {
					GPUImageNativeLibrary.EraserBrush(ginghamTexture2, resultBitmap, 
							minorStroke.points.get(pointCount-2).x, minorStroke.points.get(pointCount-2).y,
							minorStroke.points.get(pointCount-1).x, minorStroke.points.get(pointCount-1).y, 
							minorStroke.brushSize, 4);
				}
			}else if(minorStroke.type == BrushType.Splash){//5 for splash
				if(pointCount < 2){
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.getLast().x, minorStroke.points.getLast().y,
							minorStroke.points.getLast().x, minorStroke.points.getLast().y, 
							minorStroke.brushSize, 5);
				}else {
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.get(pointCount-2).x, minorStroke.points.get(pointCount-2).y,
							minorStroke.points.get(pointCount-1).x, minorStroke.points.get(pointCount-1).y, 
							minorStroke.brushSize, 5);
				}
			}else if(minorStroke.type == BrushType.Mosaic){//6 for mosaic
				if(pointCount < 2){
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.getLast().x, minorStroke.points.getLast().y,
							minorStroke.points.getLast().x, minorStroke.points.getLast().y, 
							minorStroke.brushSize, 6);
				}else {
					GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
							minorStroke.points.get(pointCount-2).x, minorStroke.points.get(pointCount-2).y,
							minorStroke.points.get(pointCount-1).x, minorStroke.points.get(pointCount-1).y, 
							minorStroke.brushSize, 6);
				}
			}
		}else if(mode == 1){//reset the result bitmap and redraw every stroke
			// Starting from a fresh copy of the source means any stroke no longer in the list
			// disappears from the result. Strokes are then replayed in list order, so later
			// strokes paint over earlier ones.
			resetResultBitmap();
			for(int i=0; i<strokes.size(); i++){
				BrushStroke majorStroke = strokes.get(i);
				int pointCount= majorStroke.points.size();
				//1 for Eraser
				if(majorStroke.type == BrushType.Eraser){
					if(pointCount < 2){
						GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
								majorStroke.points.getLast().x, majorStroke.points.getLast().y,
								majorStroke.points.getLast().x, majorStroke.points.getLast().y, 
								majorStroke.brushSize, 1);
					}else {
						// Every consecutive pair is drawn, starting at j=1: a stroke of 4 points
						// gives 3 segments, p0→p1, p1→p2 and p2→p3, which are the same segments
						// mode 0 drew one at a time as the points arrived.
						for(int j=1; j<majorStroke.points.size(); j++){
							GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
									majorStroke.points.get(j-1).x, majorStroke.points.get(j-1).y,
									majorStroke.points.get(j).x, majorStroke.points.get(j).y, 
									majorStroke.brushSize, 1);
						}
					}
				}else if(majorStroke.type == BrushType.OilPaintPen){//2 for oil paint pen
					if(pointCount < 2){
						GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
								majorStroke.points.getLast().x, majorStroke.points.getLast().y,
								majorStroke.points.getLast().x, majorStroke.points.getLast().y, 
								majorStroke.brushSize, 2);
					}else {
						for(int j=1; j<majorStroke.points.size(); j++){
							GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
									majorStroke.points.get(j-1).x, majorStroke.points.get(j-1).y,
									majorStroke.points.get(j).x, majorStroke.points.get(j).y, 
									majorStroke.brushSize, 2);
						}
					}
				}else if(majorStroke.type == BrushType.Gingham){//3 for gingham with the first texture
					if(pointCount < 2){
						GPUImageNativeLibrary.EraserBrush(ginghamTexture, resultBitmap, 
								majorStroke.points.getLast().x, majorStroke.points.getLast().y,
								majorStroke.points.getLast().x, majorStroke.points.getLast().y, 
								majorStroke.brushSize, 3);
					}else {
						for(int j=1; j<majorStroke.points.size(); j++){
							GPUImageNativeLibrary.EraserBrush(ginghamTexture, resultBitmap, 
									majorStroke.points.get(j-1).x, majorStroke.points.get(j-1).y,
									majorStroke.points.get(j).x, majorStroke.points.get(j).y, 
									majorStroke.brushSize, 3);
						}
					}
				}else if(majorStroke.type == BrushType.Gingham2){//4 for gingham with the second texture
					if(pointCount < 2){
						GPUImageNativeLibrary.EraserBrush(ginghamTexture2, resultBitmap, 
								majorStroke.points.getLast().x, majorStroke.points.getLast().y,
								majorStroke.points.getLast().x, majorStroke.points.getLast().y, 
								majorStroke.brushSize, 4);
					}else {
						for(int j=1; j<majorStroke.points.size(); j++){
							GPUImageNativeLibrary.EraserBrush(ginghamTexture2, resultBitmap, 
									majorStroke.points.get(j-1).x, majorStroke.points.get(j-1).y,
									majorStroke.points.get(j).x, majorStroke.points.get(j).y, 
									majorStroke.brushSize, 4);
						}
					}
				}else if(majorStroke.type == BrushType.Splash){//5 for splash
					if(pointCount < 2){
						GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
								majorStroke.points.getLast().x, majorStroke.points.getLast().y,
								majorStroke.points.getLast().x, majorStroke.points.getLast().y, 
								majorStroke.brushSize, 5);
					}else {
						for(int j=1; j<majorStroke.points.size(); j++){
							GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
									majorStroke.points.get(j-1).x, majorStroke.points.get(j-1).y,
									majorStroke.points.get(j).x, majorStroke.points.get(j).y, 
									majorStroke.brushSize, 5);
						}
					}
				}else if(majorStroke.type == BrushType.Mosaic){//6 for mosaic
					if(pointCount < 2){
						GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
								majorStroke.points.getLast().x, majorStroke.points.getLast().y,
								majorStroke.points.getLast().x, majorStroke.points.getLast().y, 
								majorStroke.brushSize, 6);
					}else {
						for(int j=1; j<majorStroke.points.size(); j++){
							GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
									majorStroke.points.get(j-1).x, majorStroke.points.get(j-1).y,
									majorStroke.points.get(j).x, majorStroke.points.get(j).y, 
									majorStroke.brushSize, 6);
						}
					}
				}
			}
		}
		// Any mode other than 0 or 1 skips both branches and returns the bitmap unchanged.
		return resultBitmap;
	}
	
	
	/**
	 * Draws every segment of the given point list onto the current resultBitmap without resetting
	 * it, so the stroke adds to what is already there. Unlike renderAll, a list of fewer than two
	 * points draws nothing, because the loop starts at i=1. Only the five types tested inside have
	 * a branch; an Eraser type leaves the bitmap as it is.
	 */
	public Bitmap renderStroke(LinkedList<Point> points, BrushType type, int brushSize) {
		for(int i=1; i<points.size(); i++){
			if(type == BrushType.OilPaintPen){//2 for oil paint pen
				GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
					points.get(i-1).x, points.get(i-1).y,
					points.get(i).x, points.get(i).y, 
					brushSize, 2);
			}else if(type == BrushType.Gingham){//3 for gingham with the first texture
				GPUImageNativeLibrary.EraserBrush(ginghamTexture, resultBitmap, 
						points.get(i-1).x, points.get(i-1).y,
						points.get(i).x, points.get(i).y, 
						brushSize, 3);
			} else if(type == BrushType.Gingham2){//4 for gingham with the second texture
				GPUImageNativeLibrary.EraserBrush(ginghamTexture2, resultBitmap, 
						points.get(i-1).x, points.get(i-1).y,
						points.get(i).x, points.get(i).y, 
						brushSize, 4);
			} else if(type == BrushType.Splash){//5 for splash
				GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
						points.get(i-1).x, points.get(i-1).y,
						points.get(i).x, points.get(i).y, 
						brushSize, 5);
			} else if(type == BrushType.Mosaic){//6 for mosaic
				GPUImageNativeLibrary.EraserBrush(sourceBitmap, resultBitmap, 
						points.get(i-1).x, points.get(i-1).y,
						points.get(i).x, points.get(i).y, 
						brushSize, 6);
			}
		}
		return resultBitmap;
	}
	
	/**
	 * Discards all drawn strokes by replacing resultBitmap with a new mutable ARGB_8888 copy of
	 * sourceBitmap, so sourceBitmap must already be set. Always returns true.
	 */
	public boolean resetResultBitmap(){
		resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		return true;
	}
	
	/**
	 * Keeps a reference to the given bitmap as the new source, records its size and resets the
	 * result, so strokes drawn on the previous image are dropped. It must be called before any
	 * render method, since those read sourceBitmap and write into resultBitmap.
	 */
	public boolean setSourceBitmap(Bitmap inputBitmap){
		this.width = inputBitmap.getWidth();
		this.height = inputBitmap.getHeight();
		this.sourceBitmap = inputBitmap;
		resetResultBitmap();
		return true;
	}



}
