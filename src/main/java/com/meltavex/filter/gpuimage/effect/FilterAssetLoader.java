/*
 * Builds a filter by reflection, fills its map textures and, in some overloads, sets its strength
 * or level. Every path ends in withMaps, which needs a public no-argument constructor and a
 * TwoInputFilter subclass. The drawable and asset overloads decode bitmaps first, and the strength
 * and level overloads then cast the result again to set their value.
 */
package com.meltavex.filter.gpuimage.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltavex.filter.gpuimage.BaseImageFilter;
import com.meltavex.filter.gpuimage.ColorMapFilter;
import com.meltavex.filter.gpuimage.EncryptedAssetLoader;
import com.meltavex.filter.gpuimage.TwoInputFilter;

/**
 * Makes a texture-reading pass of the given class and hands it its maps, in the order of its
 * inputImageTexture2.. uniforms: "filter/..." names are encrypted assets, ints are drawables,
 * bitmaps are taken as they are. The float is the pass's strength, the int a colour-map level.
 * The create variants of drawables decode them at their stored size; createVariant decodes them
 * unscaled and without premultiplied alpha, as lookup maps need.
 */
public class FilterAssetLoader {

	/**
	 * newInstance failures, such as a missing public no-argument constructor, are rethrown as
	 * IllegalArgumentException; a class that is not a TwoInputFilter fails the cast with
	 * ClassCastException.
	 */
	private static BaseImageFilter withMaps(Class<? extends BaseImageFilter> filterClass, Bitmap... maps) {
		BaseImageFilter filter;
		try {
			filter = filterClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + filterClass.getName(), e);
		}
		((TwoInputFilter) filter).setBitmaps(maps);
		return filter;
	}

	private static Bitmap[] loadAssets(Context context, String... assets) {
		Bitmap[] maps = new Bitmap[assets.length];
		// One bitmap per name, kept in argument order so each one lands on the matching sampler.
		for (int i = 0; i < assets.length; i++) {
			maps[i] = EncryptedAssetLoader.loadEncryptedBitmap(context, assets[i]);
		}
		return maps;
	}

	private static Bitmap loadMap(Context context, int drawable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false skips density scaling, so a lookup map keeps its exact pixel size;
		// inPremultiplied false keeps its colour values from being multiplied by alpha.
		options.inScaled = false;
		options.inPremultiplied = false;
		return BitmapFactory.decodeResource(context.getResources(), drawable, options);
	}

	public static BaseImageFilter create(Context context, Class<? extends BaseImageFilter> filterClass,
			Bitmap bitmap, float strength) {
		BaseImageFilter filter = withMaps(filterClass, bitmap);
		((TwoInputFilter) filter).setStrength(strength);
		return filter;
	}

	public static BaseImageFilter create(Context context, Class<? extends BaseImageFilter> filterClass,
			int drawable) {
		return withMaps(filterClass, BitmapFactory.decodeResource(context.getResources(), drawable));
	}

	public static BaseImageFilter create(Context context, Class<? extends BaseImageFilter> filterClass,
			int drawable, float strength) {
		return create(context, filterClass, BitmapFactory.decodeResource(context.getResources(), drawable), strength);
	}

	public static BaseImageFilter create(Context context, Class<? extends BaseImageFilter> filterClass,
			String... assets) {
		return withMaps(filterClass, loadAssets(context, assets));
	}

	public static BaseImageFilter create(Context context, Class<? extends BaseImageFilter> filterClass,
			String asset, int level) {
		// A level needs a ColorMapFilter; any other class fails this cast with ClassCastException.
		BaseImageFilter filter = create(context, filterClass, asset);
		((ColorMapFilter) filter).setLevel(level);
		return filter;
	}

	public static BaseImageFilter create(Context context, Class<? extends BaseImageFilter> filterClass,
			String asset, float strength) {
		return create(context, filterClass, EncryptedAssetLoader.loadEncryptedBitmap(context, asset), strength);
	}

	public static BaseImageFilter createVariant(Context context, Class<? extends BaseImageFilter> filterClass,
			String asset) {
		return create(context, filterClass, asset);
	}

	public static BaseImageFilter createVariant(Context context, Class<? extends BaseImageFilter> filterClass,
			String asset, float strength) {
		return create(context, filterClass, asset, strength);
	}

	public static BaseImageFilter createVariant(Context context, Class<? extends BaseImageFilter> filterClass,
			int drawable, float strength) {
		// Decodes through loadMap, unlike the drawable overloads of create.
		return create(context, filterClass, loadMap(context, drawable), strength);
	}
}
