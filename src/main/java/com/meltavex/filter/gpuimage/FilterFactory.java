/*
 * Assembles image-filter pipelines: each static factory method fills an ordered list of filter
 * objects, wires blend-style filters to earlier entries as their base and overlay inputs, and
 * wraps the list in a FilterChain or PresetFilterChain. The shared state is static: the
 * constructor stores the application context, and setBitmap stores the current image's width and
 * height. The factory methods read both to load resources and size filters, so an instance must be
 * constructed, and for size-dependent recipes setBitmap called, before filters are built.
 * createFilter picks a recipe by FilterType, then may append a diffuse step and a vignette layer,
 * with addBaseLayer and addVignetteLayer as shared building blocks. createAdjustedFilter turns the
 * enabled settings of an ImageAdjustments into a chain, and createPresetFilter builds chains of
 * preset filters.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;

import com.meltavex.filter.gpuimage.face.DermabrasionFilter;
import com.meltavex.filter.gpuimage.face.FaceMaskFilter;
import com.meltavex.filter.gpuimage.face.FaceWarpFilter;
import com.meltavex.filter.gpuimage.effect.AmaroFilter;
import com.meltavex.filter.gpuimage.effect.EarlybirdCurveFilter;
import com.meltavex.filter.gpuimage.effect.EarlybirdOverlayFilter;
import com.meltavex.filter.gpuimage.effect.F1977Filter;
import com.meltavex.filter.gpuimage.effect.FilterAssetLoader;
import com.meltavex.filter.gpuimage.effect.HudsonFilter;
import com.meltavex.filter.gpuimage.effect.ImageAdjustFilter;
import com.meltavex.filter.gpuimage.effect.MultiMapFilter;
import com.meltavex.filter.gpuimage.effect.NashvilleFilter;
import com.meltavex.filter.gpuimage.effect.RotationFilter;
import com.meltavex.filter.gpuimage.effect.ToastorCurveFilter;
import com.meltavex.filter.gpuimage.effect.ToastorFilter;
import com.meltavex.filter.gpuimage.effect.ToneMapFilter;
import com.meltavex.filter.gpuimage.effect.WaldenFilter;
import com.meltavex.filter.gpuimage.settings.CameraSettings;

import java.util.LinkedList;
import java.util.List;

/**
 * Instances hold a RenderEngine and the last bitmap, but every factory method below is static and
 * depends only on the static fields, so the values seen are those left by the most recent
 * constructor and setBitmap call.
 */
public class FilterFactory {
	private RenderEngine renderEngine;
	private Bitmap bitmap;
	/**
	 * Set by setBitmap to false for a bitmap wider than it is tall, and to true otherwise; being
	 * static, the last call wins across all instances.
	 */
	private static boolean portrait = true;
	/**
	 * Width and height of the last bitmap passed to setBitmap, 0 until it runs. Several recipes
	 * size filters from these values rather than from their input bitmap, so they reflect
	 * whichever image was set most recently.
	 */
	public static int imageWidth;
	public static int imageHeight;
	/**
	 * Stored by the constructor and read by createFilter, createBasicFilter and addBaseLayer to
	 * open raw resources, decode drawables and load assets. A FilterFactory must exist before
	 * those methods run, and a newer instance replaces the context for all callers.
	 */
	public static Context appContext;

	/**
	 * Publishes the context to the static field before creating the render engine, so later static
	 * factory calls use this context.
	 */
	public FilterFactory(Context context) {
		appContext = context;
		renderEngine = new RenderEngine(context);

	}

	/**
	 * Records the bitmap and copies its orientation and size into the static fields. A square
	 * bitmap counts as portrait. The result is true on every return.
	 */
	public boolean setBitmap(Bitmap bmp) {
		bitmap = bmp;
		if (bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
			portrait = false;
		} else {
			portrait = true;
		}
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		return true;
	}

