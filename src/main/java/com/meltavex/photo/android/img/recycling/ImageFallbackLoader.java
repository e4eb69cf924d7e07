/*
 * Loads one image into a view from a list of urls ordered by priority, trying them one after
 * another until one succeeds. display first checks the memory cache for each url and answers at
 * once on a hit. Otherwise tryNextUrl starts an ImageCache load for the next url, and each failure
 * callback calls tryNextUrl again. After the last url, loadFallback may retry the first http or
 * https url with the caller's options, and deliverResult reports the final outcome.
 */
package com.meltavex.photo.android.img.recycling;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.meltavex.photo.android.img.recycling.view.RecyclingImageView;

/**
 * 支持错误fallback的加载器
 */
public class ImageFallbackLoader {
	/**
	 * Index of the url being tried; it starts at -1 so that the first increment in tryNextUrl
	 * selects index 0.
	 */
	private int urlIndex = -1;
	private String[] urls;
	private DisplayOptions options;
	private RecyclingImageView target;
	DisplayListener callback;
	private Handler handler = null;
	
	/**
	 * resultUrl, resultDrawable and error hold the outcome that deliverResult reads: a non-null
	 * resultDrawable means success, otherwise error is reported.
	 */
	String resultUrl;
	Drawable resultDrawable = null;
	LoadError error;

	/**
	 * 尝试下一个Url
	 */
	final void tryNextUrl() {
		// Only the copy turns fallback off, so per-url loads never fall back on their own while
		// options keeps the caller's flag for loadFallback to check.
		DisplayOptions tmpOption = new DisplayOptions(options);
		// 下一级图片不允许fallback
		tmpOption.allowFallback = false;
		urlIndex++;
		// With two urls, indices 0 and 1 are tried; after both fail, the third call reaches 2,
		// which is not below the length, so the fallback path runs.
		if (urlIndex < urls.length) {
			String urlInternal = urls[urlIndex];
			ImageCache.load(target, urlInternal, tmpOption, new DisplayListener() {

				@Override
				public void onLoadStarted(String url, RecyclingImageView view, DisplayOptions options) {
				}

				@Override
				public void onProgress(int current, int max) {
					if (callback != null) {
						callback.onProgress(current, max);
					}
				}

				@Override
				public void onLoadSuccess(String url, RecyclingImageView view, DisplayOptions options,
						Drawable drawable, boolean loadFromCache) {
					// 加载成功
					resultUrl = url;
					resultDrawable = drawable;
					deliverResult();
				}

				@Override
				public void onLoadFailed(String url, RecyclingImageView view, DisplayOptions options, LoadError error) {
					// 继续尝试下一个url
					tryNextUrl();
				}

				@Override
				public void onLoadCancelled(String url, RecyclingImageView view, DisplayOptions options) {
					// 取消时回调出去
					callback.onLoadCancelled(url, view, options);
				}

				@Override
				public boolean isCancelled() {
					return callback != null ? callback.isCancelled() : false;
				}
			});
		} else {
			// The index is reset before the fallback attempt.
			urlIndex = -1;
			loadFallback();
		}
	}

	/**
	 * 加载fallback图片
	 */
	private void loadFallback() {
		if (options.allowFallback) {
			// 用列表中第一个http地址按原配置重新加载
			for (String url : urls) {
				ImageSource source = ImageSource.fromUrl(url);
				// Only network urls qualify; the return after the first one means at most one
				// fallback load starts, and if none qualifies the loop ends in an UNKNOWN error.
				if (source == ImageSource.HTTP || source == ImageSource.HTTPS) {
					ImageCache.load(target, url, options, new DisplayListener() {

						@Override
						public void onLoadStarted(String url, RecyclingImageView view, DisplayOptions options) {
						}

						@Override
						public void onProgress(int current, int max) {
							if (callback != null) {
								callback.onProgress(current, max);
							}
						}

						@Override
						public void onLoadSuccess(String url, RecyclingImageView view, DisplayOptions options,
								Drawable drawable, boolean loadFromCache) {
							// 加载成功
							resultUrl = url;
							resultDrawable = drawable;
							deliverResult();
						}

						@Override
						public void onLoadFailed(String url, RecyclingImageView view, DisplayOptions options,
								LoadError error) {
							// 全部失败，回调出去
							ImageFallbackLoader.this.error = error;
							deliverResult();
						}

						@Override
						public void onLoadCancelled(String url, RecyclingImageView view, DisplayOptions options) {
							// 取消时回调出去不做处理
							callback.onLoadCancelled(url, view, options);
						}

						@Override
						public boolean isCancelled() {
							return callback != null ? callback.isCancelled() : false;
						}
					});
					return;
				}
			}
			error = new LoadError(LoadResult.UNKNOWN, null);
			deliverResult();
		} else {
			error = new LoadError(LoadResult.UNKNOWN, null);
			deliverResult();
		}
	}

	/**
	 * 发起加载结果
	 */
	final void deliverResult() {
		// On failure the url passed is null; on success the loadFromCache argument is taken from
		// options.cacheResult.
		if (resultDrawable != null) {
			callback.onLoadSuccess(resultUrl, target, options, resultDrawable, options.cacheResult);
		} else {
			callback.onLoadFailed(null, target, options, error);
		}
	}
	
	private ImageFallbackLoader() {
	}

	/**
	 * 加载图片
	 * 
	 * @param urls
	 *            按优先级排序列表，第一个url加载失败之后会继续尝试加载后面序列的url直到加载成功或者全部失败
	 */
	public static void display(RecyclingImageView target, String[] urls, DisplayOptions options, DisplayListener callback) {
		// A null or empty list throws; null options and callback are replaced with defaults.
		if (urls == null || urls.length <= 0) {
			throw new IllegalArgumentException("参数异常");
		}
		if (options == null) {
			options = new DisplayOptions();
		}
		if (callback == null) {
			callback = ImageCache.defaultListener;
		}
		// Overwrites the key recorded for this view, so an ImageLoadTask started earlier for it no
		// longer matches and treats its view as stale.
		ImageLoadTask.setViewUrl(target, "");
		// 先尝试是否有cache，如果cache命中则返回成功
		for (String url : urls) {
			// Empty urls are skipped, and each other url gets onLoadStarted before its cache
			// lookup; with [a, b] where only b is cached, onLoadStarted fires for a and b, then
			// onLoadSuccess for b with loadFromCache true, and no loader is made.
			if (!TextUtils.isEmpty(url)) {
				callback.onLoadStarted(url, target, options);
				Drawable drawable = ImageCache.get(ImageCacheSize.buildCacheKey(url, options));
				if (drawable != null) {
					callback.onLoadSuccess(url, target, options, drawable, true);
					return;
				}
			}
		}
		ImageFallbackLoader loader = new ImageFallbackLoader();
		loader.handler = new Handler();
		loader.target = target;
		loader.urls = urls;
		loader.options = options;
		loader.callback = callback;
		loader.tryNextUrl();
	}
}
