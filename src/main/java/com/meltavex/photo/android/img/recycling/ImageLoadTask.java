/*
 * Runs one image load as a Runnable and delivers the result to a listener. Tasks that share a
 * cache key are merged: the first one to run loads, and the others join its group and get the same
 * result. A lock per url keeps loads of the same url from running at once, and a shared pause flag
 * holds tasks until resumeAll. The viewUrls map records the key each view wants now; a task whose
 * key no longer matches is treated as stale, reports cancellation and delivers nothing.
 */
package com.meltavex.photo.android.img.recycling;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.meltavex.photo.android.img.recycling.drawable.Recyclable;
import com.meltavex.photo.android.img.recycling.view.RecyclingImageView;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoadTask implements Runnable {

	final String url;
	final String key;
	protected final RecyclingImageView target;
	protected final DisplayOptions options;
	protected final DisplayListener callback;
	/**
	 * Set only when the task is built on the main thread; when null, post runs results on the
	 * calling thread.
	 */
	protected final Handler handler;

	private final ReentrantLock lock;

	/**
	 * Keyed by view.hashCode(); isStaleView compares the stored value against a task's key.
	 */
	protected static final Map<Integer, String> viewUrls = Collections.synchronizedMap(new HashMap<Integer, String>());

	/**
	 * One lock per url string; the task holds its lock in a field, and the weak keys let entries
	 * go once the url string is no longer referenced.
	 */
	protected static final Map<String, ReentrantLock> keyLocks = new WeakHashMap<String, ReentrantLock>();

	protected static final AtomicBoolean paused = new AtomicBoolean(false);

	/**
	 * Maps a merged cache key to the tasks waiting on it; run creates the entry and removes it
	 * after delivering.
	 */
	private static final Map<String, Set<ImageLoadTask>> pendingTasks = new WeakHashMap<String, Set<ImageLoadTask>>();

	public ImageLoadTask(RecyclingImageView target, String url, DisplayOptions options,
			DisplayListener callback, String key) {
		this.target = target;
		this.url = url;
		this.options = options;
		this.callback = callback;
		this.key = key;
		this.lock = getLock(url);
		if (CommonUtils.isMainThread()) {
			this.handler = new Handler();
		} else {
			this.handler = null;
		}
	}

	static String getViewUrl(ImageView view) {
		return view != null ? viewUrls.get(view.hashCode()) : null;
	}

	static String buildKey(ImageLoadTask task) {
		// Joins the key and the options' cache suffix with "*", e.g. key k and suffix s give
		// "k*s", so the same url with different options is not merged.
		return new StringBuilder(task.key).append("*").append(task.options.getCacheSuffix()).toString();
	}

	static ReentrantLock getLock(String uri) {
		ReentrantLock lock = keyLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			keyLocks.put(uri, lock);
		}
		return lock;
	}

	public static void pauseAll() {
		paused.set(true);
	}

	static void setViewUrl(ImageView view, String url) {
		if (view != null) {
			viewUrls.put(view.hashCode(), url);
		}
	}

	static void clearViewUrl(ImageView view) {
		if (view != null) {
			viewUrls.remove(view.hashCode());
		}
	}

	private static void postSuccess(final ImageLoadTask task, final Drawable d) {
		// Thread.interrupted also clears the flag; when it is set, nothing is posted.
		if (!Thread.interrupted()) {
			task.post(new Runnable() {
				@Override
				public void run() {
					// The view is checked again when the posted action runs, because it may have
					// been rebound after posting.
					if (!task.isStaleView()) {
						clearViewUrl(task.target);
						task.callback.onLoadSuccess(task.url, task.target, task.options, d, task.options.cacheResult);
					}
				}
			});
		}
	}

	private static void postFailure(final ImageLoadTask task, final LoadResult result, final Throwable throwable) {
		if (!Thread.interrupted()) {
			task.post(new Runnable() {
				@Override
				public void run() {
					if (!task.isStaleView()) {
						clearViewUrl(task.target);
						task.callback.onLoadFailed(task.url, task.target, task.options, new LoadError(result,
								throwable));
					}
				}
			});
		}
	}

	private void post(Runnable action) {
		if (action == null)
			return;

		// Runs inline on the main thread or when there is no handler; otherwise it hands the
		// action to the handler captured at construction.
		if (CommonUtils.isMainThread() || handler == null) {
			action.run();
		} else {
			if (handler != null) {
				handler.post(action);
			}
		}
	}

	public static void resumeAll() {
		// The flag is cleared while holding the same monitor that waiters use, so notifyAll wakes
		// every task blocked in waitWhilePaused.
		synchronized (paused) {
			paused.set(false);
			paused.notifyAll();
		}
	}

	/**
	 * Returns true when the task should stop: it was interrupted while waiting, or its view is
	 * stale.
	 */
	private boolean waitWhilePaused() {
		if (paused.get()) {
			synchronized (paused) {
				try {
					// The flag is rechecked under the lock after every wakeup, so only a resume
					// lets the task go on.
					while (paused.get()) {
						paused.wait();
					}
				} catch (InterruptedException e) {
					return true;
				}
			}
		}
		return isStaleView();
	}

	final boolean isStaleView() {
		boolean stale = false;
		// A task with no target is never stale; each call that finds the view stale fires
		// onLoadCancelled.
		if (target != null) {
			String currentUrl = getViewUrl(target);
			stale = !key.equals(currentUrl);
			if (stale) {
				callback.onLoadCancelled(url, target, options);
			}
		}
		return stale;
	}

	private boolean isInterrupted() {
		// Tests and clears the interrupt status of the thread that calls it, whichever task it is
		// called on.
		return Thread.interrupted();
	}

	@Override
	public void run() {
		if (this.waitWhilePaused()) {
			return;
		}

		String cacheKey = buildKey(this);
		// The first task for a cache key creates the group and does the load; later tasks only add
		// themselves and return, and they get the result in the delivery loop.
		synchronized (pendingTasks) {
			Set<ImageLoadTask> taskGroup = pendingTasks.get(cacheKey);
			if (taskGroup != null) {
				taskGroup.add(this);
				return;
			}
			taskGroup = new HashSet<ImageLoadTask>();
			taskGroup.add(this);
			pendingTasks.put(cacheKey, taskGroup);
		}

		LoadResult result = LoadResult.SUCCESS;
		Drawable drawable = null;
		Throwable throwable = null;
		// Loads of the same url wait for each other here, even with different options.
		lock.lock();
		try {
			ImageSource source = ImageSource.fromUrl(url);
			switch (source) {
			case HTTP:
			case HTTPS:
				drawable = ImageCacheSize.loadHttp(url, options, handler, callback);
				break;
			case FILE:
				drawable = ImageCacheSize.loadFile(Uri.decode(url), options);
				break;
			case CONTENT:
				if (url.startsWith("content://com.android.contacts/contacts")) {
					drawable = ImageCacheSize.decodeStream(url, ImageCacheSize.openContactStream(url), options);
				} else {
					drawable = ImageCacheSize.decodeStream(url, ImageCacheSize.openContentStream(url), options);
				}
				break;
			case ASSETS:
				drawable = ImageCacheSize.decodeStream(url, ImageCacheSize.openAssetStream(url), options);
				break;
			case DRAWABLE:
				drawable = ImageCacheSize.loadDrawable(url, options);
				break;
			case UNKNOWN:
			default:
				throw new UnsupportedOperationException(String.format(
						"UIL doesn't support scheme(protocol) by default [%s]. "
								+ "You should implement this support yourself (BaseImageDownloader"
								+ ".getStreamFromOtherSource(...))", url));
			}
			// Only Recyclable drawables go into the memory cache, under the plain key, put through
			// post so that it happens on the handler's thread when there is one.
			if (drawable instanceof Recyclable) {
				final Recyclable d = (Recyclable) drawable;
				this.post(new Runnable() {

					@Override
					public void run() {
						ImageCache.put(key, d);
					}
				});
			}
		} catch (ImageLoadException e) {
			throwable = e;
			if (e.errorType == ImageLoadException.TYPE_NETWORK_DENIED) {
				e.printStackTrace();
				result = LoadResult.NETWORK_DENIED;
			} else if (e.errorType == ImageLoadException.TYPE_DOWNLOAD_DISABLED) {
				result = LoadResult.DONOT_ALLOW_DOWNLOAD;
			} else {
				e.printStackTrace();
				result = LoadResult.UNKNOWN;
			}
		} catch (FileNotFoundException e) {
			throwable = e;
			e.printStackTrace();
			result = LoadResult.UNKNOWN;
		} catch (IOException e) {
			throwable = e;
			e.printStackTrace();
			if (LoadError.isDiskFull(e)) {
				result = LoadResult.DISK_NO_SPACE;
			} else {
				result = LoadResult.IO_ERROR;
			}
		} catch (java.lang.OutOfMemoryError e) {
			throwable = e;
			e.printStackTrace();
			result = LoadResult.OUT_OF_MEMORY;
		} catch (UnsupportedOperationException e) {
			throwable = e;
			e.printStackTrace();
			result = LoadResult.UNKNOWN;
		} catch (Throwable e) {
			throwable = e;
			e.printStackTrace();
			result = LoadResult.UNKNOWN;
		} finally {
			lock.unlock();
		}

		// A load that returned no drawable still counts as success unless treatNullAsError is set.
		if (result == LoadResult.SUCCESS && drawable == null && options.treatNullAsError) {
			result = LoadResult.UNKNOWN;
		}

		synchronized (pendingTasks) {
			Set<ImageLoadTask> taskGroup = pendingTasks.get(cacheKey);

			// Stale or interrupted members are skipped; each of the others gets the same result.
			for (final ImageLoadTask task : taskGroup) {
				if (task.isStaleView() || task.isInterrupted()) {
					continue;
				}

				if (result != LoadResult.SUCCESS) {
					postFailure(task, result, throwable);
				} else {
					postSuccess(task, drawable);
				}
			}

			// Removing the group lets the next task with this key start a new load.
			pendingTasks.remove(cacheKey);
		}
	}
}