	/**
	 * The chain order is fixed by the code below, not by the order the settings were changed in:
	 * the combined adjust filter first, then one single-purpose filter per enabled option. Each
	 * flag is checked on its own, so disabled options add nothing. The blur, vignette and focus
	 * stages read the static imageWidth and imageHeight.
	 */
	public static FilterProcessor createAdjustedFilter(
			ImageAdjustments imageAdjustparams) {

		FilterChain chain = null;
		List<BaseImageFilter> filters = new LinkedList<BaseImageFilter>();

		//adjust
		ImageAdjustFilter adjustFilter = new ImageAdjustFilter();
		//brightness
		if (imageAdjustparams.brightnessEnabled)
			adjustFilter.setBrightness(imageAdjustparams.getBrightness());

		//contrast
		if (imageAdjustparams.contrastEnabled)
			adjustFilter.setContrast(imageAdjustparams.getContrast());

		//saturation
		if (imageAdjustparams.saturationEnabled)
			adjustFilter.setSaturation(imageAdjustparams.getSaturation());

		//colorTemp
		if (imageAdjustparams.colorTempEnabled)
			adjustFilter.setTemperature(imageAdjustparams.getColorTemp());

		// fade
		if (imageAdjustparams.fadeEnabled)
			adjustFilter.setFade(imageAdjustparams.getFade());

		//lightShadow
		if (imageAdjustparams.lightShadowEnabled)
			adjustFilter.setVignette(imageAdjustparams.getLightShadow());
		
		//color shadow
		if (imageAdjustparams.colorShadowEnabled) {
			// The shadow tint's intensity and colour are set as a pair under one flag; the
			// highlight tint below follows the same pattern.
			adjustFilter.setTintShadowsIntensity(imageAdjustparams
					.getColorShadowStrength());
			adjustFilter.setTintShadowsColor(imageAdjustparams.getColorShadowRgb());
		}

		//color highlight
		if (imageAdjustparams.colorHighlightEnabled) {
			adjustFilter.setTintHighlightsIntensity(imageAdjustparams
					.getColorHighlightStrength());
			adjustFilter.setTintHighlightsColor(imageAdjustparams.getColorHighlightRgb());
		}
		

		// The adjust filter joins the chain even when every flag above is false, so the chain is
		// never empty; the filters added after it run in the order they are added.
		filters.add(adjustFilter);

		// highlight
		if (imageAdjustparams.highlightEnabled)
			filters.add(new OffsetFilter(imageAdjustparams.getHighlight()));
			
		//vibrance
		if (imageAdjustparams.shadowEnabled)
			filters.add(new VibranceFilter(imageAdjustparams.getShadow()));
		
		//sharpen
		if (imageAdjustparams.sharpenEnabled)
			filters.add(new GrainFilter(imageAdjustparams.getSharpen()));
		
		// dark corner
		if (imageAdjustparams.darkCornerEnabled) {
			// Dark corner reuses GammaFilter with a fixed gamma of 0.3; only the range comes from
			// the setting.
			GammaFilter gammaFilter = new GammaFilter();
			gammaFilter.setGamma(0.3f);
			gammaFilter.setRange(imageAdjustparams.getDarkCorner());
			filters.add(gammaFilter);
		}

		//Exposure
		if (imageAdjustparams.exposureEnabled)
			filters.add(new ToneFilter(imageAdjustparams.getExposure()));

		// rotate3D
		if (imageAdjustparams.rotate3dHorizontalEnabled)
		{
			// Four corners for a perspective warp, built from one value v. At v = 1.0 both
			// branches give the unit square (0,0), (1,0), (1,1), (0,1), so the warp changes
			// smoothly as v crosses 1.
			PointF []corner = new PointF[4];
			// For v of 1 or more, the right edge moves and the left stays put: v = 1.2 gives
			// corner[1] = (1.2, -0.2) and corner[2] = (1.2, 1.2).
			if (imageAdjustparams.getRotate3dHorizontal() >= 1.0f)
			{
				corner[0] = new PointF(0.0f, 0.0f);
				corner[1] = new PointF(imageAdjustparams.getRotate3dHorizontal(),1.0f - imageAdjustparams.getRotate3dHorizontal());
				corner[2] = new PointF(imageAdjustparams.getRotate3dHorizontal(), imageAdjustparams.getRotate3dHorizontal());
				corner[3] = new PointF(0.0f,1.0f);
			}
			else{
				// For v below 1 the left edge moves instead: v = 0.8 gives corner[0] = (-0.2,
				// -0.2) and corner[3] = (-0.2, 1.2).
				corner[0] = new PointF(imageAdjustparams.getRotate3dHorizontal() - 1.0f, imageAdjustparams.getRotate3dHorizontal() - 1.0f);
				corner[1] = new PointF(1.0f,0.0f);
				corner[2] = new PointF(1.0f,1.0f);
				corner[3] = new PointF(imageAdjustparams.getRotate3dHorizontal() - 1.0f,2.0f - imageAdjustparams.getRotate3dHorizontal());
			}
			filters.add(new PerspectiveFilter(corner));
		}

		// The vertical warp computes its corners with the same formulas as the horizontal one; the
		// difference is the pair of CurveSelectFilter entries added around it.
		if (imageAdjustparams.rotate3dVerticalEnabled)
		{
			PointF []corner = new PointF[4];
			if (imageAdjustparams.getRotate3dVertical() >= 1.0f)
			{
				corner[0] = new PointF(0.0f, 0.0f);
				corner[1] = new PointF(imageAdjustparams.getRotate3dVertical(),1.0f - imageAdjustparams.getRotate3dVertical());
				corner[2] = new PointF(imageAdjustparams.getRotate3dVertical(), imageAdjustparams.getRotate3dVertical());
				corner[3] = new PointF(0.0f,1.0f);
			}
			else{
				corner[0] = new PointF(imageAdjustparams.getRotate3dVertical() - 1.0f, imageAdjustparams.getRotate3dVertical() - 1.0f);
				corner[1] = new PointF(1.0f,0.0f);
				corner[2] = new PointF(1.0f,1.0f);
				corner[3] = new PointF(imageAdjustparams.getRotate3dVertical() - 1.0f,2.0f - imageAdjustparams.getRotate3dVertical());
			}

			// The warp sits between CurveSelectFilter(1) and CurveSelectFilter(0); keep the three
			// entries together and in this order when moving or removing this block.
			filters.add(new CurveSelectFilter(1));
			filters.add(new PerspectiveFilter(corner));
			filters.add(new CurveSelectFilter(0));
		}

		// TiltShift
		if (imageAdjustparams.isGammaEnabled()
				&& !imageAdjustparams.isLevelsEnabled()) {
			// Tilt shift is added only when gamma is enabled and levels is not; with both enabled,
			// neither this block nor the radial blur below is added.
			BaseImageFilter baseFilter = new BaseImageFilter();
			filters.add(baseFilter);
			// Both vignettes take the static image size. The inner one (mode 0) is added to the
			// list, but only the outer one (mode 1) is passed to the tilt shift as its overlay.
			VignetteFilter vignetteFilterInner = new VignetteFilter(5, 10.0f,
					FilterFactory.imageWidth, FilterFactory.imageHeight, 0,
					1.0f);
			filters.add(vignetteFilterInner);
			VignetteFilter vignetteFilterOuter = new VignetteFilter(5, 10.0f,
					FilterFactory.imageWidth, FilterFactory.imageHeight, 1,
					1.0f);
			filters.add(vignetteFilterOuter);

			TiltShiftFilter tiltShiftFilter = new TiltShiftFilter();
			tiltShiftFilter.setBlurRadius(0.3f);
			tiltShiftFilter.setBaseFilter(baseFilter);
			tiltShiftFilter.setOverlayFilter(vignetteFilterOuter);

			// The band is centred on the gamma value and reaches 0.15 of the gamma maximum to each
			// side: value 0.5 with maximum 1.0 gives topY 0.35 and bottomY 0.65.
			tiltShiftFilter.setTopY((imageAdjustparams.getGammaValue() - 0.15f
					* imageAdjustparams.getGammaMax()));
			tiltShiftFilter.setBottomY((imageAdjustparams.getGammaValue() + 0.15f
					* imageAdjustparams.getGammaMax()));

			filters.add(tiltShiftFilter);
		}

		// RadialBlur
		if (imageAdjustparams.isLevelsEnabled()
				&& !imageAdjustparams.isGammaEnabled()) {
			// Radial blur is the mirror case: levels enabled and gamma not. Its list layout
			// matches the tilt shift block, with a base filter and two vignettes ahead of the
			// blur.
			BaseImageFilter baseFilter = new BaseImageFilter();
			filters.add(baseFilter);
			VignetteFilter vignetteFilterInner = new VignetteFilter(5, 10.0f,
					FilterFactory.imageWidth, FilterFactory.imageHeight, 0,
					1.0f);
			filters.add(vignetteFilterInner);
			VignetteFilter vignetteFilterOuter = new VignetteFilter(5, 10.0f,
					FilterFactory.imageWidth, FilterFactory.imageHeight, 1,
					1.0f);
			filters.add(vignetteFilterOuter);

			RadialBlurFilter radialBlurFilter = new RadialBlurFilter();
			PointF center = new PointF();
			// The red and green levels settings become the blur centre's x and y.
			center.set(imageAdjustparams.getLevelsRed(),
					imageAdjustparams.getLevelsGreen());
			radialBlurFilter.setCenter(center);
			// Both radii grow with the blue level on a scale of 320 and differ by 20/320: blue 0.5
			// gives inner (40 + 100) / 320 = 0.4375 and outer (60 + 100) / 320 = 0.5, while blue 0
			// gives 0.125 and 0.1875.
			radialBlurFilter.setInnerRadius((40.0f + imageAdjustparams
					.getLevelsBlue() * 200) / 320.0f);
			radialBlurFilter.setOuterRadius((60.0f + imageAdjustparams
					.getLevelsBlue() * 200) / 320.0f);

			radialBlurFilter.setBaseFilter(baseFilter);
			radialBlurFilter.setOverlayFilter(vignetteFilterOuter);

			filters.add(radialBlurFilter);
		}

		// The rotate setting feeds a FocusFilter sized from the static image dimensions. It is
		// added last, so it follows every other enabled stage.
		if (imageAdjustparams.rotateEnabled) {
			FocusFilter focusFilter = new FocusFilter(
					imageAdjustparams.getRotate(), imageWidth, imageHeight);
			filters.add(focusFilter);
		}

		chain = new FilterChain(filters);

		return chain;
	}

	/**
	 * Wraps a single asset-loaded gradient filter, created from the given bitmap and inH, in a
	 * one-element chain. It reads appContext, so a FilterFactory must have been constructed first.
	 */
	public static FilterProcessor createBasicFilter(Bitmap inputImage, float inH) {

		FilterChain chain = null;
		List<BaseImageFilter> filters = new LinkedList<BaseImageFilter>();

		BaseImageFilter assetFilter = FilterAssetLoader.create(appContext,
				AssetGradientFilter.class, inputImage, inH);

		filters.add(assetFilter);
		chain = new FilterChain(filters);
		return chain == null ? new FilterProcessor() : chain;
	}

	/**
	 * create image filter.
	 */
	public static FilterProcessor createFilter(FilterType typeCode,
			Bitmap inputImage, int rotationCode, boolean autoOp, boolean flip,
			boolean diffuse, boolean vignette) {

		// The device model string is read once and checked by several recipes to choose between
		// variants for particular models.
		String phone = Build.MODEL;

		// The flip flag is stored in FaceRegionCache before the switch, so it is set even for
		// recipes that never touch faces.
		FaceRegionCache.setFlipped(flip);

		FilterChain chain = null;
		List<BaseImageFilter> filters = new LinkedList<BaseImageFilter>();

		// temp variable
		GrayscaleFilter grayscaleFilter;
		// Temporaries are declared outside the switch so many cases can assign them; each case
		// creates fresh instances.
		CurveFilter curveFilter;
		ColorCurveFilter colorCurveFilter;
		GrainFilter grainFilter;
		GammaFilter gammaFilter;
		BlackWhiteCurveFilter bwCurveFilter;
		BaseImageFilter baseFilter;
		ExposureFilter exposureFilter;
		BlendFilter blendFilter2;

		switch (typeCode) {
		// Grain, exposure, saturation and contrast run in sequence, then the curve at strength
		// 0.4. The final blend names contrastFilter as its base and curveFilter as its overlay,
		// both already in the list ahead of it.
		case HDR: {
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(1.0f);
			filters.add(grainFilter);

			exposureFilter = new ExposureFilter();
			exposureFilter.setExposure(0.1333f);
			filters.add(exposureFilter);

			SaturationFilter saturationFilter = new SaturationFilter();
			saturationFilter.setSaturation(0.93f);
			filters.add(saturationFilter);

			ContrastFilter contrastFilter = new ContrastFilter();
			contrastFilter.setContrast(1.2f);
			filters.add(contrastFilter);

			curveFilter = new CurveFilter();
			curveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.hdr_color_curve));
			curveFilter.setStrength(0.4f);
			filters.add(curveFilter);

			BlendFilter blendFilter0 = new BlendFilter();
			blendFilter0.setBaseFilter(contrastFilter);
			blendFilter0.setOverlayFilter(curveFilter);
			filters.add(blendFilter0);
		}
			break;

