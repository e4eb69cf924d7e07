/*
 * Finds at most one face with android.media.FaceDetector and turns its size, plus native colour,
 * brightness and histogram measurements, into settings published through static fields. detect
 * prepares the optional BeautyProcessor and runs detectFaces on an RGB_565 copy. It then measures
 * the first face and the whole bitmap through GPUImageNativeLibrary and picks a smoothing scale
 * from the face width. applyBeauty needs the Context constructor, since the other one leaves
 * beautyProcessor null. The static fields are shared, so each detect call overwrites what other
 * classes read.
 */
package com.meltavex.filter.gpuimage.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import android.content.Context;

import com.meltavex.filter.gpuimage.BeautyProcessor;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.GPUImageNativeLibrary;
import com.meltavex.filter.gpuimage.ImageAdjustments;
import com.meltavex.filter.gpuimage.ImageFilter;

import java.util.ArrayList;

public class FaceDetector {

	public static int maxBrightness = 255;
	public static float histogramA[] = new float[256];
	public static float histogramB[] = new float[256];
	public static int defaultMap = 50;
	private static final int maxFaces = 1;
	private int[] maxValues = new int[1];
	private int[] faceBrightness = new int[1];
	private int status = 0;
	public int width;
	public int height;
	private android.media.FaceDetector.Face[] detectedFaces;
	private android.media.FaceDetector detector;
	private ArrayList faceRects;
	private int faceCount;
	private Bitmap workingBitmap;
	private float eyesDistance;
	private float histogramThreshold = 0.01f;
	private int histogramBins;

	/**
	 * Faces found by the last detect call, as IntQuad rects.
	 */
	public ArrayList faces;
	private BeautyProcessor beautyProcessor;

	public FaceDetector() {

	}

	/**
	 * The beauty screen's detector: detect also prepares the beauty filters for the bitmap.
	 */
	public FaceDetector(Context context) {
		beautyProcessor = new BeautyProcessor(context);
	}

	/**
	 * Builds the beauty filter for the bitmap of the last detect call.
	 */
	public ImageFilter applyBeauty(ImageAdjustments adjustments, FilterType type) {
		return (ImageFilter) beautyProcessor.buildFilter(adjustments, type);
	}

	/**
	 * Works on an RGB_565 copy for android.media.FaceDetector. Sets the static maxBrightness,
	 * defaultMap and histogramA, and returns a scale from 4 to 12. A failing native call
	 * returns its status instead.
	 */
	public int detect(Bitmap mbitmap) {
		if (beautyProcessor != null) {
			beautyProcessor.prepare(mbitmap);
		}
		workingBitmap = mbitmap.copy(Bitmap.Config.RGB_565, true);
		int scaleValue = 4;
		int faceWidth = -1;
		ArrayList faceRects = detectFaces(workingBitmap);
		faces = faceRects;
		// Reset on each call, so a bitmap with no face ends with maxBrightness 110 and defaultMap
		// 50 instead of the previous call's values.
		maxValues[0] = 255;
		faceBrightness[0] = 0;
		maxBrightness = 255;
		defaultMap = 50;
		if (faceRects.size() != 0) {
			IntQuad quad = (IntQuad) faceRects.get(0);
			// getThird is the face width: 120 gives 5, 200 gives 8, 300 or more gives 12, and 0
			// keeps 4.
			faceWidth = quad.getThird();
			if (faceWidth != 0) {
				if (faceWidth < 140) {
					scaleValue = 5;
				} else if (faceWidth < 180) {
					scaleValue = 6;
				} else if (faceWidth < 250) {
					scaleValue = 8;
				} else if (faceWidth < 300) {
					scaleValue = 10;
				} else {
					scaleValue = 12;
				}
			}

			status = GPUImageNativeLibrary.GetFaceColorAndLight(mbitmap,
					quad.getFirst(), quad.getSecond(), quad.getThird(),
					quad.getFourth(), maxValues, faceBrightness);
			// Status 1 means success; any other value is returned in place of a scale.
			if (status != 1) {
				Log.e("shader", "RCStillImageFilter GetFaceColorAndLight failed!");
				return status;
			}
		}

		if (null != workingBitmap) {
			if (!workingBitmap.isRecycled()) {
				workingBitmap.recycle();
				workingBitmap = null;
			}
		}

		// Worked: a face peak of 180 drops by 10 to 170 and is capped at 140; a peak of 255 counts
		// as unmeasured, becoming 120 and then 110.
		maxBrightness = Math.min(maxBrightness, maxValues[0]);

		if (maxBrightness == 255) {
			maxBrightness = 120;
		}

		maxBrightness = Math.max(maxBrightness - 10, 0);
		maxBrightness = Math.min(140, maxBrightness);

		if (faceBrightness[0] > 200) {
			defaultMap = 35;
		}

		// width and height were set by detectFaces from the same-sized copy: 1280x960 (1,228,800
		// pixels) gives 8 bins, while 1280x720 gives 4.
		if ((width*height)>1000000) {
			histogramBins = 8;
		} else {
			histogramBins = 4;
		}
		for (int i = 0; i < histogramA.length; i++) {
			histogramA[i] = 0.f;
		}
		status = GPUImageNativeLibrary.GetHist(mbitmap, histogramBins,
				histogramThreshold, histogramA);
		if (status != 1) {
			Log.e("shader", "RCStillImageFilter GetHist failed!");
			return status;
		}

		return scaleValue;
	}

	public ArrayList detectFaces(Bitmap mbitmap) {
		faceRects = new ArrayList();

		width = mbitmap.getWidth();
		height = mbitmap.getHeight();

		// Rebuilt on each call because an android.media.FaceDetector is fixed to the width, height
		// and face limit it was built with.
		detectedFaces = new android.media.FaceDetector.Face[maxFaces];
		detector = new android.media.FaceDetector(width, height, maxFaces);

		faceCount = detector.findFaces(mbitmap, detectedFaces);
		for (int i = 0; i < faceCount; i++) {

			IntQuad orgFaceRect = new IntQuad();
			android.media.FaceDetector.Face f = detectedFaces[i];
			PointF midPoint = new PointF();
			f.getMidPoint(midPoint);
			eyesDistance = f.eyesDistance();

			// Square with sides of 1.2 eye distances, its left edge 0.6 eye distances left of the
			// mid-point and its top at the mid-point's height: mid-point (300,400) with eyes 100
			// apart gives (240,400,120,120). Near the left edge x can go negative.
			orgFaceRect.setFirst((int) (midPoint.x - eyesDistance * 0.6));
			orgFaceRect.setSecond((int) (midPoint.y - eyesDistance * 0.0));
			orgFaceRect.setThird((int) (eyesDistance * 1.2));
			orgFaceRect.setFourth((int) (eyesDistance * 1.2));

			faceRects.add(orgFaceRect);
		}
		return faceRects;
	}

}
