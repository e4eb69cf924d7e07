/*
 * Finds one face in a bitmap with the platform face detector and turns it into pixel regions. It
 * then builds a GPU filter chain for one beauty effect from those regions and the settings in
 * ImageAdjustments. prepare stores the image size and three region lists; buildFilter reads the
 * size for its passes and the eye square or point pair for the face effects, loading lookup
 * bitmaps from encrypted assets each time.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import com.meltavex.filter.gpuimage.BaseImageFilter;
import com.meltavex.filter.gpuimage.ColorMapFilter;
import com.meltavex.filter.gpuimage.EncryptedAssetLoader;
import com.meltavex.filter.gpuimage.FilterChain;
import com.meltavex.filter.gpuimage.FilterProcessor;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.ImageAdjustments;
import com.meltavex.filter.gpuimage.VignetteFilter;
import com.meltavex.filter.gpuimage.face.DermabrasionFilter;
import com.meltavex.filter.gpuimage.face.IntQuad;
import com.meltavex.filter.gpuimage.face.PointSharpenFilter;
import com.meltavex.filter.gpuimage.face.RectCurveFilter;
import com.meltavex.filter.gpuimage.face.TwinPointWarpFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds a one-effect FilterChain from the face regions found by prepare(), which must run first.
 * width, height and the rect lists are only set there, and buildFilter reads those lists.
 */
public class BeautyProcessor {

	private static final int maxFaces = 1;
	public static int maxBrightness = 255;
	private int[] maxValues = new int[1];
	private int[] lightValues = new int[1];
	private int currentMode = 0;
	public static float histogramA[] = new float[256];
	public static float histogramB[] = new float[256];
	public static int faceThreshold = 50;
	public int width;
	public int height;
	/**
	 * Sized by maxFaces; findFaces fills it up to faceCount entries.
	 */
	private android.media.FaceDetector.Face[] faces;
	private Bitmap sourceBitmap;
	private FaceDetector detector;
	private int faceCount;
	public Context context;
	public ArrayList eyeRects;
	public ArrayList skinRects;
	public ArrayList faceLiftRects;
	private int defaultLevel = 10;

	public BeautyProcessor(Context context) {
		this.context = context;
	}

	/**
	 * Detection runs on an RGB_565 copy, the format android.media.FaceDetector takes. The copy is
	 * recycled, and the caller's bitmap is kept for width and height. Always returns true.
	 */
	public boolean prepare(Bitmap bitmap) {
		sourceBitmap = bitmap;
		width = sourceBitmap.getWidth();
		height = sourceBitmap.getHeight();
		// The copy is mutable (second argument true) and separate from the caller's bitmap, so
		// recycling it below leaves the caller's image intact.
		Bitmap bWork = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
		detectFaces(bWork);
		if (null != bWork) {
			if (!bWork.isRecycled()) {
				bWork.recycle();
			}
		}
		return true;
	}

	private void detectFaces(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		faces = new android.media.FaceDetector.Face[maxFaces];
		// At most one face is found, so every list holds zero or one entry.
		detector = new android.media.FaceDetector(w, h, 1);
		// faceCount is how many slots of faces were filled, 0 when no face is seen; the loop reads
		// only those slots.
		faceCount = detector.findFaces(bitmap, faces);
		// The three lists are rebuilt on every detection, so a second prepare replaces the earlier
		// face data instead of adding to it.
		skinRects = new ArrayList();
		eyeRects = new ArrayList();
		faceLiftRects = new ArrayList();

		for (int i = 0; i < faceCount; i++) {
			android.media.FaceDetector.Face f = faces[i];
			PointF midPoint = new PointF();
			f.getMidPoint(midPoint);
			float eyesDistance = f.eyesDistance();

			// A square 1.2 eye distances wide, whose left edge sits 0.6 eye distances left of the
			// midpoint and whose top is the midpoint's row: eyes 100 apart at (300, 400) give left
			// 240, top 400, size 120.
			IntQuad skinRect = new IntQuad();
			// The cast truncates toward zero and nothing clamps the result, so a face near the
			// left or top edge gives a negative coordinate.
			skinRect.setFirst((int) (midPoint.x - eyesDistance * 0.6));
			skinRect.setSecond((int) (midPoint.y - eyesDistance * 0.0));
			skinRect.setThird((int) (eyesDistance * 1.2));
			skinRect.setFourth((int) (eyesDistance * 1.2));
			skinRects.add(skinRect);

			IntQuad eyeRect = new IntQuad();
			// A larger square, 1.8 eye distances wide and raised by 0.3. Eyes 100 apart at (300,
			// 400) give left 210, top 370, size 180.
			eyeRect.setFirst((int) (midPoint.x - eyesDistance * 0.9));
			eyeRect.setSecond((int) (midPoint.y - eyesDistance * 0.3));
			eyeRect.setThird((int) (eyesDistance * 1.8));
			eyeRect.setFourth((int) (eyesDistance * 1.8));
			eyeRects.add(eyeRect);

			IntQuad faceLiftRect = new IntQuad();
			// Not a rectangle but two points, half an eye distance left and right of the midpoint:
			// (250, 400) and (350, 400) for the same face. EYESBEAUTY and EYEBIGGER read this
			// list, while FACELIFT reads eyeRects.
			faceLiftRect.setFirst((int) (midPoint.x - eyesDistance * 0.5));
			faceLiftRect.setSecond((int) (midPoint.y));
			faceLiftRect.setThird((int) (midPoint.x + eyesDistance * 0.5));
			faceLiftRect.setFourth((int) (midPoint.y));
			faceLiftRects.add(faceLiftRect);
		}
	}