		// The gradient map loads from a drawable at strength 0.45 and is blended over the gamma
		// output; exposure, saturation, overlay, contrast and grain then follow in list order.
		case BEAMGRADIENT: {
			gammaFilter = new GammaFilter();
			gammaFilter.setRange(1.2f);
			filters.add(gammaFilter);

			BaseImageFilter gradientFilter = FilterAssetLoader.create(appContext,
					GradientMapFilter.class, R.drawable.beamgradientgradientmap,
					0.45f);
			filters.add(gradientFilter);

			BlendFilter blendFilter0 = new BlendFilter();
			blendFilter0.setBaseFilter(gammaFilter);
			blendFilter0.setOverlayFilter(gradientFilter);
			filters.add(blendFilter0);

			exposureFilter = new ExposureFilter();
			exposureFilter.setExposure(-0.0667f);
			filters.add(exposureFilter);

			SaturationFilter saturationFilter = new SaturationFilter();
			saturationFilter.setSaturation(1.2f);
			filters.add(saturationFilter);

			filters.add(FilterAssetLoader.create(appContext, OverlayFilter.class,
					R.drawable.beamgradientoverlaymap1));

			ContrastFilter contrastFilter = new ContrastFilter();
			contrastFilter.setContrast(1.3f);
			filters.add(contrastFilter);

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		// Three blend stages nest here: maskBlendFilter combines the gamma output with the mask
		// asset, blendFilter0 lays the gradient map over that, and blendFilter1 lays the curve
		// over blendFilter0, so each later blend names an earlier blend as its base.
		case DAWN: {
			gammaFilter = new GammaFilter();
			gammaFilter.setRange(1.2f);
			filters.add(gammaFilter);

			BaseImageFilter maskFilter = FilterAssetLoader.create(appContext,
					MaskBlendFilter.class, R.drawable.innermask);
			filters.add(maskFilter);

			MaskBlendFilter2 maskBlendFilter = new MaskBlendFilter2();
			maskBlendFilter.setBaseFilter(gammaFilter);
			maskBlendFilter.setOverlayFilter(maskFilter);
			filters.add(maskBlendFilter);

			BaseImageFilter gradientFilter = FilterAssetLoader.create(appContext,
					GradientMapFilter.class, R.drawable.dawngradientmap, 0.1f);
			filters.add(gradientFilter);

			BlendFilter blendFilter0 = new BlendFilter();
			blendFilter0.setBaseFilter(maskBlendFilter);
			blendFilter0.setOverlayFilter(gradientFilter);
			filters.add(blendFilter0);

			curveFilter = new CurveFilter();
			curveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.dawn_color_curve));
			curveFilter.setStrength(0.3f);
			filters.add(curveFilter);

			BlendFilter blendFilter1 = new BlendFilter();
			blendFilter1.setBaseFilter(blendFilter0);
			blendFilter1.setOverlayFilter(curveFilter);
			filters.add(blendFilter1);

			exposureFilter = new ExposureFilter();
			exposureFilter.setExposure(0.2667f);
			filters.add(exposureFilter);

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		// Unlike DAWN, there is no gamma step, and maskBlendFilter gets only an overlay, no base
		// filter.
		case MIDWAY: {
			BaseImageFilter maskFilter = FilterAssetLoader.create(appContext,
					MaskBlendFilter.class, R.drawable.innermask);
			filters.add(maskFilter);

			// mask blend is only used as blend base, not added to the chain
			MaskBlendFilter2 maskBlendFilter = new MaskBlendFilter2();
			maskBlendFilter.setOverlayFilter(maskFilter);

			BaseImageFilter gradientFilter = FilterAssetLoader.create(appContext,
					GradientMapFilter.class, R.drawable.midwaygradientmap, 0.3f);
			filters.add(gradientFilter);

			BlendFilter blendFilter0 = new BlendFilter();
			blendFilter0.setBaseFilter(maskBlendFilter);
			blendFilter0.setOverlayFilter(gradientFilter);
			filters.add(blendFilter0);

			curveFilter = new CurveFilter();
			curveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.midway_color_curve));
			curveFilter.setStrength(0.3f);
			filters.add(curveFilter);

			BlendFilter blendFilter1 = new BlendFilter();
			blendFilter1.setBaseFilter(blendFilter0);
			blendFilter1.setOverlayFilter(curveFilter);
			filters.add(blendFilter1);

			exposureFilter = new ExposureFilter();
			exposureFilter.setExposure(0.16f);
			filters.add(exposureFilter);

			SaturationFilter saturationFilter = new SaturationFilter();
			saturationFilter.setSaturation(1.07f);
			filters.add(saturationFilter);

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case STARLIGHT: {
			gammaFilter = new GammaFilter();
			gammaFilter.setRange(1.2f);
			// On a device whose model string contains the listed name, the gamma filter is still
			// created but is left out of the list.
			if (!phone.contains("HTC S720e")) {
				filters.add(gammaFilter);
			}

			exposureFilter = new ExposureFilter();
			exposureFilter.setExposure(0.1667f);
			filters.add(exposureFilter);

			colorCurveFilter = new ColorCurveFilter();
			colorCurveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.starlight_color_curve));
			filters.add(colorCurveFilter);

			BaseImageFilter colorMapFilter0 = FilterAssetLoader.create(appContext,
					GradientMapFilter.class, R.drawable.starlightgradientmap,
					0.2f);
			filters.add(colorMapFilter0);

			// blendFilter2 lays the gradient map over the colour curve output; the two map layers
			// and the grain follow it.
			blendFilter2 = new BlendFilter();
			blendFilter2.setBaseFilter(colorCurveFilter);
			blendFilter2.setOverlayFilter(colorMapFilter0);
			filters.add(blendFilter2);

			// createVariant loads the first soft-light map and create loads the overlay map; both
			// take drawable ids.
			filters.add(FilterAssetLoader.createVariant(appContext, SoftLightFilter.class,
					R.drawable.starlightoverlaymap1, 1.0f));

			filters.add(FilterAssetLoader.create(appContext, OverlayFilter.class,
					R.drawable.starlightoverlaymap2));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case FLEETINGTIME: {
			gammaFilter = new GammaFilter();
			gammaFilter.setRange(1.2f);
			// The same model check as STARLIGHT decides whether the gamma filter joins the list.
			if (!phone.contains("HTC S720e")) {
				filters.add(gammaFilter);
			}

			// BaseImageFilter entries are added at three points in this recipe, and no blend in it
			// refers to any of them; their positions in the list are part of the recipe.
			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			BaseImageFilter colorMapFilter0 = FilterAssetLoader.create(appContext,
					MaskBlendFilter.class, R.drawable.innermask);
			filters.add(colorMapFilter0);

			MaskBlendFilter2 finalFilter3 = new MaskBlendFilter2();
			finalFilter3.setBaseFilter(gammaFilter);
			finalFilter3.setOverlayFilter(colorMapFilter0);
			filters.add(finalFilter3);

			exposureFilter = new ExposureFilter();
			exposureFilter.setExposure(0.18f);
			filters.add(exposureFilter);

			SaturationFilter saturationFilter = new SaturationFilter();
			saturationFilter.setSaturation(1.07f);
			filters.add(saturationFilter);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			curveFilter = new CurveFilter();
			curveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.fleetingtime_color_curve));
			curveFilter.setStrength(0.61f);
			filters.add(curveFilter);

			// fs3 blends the curve over the saturation output, and blendFilter0 then lays the
			// second gradient map over fs3.
			BlendFilter fs3 = new BlendFilter();
			fs3.setBaseFilter(saturationFilter);
			fs3.setOverlayFilter(curveFilter);

			filters.add(fs3);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			BaseImageFilter colorMapFilter1 = FilterAssetLoader.create(appContext,
					GradientMapFilter.class,
					R.drawable.fleetingtimegradientmap, 0.2f);
			filters.add(colorMapFilter1);

			BlendFilter blendFilter0 = new BlendFilter();
			blendFilter0.setBaseFilter(fs3);
			blendFilter0.setOverlayFilter(colorMapFilter1);

			filters.add(blendFilter0);

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		// Many asset-based recipes from here on share one shape: one or more filters built by
		// FilterAssetLoader from files under filter/, then a GrainFilter at intensity 0.4.
		case YEARS: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/cl_sl_vi_ad_map.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;
		// The two ColorMapFilter entries use the same loader with integer arguments 10 and 92,
		// passed as given, and both run after the black-and-white curve.
		case INKWELL:
		{
			filters.add(FilterAssetLoader.createVariant(appContext, HueOverlayFilter.class,
					"filter/blackwhitestyle_hue3_v10.png"));

			bwCurveFilter = new BlackWhiteCurveFilter();
			bwCurveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.bws_cc7_v10));
			filters.add(bwCurveFilter);

			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/bmapfix.png", 10));

			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/cmap301.png", 92));

			filters.add(FilterAssetLoader.create(appContext, OverlayFilter.class,
					"filter/bws_sb9_10_v10.png"));

			filters.add(FilterAssetLoader.create(appContext,
					BlackboardFilter.class, "filter/bws_blackboard.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case JUNO: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/ins_juno_map.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case DUSK: {
			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/cmap301.png", 21));

			BaseImageFilter colorMapFilter35 = FilterAssetLoader.createVariant(appContext,
					GradientMapFilter.class, "filter/duskgradientmap1.png",
					0.5f);
			filters.add(colorMapFilter35);

			ColorCurveFilter colorCurveFilter13 = new ColorCurveFilter();
			colorCurveFilter13.setCurve(appContext.getResources()
					.openRawResource(R.raw.dusk_cc25_0122));
			filters.add(colorCurveFilter13);

			ColorCurveFilter colorCurveFilter14 = new ColorCurveFilter();
			colorCurveFilter14.setCurve(appContext.getResources()
					.openRawResource(R.raw.dusk_cc28_0122));
			filters.add(colorCurveFilter14);

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case MAYPAIR:

		{

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.MayPairFilter.class,
					"filter/ins_maypair_glowfield.png",
					"filter/ins_maypair_overlaymap100.png",
					"filter/ins_maypair_coloroverlay.png",
					"filter/ins_maypair_colorgradient.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case VALENCIA: {

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.ValenciaFilter.class,
					"filter/valenciamap.png", "filter/valenciagradientmap.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case PERPETUA: {

			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/cl_sl_vi_perpetua_map.png"));

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.PerpetuaFilter.class,
					"filter/cl_sl_vi_perpetua_overlay_map.png",
					"filter/ins_vignette_map.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case LUDWIG: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/cl_sl_vi_ld_map.png"));

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.VignetteMapFilter.class,
					"filter/ins_vignette_map.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case SLUMBER: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/cl_sl_vi_map.png"));

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.VignetteMapFilter.class,
					"filter/ins_vignette_map.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case SUTRO: {
			filters.add(FilterAssetLoader.create(appContext,
					MultiMapFilter.class, "filter/vignettemap.png",
					"filter/sutrometal.png", "filter/softlight.png",
					"filter/sutroedgeburn.png", "filter/sutrocurves.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case CREMA: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/cl_sl_vi_cr_map.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;
		case REYES: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/ins_reyes_map.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case LINHOF: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/linhofmap.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case LARK: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/ins_lark_map.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case SHARPEN: {
			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.SharpenFilter.class,
					"filter/hudsonbackground1.png", "filter/overlaymap1.png",
					"filter/hudsonmap1.png"

			));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case CITYLIGHT: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/city_light_map.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		// Without an input bitmap the three CMYK adjustments and the trailing grain are skipped,
		// leaving curve, levels and soft light. With a bitmap all seven stages run.
		case MOJITO: {
			if (inputImage != null) {
				filters.add(new CmykAdjustFilter(9, 0, -7, 13, -4, 1));
				filters.add(new CmykAdjustFilter(8, 0, -5, -3, -9, 3));
				filters.add(new CmykAdjustFilter(7, 0, 100, 4, -58, 5));
			}

			colorCurveFilter = new ColorCurveFilter();
			colorCurveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.mojito_cc_0122));
			filters.add(colorCurveFilter);

			ColorLevelsFilter levelsFilter = new ColorLevelsFilter();
			levelsFilter.setGamma(1.14f);
			filters.add(levelsFilter);

			filters.add(FilterAssetLoader.create(appContext, SoftLightFilter.class,
					"filter/mojito_sl_0122.png", 1.0f));

			if (inputImage != null) {
				grainFilter = new GrainFilter();
				grainFilter.setIntensity(0.4f);
				filters.add(grainFilter);
			}
		}
			break;

		// This recipe reads the input bitmap's size and average brightness directly, so inputImage
		// must be non-null here, unlike MOJITO, which checks it.
		case CARTOONSKY: {
			int width = inputImage.getWidth();
			int height = inputImage.getHeight();
			float brightness = GPUImageNativeLibrary.GetAvgBrightness(inputImage);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);
			filters.add(new BaseImageFilter());

			filters.add(new VignetteFilter(1, 1.0f, width, height, 0, 1.0f));
			filters.add(new VignetteFilter(1, 1.0f, width, height, 1, 1.0f));

			CartoonEdgeFilter edgeFilter = new CartoonEdgeFilter(width, height,
					1.5f, 20.0f);
			filters.add(edgeFilter);

			EdgeBlendFilter edgeBlendFilter = new EdgeBlendFilter(1.0f);
			edgeBlendFilter.setBaseFilter(baseFilter);
			edgeBlendFilter.setOverlayFilter(edgeFilter);
			filters.add(edgeBlendFilter);

			filters.add(new BaseImageFilter());

			// The average brightness is divided by 255, so an average of 127.5 gives an argument
			// of 0.5.
			LuminanceFilter luminanceFilter = new LuminanceFilter(brightness / 255.0f);
			filters.add(luminanceFilter);

			// The sky filter takes the edge blend as its base and the luminance filter as its
			// overlay. It also receives a cloud bitmap that is decoded from resources on every
			// call.
			CloudSkyFilter skyFilter = new CloudSkyFilter(1.0f, width, height);
			skyFilter.setBaseFilter(edgeBlendFilter);
			skyFilter.setCloudBitmap(BitmapFactory.decodeResource(
					appContext.getResources(), R.drawable.cartoon_cloud_small_reverse));
			skyFilter.setOverlayFilter(luminanceFilter);
			filters.add(skyFilter);

			SaturationAdjustFilter saturationAdjustFilter = new SaturationAdjustFilter();
			saturationAdjustFilter.setSaturation(0.2f);
			filters.add(saturationAdjustFilter);

			colorCurveFilter = new ColorCurveFilter();
			colorCurveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.cartoon_curve1));
			filters.add(colorCurveFilter);

			ColorCurveFilter colorCurveFilter2 = new ColorCurveFilter();
			colorCurveFilter2.setCurve(appContext.getResources().openRawResource(
					R.raw.cartoon_curve2));
			filters.add(colorCurveFilter2);
		}
			break;

		case COLORMAP: {
			colorCurveFilter = new ColorCurveFilter();
			colorCurveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.cp_curve2));
			filters.add(colorCurveFilter);

			filters.add(new HueSaturationFilter(0.0f, 0.0f, 0.0f, -31.0f, 0.0f,
					0.0f, 0.0f));
			filters.add(new ColorLevelsFilter(1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.61f));
			filters.add(new SelectiveColorFilter(0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, 36.0f));

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			// The tone map uses the base filter added just before it as its base, and it gets
			// three map bitmaps decoded from resources on each call. Its nine integer parameters
			// are passed as given.
			ToneMapFilter toneMapFilter = new ToneMapFilter(3, 2, 3, 16, -4, -16,
					9, 5, -4);
			toneMapFilter.setBaseFilter(baseFilter);
			toneMapFilter.setMapBitmaps(
					BitmapFactory.decodeResource(appContext.getResources(),
							R.drawable.cb_mapb0),
					BitmapFactory.decodeResource(appContext.getResources(),
							R.drawable.cb_map_1),
					BitmapFactory.decodeResource(appContext.getResources(),
							R.drawable.cb_mapb2));
			filters.add(toneMapFilter);

			SaturationAdjustFilter saturationAdjustFilter = new SaturationAdjustFilter();
			saturationAdjustFilter.setSaturation(0.05f);
			filters.add(saturationAdjustFilter);

			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/bmapfix.png", 6));
			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/cmap301.png", 86));

			ColorCurveFilter colorCurveFilter2 = new ColorCurveFilter();
			colorCurveFilter2.setCurve(appContext.getResources().openRawResource(
					R.raw.cp_curve3));
			filters.add(colorCurveFilter2);

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		// The two colour maps and three curves are always added; the four CMYK adjustments and the
		// grain need an input bitmap.
		case MUMU: {
			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/bmapfix.png", -10));
			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/cmap301.png", 13));

			colorCurveFilter = new ColorCurveFilter();
			colorCurveFilter.setCurve(appContext.getResources().openRawResource(
					R.raw.mm_curve1));
			filters.add(colorCurveFilter);

			ColorCurveFilter colorCurveFilter2 = new ColorCurveFilter();
			colorCurveFilter2.setCurve(appContext.getResources().openRawResource(
					R.raw.mm_curve4));
			filters.add(colorCurveFilter2);

			ColorCurveFilter colorCurveFilter3 = new ColorCurveFilter();
			colorCurveFilter3.setCurve(appContext.getResources().openRawResource(
					R.raw.mm_curve5));
			filters.add(colorCurveFilter3);

			if (inputImage != null) {
				filters.add(new CmykAdjustFilter(9, 0, 0, 0, -2, -1));
				filters.add(new CmykAdjustFilter(8, 0, -2, 0, 3, 0));
				filters.add(new CmykAdjustFilter(3, 0, 0, 0, -21, 1));
				filters.add(new CmykAdjustFilter(2, 0, -5, 0, 0, -1));

				grainFilter = new GrainFilter();
				grainFilter.setIntensity(0.4f);
				filters.add(grainFilter);
			}
		}
			break;

		// Curves here are opened through RequestTask.openRaw rather than the
		// Resources.openRawResource call used in the earlier recipes.
		case HIGHCONTRASTGRAY: {
			filters.add(new GrayscaleFilter());

			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/cmap301.png", 70));

			colorCurveFilter = new ColorCurveFilter();
			colorCurveFilter.setCurve(RequestTask.openRaw(appContext,
					R.raw.hcg_curve2b));
			filters.add(colorCurveFilter);

			ColorCurveFilter colorCurveFilter2 = new ColorCurveFilter();
			colorCurveFilter2.setCurve(RequestTask.openRaw(appContext,
					R.raw.hcg_curve3b));
			filters.add(colorCurveFilter2);

			filters.add(FilterAssetLoader.create(appContext, SoftLightFilter.class,
					"filter/hcg_noise1.png", 1.0f));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case AFTERGLOW: {
			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.AfterglowFilter.class,
					"filter/earlybirdcurves.png", "filter/earlybirdoverlaymap.png",
					"filter/vignettemap.png", "filter/earlybirdblowout.png",
					"filter/earlybirdmap.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		case ELEGANT: {
			filters.add(FilterAssetLoader.create(appContext, MapOverlayFilter.class,
					"filter/elegant_map.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);
		}
			break;

		 // curveFilter is reassigned for the second curve after the first instance is already in
		 // the list, so both curves run, each at full strength 1.0.
		 case TIMEMACHINE: {
		 filters.add(FilterAssetLoader.createVariant(appContext, SoftLightFilter.class,
		 R.drawable.timemachine_innermask1_70_12_11,1.0f));
		 curveFilter = new CurveFilter();
		 curveFilter.setCurve(appContext.getResources().openRawResource(
		 R.raw.timemachine_color_curve19_12_11));
		 curveFilter.setStrength(1.0f);
		 filters.add(curveFilter);
		
		 filters.add(FilterAssetLoader.createVariant(appContext, SoftLightFilter.class,
		 R.drawable.timemachine_innermask2_12_11,1.0f));
		 curveFilter = new CurveFilter();
		 curveFilter.setCurve(appContext.getResources().openRawResource(
		 R.raw.timemachine_color_curve17_12_11));
		 curveFilter.setStrength(1.0f);
		 filters.add(curveFilter);
		
		 GlowFilter glowFilter0 = new GlowFilter();
		 glowFilter0.setVibrance(0.04f);
		 filters.add(glowFilter0);
		
		 filters.add(FilterAssetLoader.create(appContext, OverlayFilter.class,
		 R.drawable.timemachine_innermask3_80_4_29));
		
		 grainFilter = new GrainFilter();
		 grainFilter.setIntensity(0.4f);
		 filters.add(grainFilter);
		 }
		 break;

		 // Three curve filters at strength 1.0 follow the blackboard layer. The grain here is 0.5
		 // instead of the 0.4 used in the neighbouring recipes.
		 case POLISH: {
		 filters.add(FilterAssetLoader.create(appContext, BlackboardFilter.class,
		 "filter/years_innermask60.png"));
		 curveFilter = new CurveFilter();
		 curveFilter.setCurve(appContext.getResources().openRawResource(
		 R.raw.years_color_curve15_12_11));
		 curveFilter.setStrength(1.0f);
		 filters.add(curveFilter);
		 curveFilter = new CurveFilter();
		 curveFilter.setCurve(appContext.getResources().openRawResource(
		 R.raw.years_color_curve15c_12_11));
		 curveFilter.setStrength(1.0f);
		 filters.add(curveFilter);
		 curveFilter = new CurveFilter();
		 curveFilter.setCurve(appContext.getResources().openRawResource(
		 R.raw.years_color_curve14_12_11));
		 curveFilter.setStrength(1.0f);
		 filters.add(curveFilter);
		 grainFilter = new GrainFilter();
		 grainFilter.setIntensity(0.5f);
		 filters.add(grainFilter);
		 }
		 break;

		 case BLACKWHITESTYLE: {
		 grayscaleFilter = new GrayscaleFilter();
		 filters.add(grayscaleFilter);

		 bwCurveFilter = new BlackWhiteCurveFilter();
		 bwCurveFilter.setCurve(appContext.getResources().openRawResource(
		 R.raw.blackwhitestyle_color_curve));
		 filters.add(bwCurveFilter);
		
		 exposureFilter = new ExposureFilter();
		 exposureFilter.setExposure(0.05f);
		 filters.add(exposureFilter);
		
		 SaturationFilter saturationFilter = new SaturationFilter();
		 saturationFilter.setSaturation(1.36f);
		 filters.add(saturationFilter);
		
		 filters.add(FilterAssetLoader.create(appContext, OverlayFilter.class,
		 R.drawable.blackwhitestyleoverlaymap1));
		
		 filters.add(FilterAssetLoader.create(appContext,
		 BlackboardFilter.class, R.drawable.blackwhitestyleoverlaymap2));
		
		 grainFilter = new GrainFilter();
		 grainFilter.setIntensity(0.4f);
		 filters.add(grainFilter);
		 }
		 break;

		case XPROII:
		{

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.XproFilter.class,
					"filter/lomomap.png", "filter/vignette_lomomap.png"));

			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case HEFE:
		{

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.HefeFilter.class,
					"filter/edgeburn.png", "filter/hefemap9.png",
					"filter/hefegradientmap.png", "filter/hefesoftlight.png",
					"filter/hefemetal256.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		case RISE:
		{

			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.RiseFilter.class,
					"filter/blackboard256.png", "filter/overlaymap1.png",
					"filter/risemap.png"));
			grainFilter = new GrainFilter();
			grainFilter.setIntensity(0.4f);
			filters.add(grainFilter);

		}
			break;

		// Uses the same RiseFilter assets as RISE, but a ColorMapFilter with -10 takes the place
		// of the grain.
		case RISE2:
		{
			filters.add(FilterAssetLoader.create(appContext,
					com.meltavex.filter.gpuimage.effect.RiseFilter.class,
					"filter/blackboard256.png", "filter/overlaymap1.png",
					"filter/risemap.png"));
			filters.add(FilterAssetLoader.create(appContext, ColorMapFilter.class,
					"filter/bmapfix.png", -10));

		}
			break;
		// Without an input bitmap, the recipe assumes 10 faces and the static image size. With
		// one, it runs face detection and uses the bitmap's own size.
		case FACE: {
			int faces = 10;
			int width = FilterFactory.imageWidth;
			int height = FilterFactory.imageHeight;

			if (inputImage != null) {
				faces = detectFaces(inputImage);
				width = inputImage.getWidth();
				height = inputImage.getHeight();
			}

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			// fs0 is both a chain entry and the base of the face warp added last, and the mask
			// filter is the warp's overlay.
			ColorMapFilter fs0 = new ColorMapFilter();
			fs0.setBaseFilter(baseFilter);
			fs0.setMapBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext,
					"filter/bmapfix.png"));
			fs0.setMapSource(com.meltavex.filter.gpuimage.face.FaceDetector.defaultMap);
			filters.add(fs0);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			filters.add(new com.meltavex.filter.gpuimage.face.SkinSmoothFilter(width,
					height));

			filters.add(new com.meltavex.filter.gpuimage.face.FaceOverlayFilter(width,
					height));

			FaceMaskFilter faceMaskFilter = new FaceMaskFilter(width, height);

			filters.add(faceMaskFilter);

			// 2f / 100.0f evaluates to 0.02, the same second argument used by the other
			// dermabrasion-style filters in this file.
			FaceWarpFilter faceWarpFilter = new FaceWarpFilter(faces, 2f / 100.0f,
					width, height);

			faceWarpFilter.setBaseFilter(fs0);
			faceWarpFilter.setOverlayFilter(faceMaskFilter);
			faceWarpFilter.setParamBitmap(EncryptedAssetLoader.loadEncryptedBitmap(
					appContext, "filter/paraarray.png"));

			filters.add(faceWarpFilter);

		}
			break;

		case SINGLECHANNEL:
			filters.add(new SingleChannelFilter());
			break;
		// CARTOONSKETCH and MOSAIC size their filters from the static imageWidth and imageHeight,
		// so setBitmap must have run for them.
		case CARTOONSKETCH:
			filters.add(new CartoonEdgeFilter(FilterFactory.imageWidth,
					FilterFactory.imageHeight, 1.0f, 15.0f));
			break;
		case MOSAIC:
			filters.add(new MosaicFilter(imageWidth, imageHeight));
			break;
		case MAGIC_MIRROR:
			filters.add(new SineWaveFilter());
			break;
		// Uses a fixed first argument of 4 and the static image size, and it loads the same
		// parameter bitmap as addBaseLayer.
		case DERMABRASION_SIMPLIFIED: {
			DermabrasionFilter dermabrasionFilter = new DermabrasionFilter(4,
					2f / 100.0f, imageWidth, imageHeight);
			dermabrasionFilter.setParamBitmap(EncryptedAssetLoader.loadEncryptedBitmap(
					appContext, "filter/paraarray.png"));

			filters.add(dermabrasionFilter);
		}
			break;
		case COOLWARM:
			// A flipped image adds 180 to the rotation code and wraps at 360, so 90 becomes 270,
			// 180 becomes 0 and 270 becomes 90. Any code other than 90, 180 or 270 falls to the
			// default rotation.
			switch (flip ? (rotationCode + 180) % 360 : rotationCode) {
			case 90:
				filters.add(new RotationFilter(1));
				break;

			case 180:
				filters.add(new RotationFilter(2));
				break;

			case 270:
				filters.add(new RotationFilter(3));
				break;

			default:
				filters.add(new RotationFilter());
				break;
			}
			break;
		// Unlike COOLWARM, flip does not change the rotation code here. Codes 90, 180 and 270 map
		// to modes 1 to 3, and any other value maps to mode 0.
		case MIRROR:
			switch (rotationCode) {
			case 90:
				filters.add(new MirrorFilter(1));
				break;

			case 180:
				filters.add(new MirrorFilter(2));
				break;

			case 270:
				filters.add(new MirrorFilter(3));
				break;

			default:
				filters.add(new MirrorFilter(0));
				break;
			}
			break;
		// Each R-series recipe starts with addBaseLayer, so it inherits the dermabrasion, CMYK and
		// grain steps before its own curves.
		case R001:
		{
			addBaseLayer(filters);
			CurveFilter fs1 = new CurveFilter();
			fs1.setCurve(RequestTask.openRaw(appContext,
					R.raw.r001c9b));
			fs1.setStrength(0.5f);
			filters.add(fs1);
			// fs1 is reassigned after its first instance was added, so two curves run: the first
			// at half strength, the second at full.
			fs1 = new CurveFilter();
			fs1.setCurve(RequestTask.openRaw(appContext,
					R.raw.r001c10b));
			fs1.setStrength(1.0f);
			filters.add(fs1);

		}
			break;

		case R101:
		{
			addBaseLayer(filters);
			CurveFilter fs1 = new CurveFilter();
			fs1.setCurve(RequestTask.openRaw(appContext,
					R.raw.r101c8b));
			fs1.setStrength(1.0f);
			filters.add(fs1);
		}
			break;

		case R201: {
			addBaseLayer(filters);
			CurveFilter fs0 = new CurveFilter();
			fs0.setCurve(RequestTask.openRaw(appContext, R.raw.r201c1b));
			fs0.setStrength(1.0f);
			filters.add(fs0);
			SaturationAdjustFilter fs1 = new SaturationAdjustFilter();
			// On a model matching the listed string, only a saturation adjustment of 0.1 is added.
			// Elsewhere, a saturation table filter with 30 and its table bitmap comes first, then
			// the adjustment at 0.05.
			if (phone.contains("MI 3")) {
				fs1.setSaturation(0.1f);
				filters.add(fs1);
			}else {
				SaturationTableFilter fsb = new SaturationTableFilter(30);
				fsb.setTableBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext, "filter/naturalsaturationtableb.png"));
				filters.add(fsb);
				fs1.setSaturation(0.05f);		
				filters.add(fs1);
			}
			CurveFilter fs2 = new CurveFilter();
			fs2.setCurve(RequestTask.openRaw(appContext, R.raw.r201c2b));
			fs2.setStrength(1.0f);
			filters.add(fs2);
		}
			break;

		case R301: {
			addBaseLayer(filters);
			CurveFilter fs0 = new CurveFilter();
			fs0.setCurve(RequestTask.openRaw(appContext,
					R.raw.r301c1b));
			fs0.setStrength(1.0f);
			filters.add(fs0);
			SaturationAdjustFilter fs1 = new SaturationAdjustFilter();
			// Same device split as R201, followed by two full-strength curves.
			if (phone.contains("MI 3")) {
				fs1.setSaturation(0.1f);
				filters.add(fs1);
			}else {
				SaturationTableFilter fsb = new SaturationTableFilter(30);
				fsb.setTableBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext, "filter/naturalsaturationtableb.png"));
				filters.add(fsb);
				fs1.setSaturation(0.05f);		
				filters.add(fs1);
			}
			CurveFilter fs2 = new CurveFilter();
			fs2.setCurve(RequestTask.openRaw(appContext,
					R.raw.r301c2b));
			fs2.setStrength(1.0f);
			filters.add(fs2);
			CurveFilter fs3 = new CurveFilter();
			fs3.setCurve(RequestTask.openRaw(appContext,
					R.raw.r301c3b));
			fs3.setStrength(1.0f);
			filters.add(fs3);

		}
			break;

		case R401:
		{
			addBaseLayer(filters);
			CurveFilter fs0 = new CurveFilter();
			fs0.setCurve(RequestTask.openRaw(appContext ,
					R.raw.r401c6b));
			fs0.setStrength(0.5f);
			filters.add(fs0);
		}
			break;

		case R501:
		{
			addBaseLayer(filters);
			CurveFilter fs1 = new CurveFilter();
			fs1.setCurve(RequestTask.openRaw(appContext,
					R.raw.r501c7b));
			fs1.setStrength(1.0f);
			filters.add(fs1);
		}
			break;

		case R901: {
			addBaseLayer(filters);
			// The device split chooses between a saturation adjustment of -0.4 and a table filter
			// with -50; grayscale and a half-strength curve follow either way.
			if (phone.contains("MI 3")) {
				filters.add(new SaturationAdjustFilter(-0.4f));
			}else {
				SaturationTableFilter fs = new SaturationTableFilter(-50);
				fs.setTableBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext, "filter/naturalsaturationtableb.png"));
				filters.add(fs);
			}
			filters.add(new GrayscaleFilter());
			CurveFilter fs0 = new CurveFilter();
			fs0.setCurve(RequestTask.openRaw(appContext, R.raw.r901c5b));
			fs0.setStrength(0.5f);
			filters.add(fs0);
		}
			break;

		case R102: {
			addBaseLayer(filters);
			if (phone.contains("MI 3")) {
				filters.add(new SaturationAdjustFilter(-0.27f));
			}else {
				SaturationTableFilter fs = new SaturationTableFilter(-30);
				fs.setTableBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext, "filter/naturalsaturationtableb.png"));
				filters.add(fs);
			}
			CurveFilter fs0 = new CurveFilter();
			fs0.setCurve(RequestTask.openRaw(appContext, R.raw.r102c8b));
			fs0.setStrength(0.5f);
			filters.add(fs0);
		}
			break;

		// The cases from here to R303 have no braces, so their locals share the switch block's
		// scope. That is why later cases use the distinct names fs6, fs7 and fs8 instead of
		// declaring fs0 again.
		case R202:
			addBaseLayer(filters);
			CurveFilter fs0 = new CurveFilter();
			fs0.setCurve(RequestTask.openRaw(appContext, R.raw.r202c3b));
			fs0.setStrength(1.0f);
			filters.add(fs0);
			// The blackboard overlay bitmap is set directly at strength 0.3 instead of going
			// through FilterAssetLoader.
			BlackboardFilter fs3 = new BlackboardFilter();
			fs3.setOverlayBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext,
					"filter/r202cf1.png"));
			fs3.setStrength(0.3f);

			filters.add(fs3);

			filters.add(FilterAssetLoader.create(appContext, SoftLightFilter.class,
					"filter/r202cf2.png", 0.3f));

			break;

		case R302:
			addBaseLayer(filters);
			CurveFilter fs6 = new CurveFilter();
			fs6.setCurve(RequestTask.openRaw(appContext,
					R.raw.r302c6b));
			fs6.setStrength(0.5f);
			filters.add(fs6);
			break;

		case R402:
			addBaseLayer(filters);
			CurveFilter fs7 = new CurveFilter();
			fs7.setCurve(RequestTask
					.openRaw(appContext, R.raw.r402c4b));
			fs7.setStrength(1.0f);
			filters.add(fs7);
			filters.add(FilterAssetLoader.create(appContext, BlackboardFilter.class,
					"filter/r402cf2.png"));
			filters.add(FilterAssetLoader.create(appContext, BlackboardFilter.class,
					"filter/r402cf2c.png"));
			filters.add(FilterAssetLoader.create(appContext, BlendFilter.class,
					"filter/r402gf1.png"));
			break;

		case R303:
			addBaseLayer(filters);
			CurveFilter fs8 = new CurveFilter();
			fs8.setCurve(RequestTask.openRaw(appContext,
					R.raw.r303c1b));
			fs8.setStrength(1.0f);
			filters.add(fs8);
			break;

		// (int) (Math.random() * 3) is 0, 1 or 2 because Math.random() stays below 1.0, so exactly
		// one of the three overlays is set.
		case C001:
			RandomOverlayFilter randomOverlayFilter = new RandomOverlayFilter();
			int tmp = (int) (Math.random() * 3);
			if (tmp == 0) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c1d01));
			}
			if (tmp == 1) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c1d02));
			}
			if (tmp == 2) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c1d03));
			}
			filters.add(randomOverlayFilter);

			break;
		case C002:
			// randomOverlayFilter and tmp were declared under C001 but are in scope for the whole
			// switch; C002 and C003 assign them before use, which Java accepts.
			randomOverlayFilter = new RandomOverlayFilter();
			tmp = (int) (Math.random() * 3);
			if (tmp == 0) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c2d01));
			}
			if (tmp == 1) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c2d02));
			}
			if (tmp == 2) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c2d03));
			}
			filters.add(randomOverlayFilter);

			break;
		case C003:
			randomOverlayFilter = new RandomOverlayFilter();
			tmp = (int) (Math.random() * 3);
			if (tmp == 0) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c3d01));
			}
			if (tmp == 1) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c3d02));
			}
			if (tmp == 2) {
				randomOverlayFilter.setOverlayBitmap(BitmapFactory
						.decodeResource(appContext.getResources(),
								R.drawable.c3d03));
			}
			filters.add(randomOverlayFilter);

			break;
		// Builds three ChristmasBorderFilter layers: a hat placed from face data, then a top and a
		// bottom border strip, with a BaseImageFilter after each of the first two. Placement
		// depends on rotationCode and flip.
		case MERRY:

		{

			// rectsInfo is the hat rectangle handed to setRect; its four entries are fractions of
			// the image size.
			float[] rectsInfo = new float[4];
			// Saved face data arrives as a comma-separated string from CameraSettings, and each
			// parsed number overwrites the matching index of faceRect.
			String scaleString = new CameraSettings(appContext).getFaceData();
			int hatnum = new CameraSettings(appContext).getHat();
			float[] faceRect = FaceRegionCache.getFaceData();

			// for hat0
			ChristmasBorderFilter imfilter0 = new ChristmasBorderFilter();
			imfilter0.setMode(0);
			// The mode starts at 0, becomes 1 when the hat setting is above 1, returns to 0 when
			// there is no saved face data, and is set to 1 again when detection below finds a
			// rectangle.
			if (hatnum > 1) {
				imfilter0.setMode(1);
			}
			if (!TextUtils.isEmpty(scaleString)) {
				String[] strings = scaleString.split(",");
				for (int i = 0; i < strings.length; i++) {
					if (strings[i] != null) {
						faceRect[i] = Float.valueOf(strings[i]);
					}
				}
			} else {
				imfilter0.setMode(0);
			}

			int flipnum = 0;
			if (flip) {
				flipnum = 1;
			}
			imfilter0.setFlip(flipnum);
			// For rotation 0 the axes are swapped and each offset mirrored: faceRect (0.2, 0.3,
			// 0.4, 0.5) gives rectsInfo (1 - 0.3 - 0.5, 1 - 0.2 - 0.4, 0.5, 0.4) = (0.2, 0.4, 0.5,
			// 0.4).
			if(rotationCode==0)
			{
				rectsInfo[0] = 1.0f - faceRect[1] - faceRect[3];
				rectsInfo[1] = 1.0f - faceRect[0] - faceRect[2];
				rectsInfo[2] = faceRect[3];
				rectsInfo[3] = faceRect[2];
				imfilter0.setRect(rectsInfo);
			}
			// For rotation 90 the saved rectangle is used unchanged. Other codes get no rectangle
			// at this point unless detection supplies one.
			if(rotationCode==90)
			{
				imfilter0.setRect(faceRect);
			}

			// randomPic is the stored random value modulo 3. Values 0 and 2 choose the first hat
			// image and 1 the second, and the same randomPic picks one of three top and bottom
			// border images below.
			int randomPic = new CameraSettings(appContext).getRandom() % 3;
			if (randomPic % 2 == 0) {
				imfilter0.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.hatchristmas));
			}
			if (randomPic % 2 == 1) {
				imfilter0.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.hatchristmas2));
			}

			imfilter0.setRotation(rotationCode);
			if (inputImage != null) {
				// When detection finds a face, its result replaces the saved rectangle. With a
				// 1000x2000 bitmap and rect starting (300, 400, 200), faceRect[2] = 0.2 and
				// faceRect[0] = 1 - 0.3 - 0.2 = 0.5. The two rect[3] terms in faceRect[1] cancel,
				// leaving 1 - 400/2000 = 0.8.
				int[] rect = FaceRegionCache.detectFaceRect(inputImage);
				if (rect != null) {
					faceRect[2] = ((float) rect[2])
							/ inputImage.getWidth();

					// The hat height is its width scaled by the filter's aspect ratio and by the
					// bitmap's width-to-height ratio: width 0.2 with a square aspect on 1000x2000
					// gives 0.2 * 1 * 0.5 = 0.1.
					faceRect[3] = faceRect[2] * imfilter0.getAspectWidth()
							/ imfilter0.getAspectHeight()
							* inputImage.getWidth() / inputImage.getHeight();

					faceRect[1] = 1.0f - (float) rect[1]
							/ inputImage.getHeight()
							- (float) rect[3] / inputImage.getHeight()
							+ (float) rect[3] / inputImage.getHeight();

					faceRect[0] = 1.0f - (float) rect[0]
							/ inputImage.getWidth()
							- (float) rect[2] / inputImage.getWidth();

					// Converting back with those numbers gives rectsInfo[0] = 1 - 0.5 - 0.2 = 0.3,
					// which equals rect[0] / width, and rectsInfo[1] = 1 - 0.8 - 0.1 = 0.1, which
					// is rect[1] / height minus the hat height.
					rectsInfo[1] = 1.0f - faceRect[1] - faceRect[3];
					rectsInfo[0] = 1.0f - faceRect[0] - faceRect[2];
					rectsInfo[2] = faceRect[2];
					rectsInfo[3] = faceRect[3];

					imfilter0.setRect(rectsInfo);
					imfilter0.setMode(1);
				}
			}
			filters.add(imfilter0);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			// top border
			ChristmasBorderFilter imfilter1 = new ChristmasBorderFilter();
			imfilter1.setRotation(rotationCode);
			imfilter1.setFlip(flipnum);
			if (randomPic == 0) {
				imfilter1.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merrybackgroundtop1));
			}
			if (randomPic == 1) {
				imfilter1.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merrybackgroundtop2));
			}
			if (randomPic == 2) {
				imfilter1.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merrybackgroundtop3));
			}

			// For rotation 90, topf takes the full height and a width of aspectHeight /
			// aspectWidth * imageHeight / imageWidth, placed at the right edge when flipped and
			// the left edge otherwise. For rotation 0 it takes the full width at the top. Other
			// codes leave all four values 0. Both paths use the static image size, not the input
			// bitmap's.
			float[] topf = new float[4];
			if (flip && rotationCode==90) {
				topf[3] = 1.0f;
				topf[2] = topf[3] * imfilter1.getAspectHeight()
						/ imfilter1.getAspectWidth() * FilterFactory.imageHeight
						/ FilterFactory.imageWidth;
				topf[0] = 1.0f - topf[2];
				topf[1] = 0.0f;
			} else if (!flip &&rotationCode== 90) {
				topf[3] = 1.0f;
				topf[2] = topf[3] * imfilter1.getAspectHeight()
						/ imfilter1.getAspectWidth() * FilterFactory.imageHeight
						/ FilterFactory.imageWidth;
				topf[0] = 0.0f;
				topf[1] = 0.0f;
			}else if (rotationCode==0) {
				topf[2] = 1.0f;
				// Example for rotation 0: an aspect of 100 high by 400 wide on a 1000x2000 image
				// gives a height of 1 * 100 / 400 * 1000 / 2000 = 0.125.
				topf[3] = topf[2] * imfilter1.getAspectHeight()
						/ imfilter1.getAspectWidth() *  FilterFactory.imageWidth
						/ FilterFactory.imageHeight;
				topf[0] = 0.0f;
				topf[1] = 0.0f;
			}

			// The top rectangle is stored in FaceRegionCache as well as set on the filter; the
			// bottom one is handled the same way below.
			FaceRegionCache.setTopRect(topf);
			imfilter1.setRect(topf);

			filters.add(imfilter1);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			// bottom border
			ChristmasBorderFilter imfilter2 = new ChristmasBorderFilter();
			imfilter2.setRotation(rotationCode);
			imfilter2.setFlip(flipnum);
			if (randomPic == 0) {
				imfilter2.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merrybackgroundbottom));
			}
			if (randomPic == 1) {
				imfilter2.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merrybackgroundbottom1));
			}
			if (randomPic == 2) {
				imfilter2.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merrybackgroundbottom3));
			}

			// bottomf uses the same sizes as topf, but for rotation 90 the edges are swapped: the
			// flipped case sits at x 0 and the unflipped one at 1 - width.
			float[] bottomf = new float[4];
			if (flip && rotationCode==90) {
				bottomf[3] = 1.0f;
				bottomf[2] = bottomf[3] * imfilter2.getAspectHeight()
						/ imfilter2.getAspectWidth()
						* FilterFactory.imageHeight / FilterFactory.imageWidth;
				bottomf[0] = 0.0f;
				bottomf[1] = 0.0f;
			} else if (!flip &&rotationCode== 90) {
				bottomf[3] = 1.0f;
				bottomf[2] = bottomf[3] * imfilter2.getAspectHeight()
						/ imfilter2.getAspectWidth() * FilterFactory.imageHeight
						/ FilterFactory.imageWidth;
				bottomf[0] = 1.0f - bottomf[2];
				bottomf[1] = 0.0f;
			}else if (rotationCode==0) {
				bottomf[2] = 1.0f;
				bottomf[3] = bottomf[2] * imfilter2.getAspectHeight()
						/ imfilter2.getAspectWidth() *  FilterFactory.imageWidth
						/ FilterFactory.imageHeight;
				bottomf[0] = 0.0f;
				// For rotation 0 the strip sits at the bottom: with the example height 0.125, y =
				// 1 - 0.125 = 0.875.
				bottomf[1] = 1.0f-bottomf[3];
			}

			imfilter2.setRect(bottomf);

			FaceRegionCache.setBottomRect(bottomf);

			filters.add(imfilter2);
		}
			break;
		case CHRISTMAS:

		{
			// The stored random value modulo 5 picks one of five overlay images. Rotation is
			// passed through as given, and flip is turned into 1 or 0.
			int randomChritmas = new CameraSettings(appContext).getRandom() % 5;
			ChristmasOverlayFilter overlayFilter = new ChristmasOverlayFilter();
			overlayFilter.setRotation(rotationCode);
			overlayFilter.setFlip(flip ? 1 : 0);

			if (randomChritmas == 0) {
				overlayFilter.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.santa));
			}
			if (randomChritmas == 1) {
				overlayFilter.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.merry));
			}
			if (randomChritmas == 2) {
				overlayFilter.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.ring));
			}
			if (randomChritmas == 3) {
				overlayFilter.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.sled));
			}
			if (randomChritmas == 4) {
				overlayFilter.setImage(BitmapFactory.decodeResource(
						appContext.getResources(), R.drawable.tree));
			}

			filters.add(overlayFilter);
		}
			break;

		// R000 is the shared base layer alone, with no extra curve.
		case R000:
			addBaseLayer(filters);
			break;

		// Any type without a case, including the preset types that createPresetFilter handles,
		// yields a single BaseImageFilter.
		default:
			filters.add(new BaseImageFilter());
			break;
		}

		// diffuse
		if (diffuse) {
			// When requested, diffuse appends a gamma stage after whichever recipe ran, with gamma
			// 0.3, all three levels at 0.1 and range 0.9, followed by a BaseImageFilter.
			gammaFilter = new GammaFilter();
			gammaFilter.setGamma(0.3f);
			gammaFilter.setLevels(new float[] { 0.1f, 0.1f, 0.1f });
			gammaFilter.setRange(0.9f);
			filters.add(gammaFilter);
			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);
		}

		// vignette
		if (vignette)
			addVignetteLayer(filters);

		// The vignette layer is appended after the diffuse step, so when both are on it ends the
		// chain.
		chain = new FilterChain(filters);

		return chain;
	}

	/**
	 * Appends six entries: a base filter, inner and outer VignetteFilter sized from the static
	 * image dimensions, a VignetteBlurFilter wired to that base and the outer vignette, and two
	 * trailing BaseImageFilters.
	 */
	public static void addVignetteLayer(List<BaseImageFilter> filters) {
		BaseImageFilter baseFilter;
		VignetteFilter vignetteFilter;
		// vignette
		{
			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

			vignetteFilter = new VignetteFilter(10, 80.0f, imageWidth,
					imageHeight, 0, 1.0f);
			filters.add(vignetteFilter);

			// vignetteFilter is reassigned here, so the blur below receives the mode-1 instance as
			// its overlay; the mode-0 instance stays in the list but is not wired to it.
			vignetteFilter = new VignetteFilter(10, 80.0f, imageWidth,
					imageHeight, 1, 1.0f);
			filters.add(vignetteFilter);

			VignetteBlurFilter f0 = new VignetteBlurFilter();
			f0.setBaseFilter(baseFilter);
			f0.setOverlayFilter(vignetteFilter);

			filters.add(f0);

			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);
			baseFilter = new BaseImageFilter();
			filters.add(baseFilter);

		}
	}

	/**
	 * Appends the three steps shared by the R-series recipes: dermabrasion with 5, 0.02, the
	 * static image size and 0.6, using a parameter bitmap from an encrypted asset; a CMYK
	 * adjustment; and grain at 0.3. It reads appContext and the static size, so both must be set
	 * first.
	 */
	public static void addBaseLayer(List<BaseImageFilter> filters) {
		DermabrasionFilter fs = new DermabrasionFilter(5, 2f / 100.0f,
				imageWidth, imageHeight, 0.6f);
		fs.setParamBitmap(EncryptedAssetLoader.loadEncryptedBitmap(appContext,
				"filter/paraarray.png"));
		filters.add(fs);
		CmykAdjustFilter fs1 = new CmykAdjustFilter(1, 0, 0, 0, -30,
				-35);
		filters.add(fs1);
		GrainFilter fs2 = new GrainFilter();
		fs2.setIntensity(0.3f);
		filters.add(fs2);
	}

	/**
	 * Creates a new detector on every call and returns its count for the bitmap; the FACE recipe
	 * passes this count to the warp filter.
	 */
	public static int detectFaces(Bitmap bitmap) {
		return new com.meltavex.filter.gpuimage.face.FaceDetector().detect(bitmap);
	}

	/**
	 * create preset filter.
	 */
	public static PresetFilter createPresetFilter(FilterType type) {
		// chain stays null for types without a case, and the method then returns a bare
		// PresetFilter instead.
		PresetFilterChain chain = null;

		List<PresetFilter> filters = null;

		switch (type) {
		case NASHVILLE:
			filters = new LinkedList<PresetFilter>();
			filters.add(new NashvilleFilter());
			chain = new PresetFilterChain(filters);
			break;

		case WALDEN:
			filters = new LinkedList<PresetFilter>();
			filters.add(new WaldenFilter());
			// WALDEN, TOASTOR, EARLYBIRD and HUDSON end with a FadeFilter at 0.4 after their own
			// filters; NASHVILLE, AMARO and F1977 have none.
			filters.add(new FadeFilter(0.4f));
			chain = new PresetFilterChain(filters);
			break;

		case AMARO:
			filters = new LinkedList<PresetFilter>();
			filters.add(new AmaroFilter());
			chain = new PresetFilterChain(filters);
			break;

		case TOASTOR:
			filters = new LinkedList<PresetFilter>();
			ToastorFilter f2 = new ToastorFilter();
			ToastorCurveFilter f3 = new ToastorCurveFilter();
			FadeFilter f4 = new FadeFilter(0.4f);
			filters.add(f2);
			filters.add(f3);
			filters.add(f4);
			chain = new PresetFilterChain(filters);
			break;

		case F1977:
			filters = new LinkedList<PresetFilter>();
			filters.add(new F1977Filter());
			chain = new PresetFilterChain(filters);
			break;

		case EARLYBIRD:
			filters = new LinkedList<PresetFilter>();
			EarlybirdCurveFilter f6 = new EarlybirdCurveFilter();
			EarlybirdOverlayFilter f7 = new EarlybirdOverlayFilter();
			FadeFilter f8 = new FadeFilter(0.4f);
			filters.add(f6);
			filters.add(f7);
			filters.add(f8);
			chain = new PresetFilterChain(filters);
			break;

		case HUDSON:
			filters = new LinkedList<PresetFilter>();
			HudsonFilter f9 = new HudsonFilter();
			FadeFilter f10 = new FadeFilter(0.4f);
			filters.add(f9);
			filters.add(f10);
			chain = new PresetFilterChain(filters);
			break;

		default:
			break;
		}

		return chain == null ? new PresetFilter() : chain;
	}

}