	/**
	 * Returns one FilterChain whose passes depend on filterType and on the matching enabled flag.
	 * A disabled effect, a face effect with no face found, or an unhandled type each give a chain
	 * of one plain BaseImageFilter. Passes are added in draw order, so any pass named as a source
	 * or gauss input is already in the list before the pass that reads it.
	 */
	public FilterProcessor buildFilter(ImageAdjustments adjustments,
			FilterType filterType) {
		// Every branch adds at least one filter, so the chain is never empty.
		List filters = new LinkedList();

		ColorMapFilter colorMapFilter = null;
		switch (filterType) {
		case BEAUTYWHITE:
			if (adjustments.beautyWhiteEnabled) {
				// The plain pass goes first so that its rendered output is what colorMapFilter
				// reads as its source; if it came later it would have no texture yet, and onDraw
				// would fall back to its own input.
				BaseImageFilter bitmapfilter = new BaseImageFilter();
				filters.add(bitmapfilter);
				colorMapFilter = new ColorMapFilter();
				colorMapFilter.setSourceFilter(bitmapfilter);
				// Each call loads a fresh bitmap from the asset, so building a chain again loads
				// it again.
				Bitmap colorMapBmp = EncryptedAssetLoader
						.loadEncryptedBitmap(context,
								"filter/bmapfix.png");
				colorMapFilter.setBitmap(colorMapBmp);

				// Here the level is the white setting itself, while DERMABRASION derives the level
				// from its own setting.
				colorMapFilter.setLevel(adjustments.getBeautyWhite());
				filters.add(colorMapFilter);
			} else {
				filters.add(new BaseImageFilter());
			}
			break;
		case DERMABRASION:
			if (adjustments.dermabrasionEnabled) {
				BaseImageFilter bitmapfilter = new BaseImageFilter();
				filters.add(bitmapfilter);
				colorMapFilter = new ColorMapFilter();
				colorMapFilter.setSourceFilter(bitmapfilter);
				Bitmap colorMapBmp = EncryptedAssetLoader
						.loadEncryptedBitmap(context,
								"filter/bmapfix.png");
				colorMapFilter.setBitmap(colorMapBmp);

				// The level falls as dermabrasion rises: 0.5 gives 17 after truncation, and 1.0
				// gives 0.
				colorMapFilter.setLevel((int) ((1.0 - adjustments.getDermabrasion()) * 35.0));
				filters.add(colorMapFilter);

				// The last argument is the shader's mix value, so a higher setting keeps more of
				// the original pixel here.
				DermabrasionFilter dermabrasionFilter = new DermabrasionFilter(
						4, 0.02f, width, height, adjustments.getDermabrasion());
				dermabrasionFilter.setBitmap(EncryptedAssetLoader
						.loadEncryptedBitmap(context,
								"filter/paraarray.png"));
				// This is the third pass; unlike the color map pass, it has no source set.
				filters.add(dermabrasionFilter);
			} else {
				filters.add(new BaseImageFilter());
			}
			break;
		case DERMABRASION_SIMPLIFIED:
			if (adjustments.dermabrasionSimplifiedEnabled) {
				DermabrasionFilter dermabrasionFilter = new DermabrasionFilter(
						4, 0.02f, width, height,
						adjustments.getDermabrasionSimplified());
				dermabrasionFilter.setBitmap(EncryptedAssetLoader
						.loadEncryptedBitmap(context,
								"filter/paraarray.png"));
				filters.add(dermabrasionFilter);
			} else {
				filters.add(new BaseImageFilter());
			}
			break;
		case EYESBEAUTY:
			// Reads the point pair list, so it needs a detected face; when prepare found none, the
			// list is empty and one plain pass is used.
			if (faceLiftRects.size() == 0 || !adjustments.eyesBeautyEnabled) {
				filters.add(new BaseImageFilter());
				break;
			}
			IntQuad faceLiftRect = (IntQuad) faceLiftRects.get(0);

			BaseImageFilter eyesBitmapFilter = new BaseImageFilter();
			filters.add(eyesBitmapFilter);

			// The two blur passes differ only in the fifth argument, 0 then 1, and both take the
			// pixel size of the prepared bitmap.
			VignetteFilter eyesGaussFilter1 = new VignetteFilter(3, 4.0f,
					width, height, 0, 1.f);
			filters.add(eyesGaussFilter1);

			VignetteFilter eyesGaussFilter2 = new VignetteFilter(3, 4.0f,
					width, height, 1, 1.f);
			filters.add(eyesGaussFilter2);

			PointSharpenFilter pointSharpenFilter = null;
			float[] point1 = new float[2];
			float[] point2 = new float[2];
			// The points are normalised to texture coordinates. With width 1000 and points at x
			// 250 and 350 on one row, dis is 0.1 / 3, about 0.033.
			point1[0] = (float) faceLiftRect.getFirst() / width;
			point1[1] = (float) faceLiftRect.getSecond() / height;
			point2[0] = (float) faceLiftRect.getThird() / width;
			point2[1] = (float) faceLiftRect.getFourth() / height;
			float dis = (float) Math
					.sqrt((point1[0] - point2[0]) * (point1[0] - point2[0])
							+ (point1[1] - point2[1]) * (point1[1] - point2[1]))
					/ 3.f;
			// The pair is in texture space, 0 to 1, here, while EYEBIGGER passes the same pair in
			// pixels.
			pointSharpenFilter = new PointSharpenFilter(
					point1, point2, 0.0f, adjustments.getEyesBeauty(), dis);
			// The source is the pass-through filter and the gauss input is the second blur; both
			// are added to the list before this filter.
			pointSharpenFilter.setSourceFilter(eyesBitmapFilter);
			pointSharpenFilter.setGaussFilter(eyesGaussFilter2);
			filters.add(pointSharpenFilter);
			break;
		case FACELIFT:
			if (eyeRects.size() == 0 || !adjustments.faceLiftEnabled) {
				filters.add(new BaseImageFilter());
				break;
			}
			// Only the first face is used.
			IntQuad eyeRect = (IntQuad) eyeRects.get(0);
			// The eye square from detectFaces goes in as its left, top and two sides in pixels,
			// with the face-lift setting last.
			RectCurveFilter rectCurveFilter = new RectCurveFilter(
					width,
					height,
					eyeRect.getFirst(),
					eyeRect.getSecond(),
					eyeRect.getThird(),
					eyeRect.getFourth(),
					adjustments.getFaceLift());
			rectCurveFilter.setLiftMaps(EncryptedAssetLoader
					.loadEncryptedBitmap(context,
							"filter/faceliftmap1.png"),
					EncryptedAssetLoader
							.loadEncryptedBitmap(context,
									"filter/faceliftmap2.png"),
					EncryptedAssetLoader
							.loadEncryptedBitmap(context,
									"filter/faceliftmap3.png"));
			filters.add(rectCurveFilter);
			break;
		case EYEBIGGER:
			if (faceLiftRects.size() == 0 || !adjustments.eyeBiggerEnabled) {
				filters.add(new BaseImageFilter());
				break;
			}
			IntQuad eyeBigger = (IntQuad) faceLiftRects.get(0);
			// The two points half an eye distance either side of the midpoint go in as pixel
			// coordinates, with the eye-bigger setting last.
			TwinPointWarpFilter twinPointWarpFilter = new TwinPointWarpFilter(
					width, height, eyeBigger.getFirst(), eyeBigger.getSecond(),
					eyeBigger.getThird(), eyeBigger.getFourth(),
					adjustments.getEyeBigger());
			twinPointWarpFilter.setWarpMaps(
					EncryptedAssetLoader
							.loadEncryptedBitmap(context,
									"filter/faceliftmap1.png"),
					EncryptedAssetLoader
							.loadEncryptedBitmap(context,
									"filter/faceliftmap2.png"));
			filters.add(twinPointWarpFilter);
			break;
		default:
			filters.add(new BaseImageFilter());
			break;
		}

		// A list of one pass or several is wrapped in a FilterChain, so the caller always gets a
		// chain.
		FilterChain filterChain = new FilterChain(filters);
		return filterChain;
	}
}
