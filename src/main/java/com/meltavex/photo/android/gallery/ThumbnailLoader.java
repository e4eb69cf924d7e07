/*
 * Loads thumbnails for gallery grid cells and puts them on image views, oriented according to EXIF
 * data. load applies a cached drawable directly. Otherwise it cancels any other pending task for
 * the view, shows a placeholder AsyncDrawable that carries a new LoadTask, and starts that task,
 * which can later be found again through the view's drawable. loadThumbnail produces a bitmap for
 * an item and applyBitmapDrawable puts a finished drawable on a view; both rely on the thumbnail
 * kind and size chosen in the constructor from the screen size. setBusy changes busy under lock
 * and wakes the threads waiting on it when busy is cleared.
 */
package com.meltavex.photo.android.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.base.activity.BaseActivity;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.img.recycling.ImageCache;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

import java.io.IOException;

public class ThumbnailLoader {
	/**
	 * Changed through setBusy, which notifies the waiters on lock when it becomes false.
	 */
	public boolean busy = false;
	final Object lock = new Object();
	boolean paused = false;
	BaseActivity activity;
	/**
	 * Shown while a load is pending, and as the background beneath applied thumbnails.
	 */
	private Bitmap placeholder;
	/**
	 * Decode target in pixels: at least 100, otherwise a third of the screen's short side less 4
	 * dp.
	 */
	private int thumbSize = 100;
	/**
	 * Thumbnail kind passed to MediaStore, not a sample ratio.
	 */
	private int sampleSize;
	private boolean ready = true;

	Resources resources;

	protected ThumbnailLoader(BaseActivity activity) {
		this.activity = activity;
		this.resources = activity.getResources();
		// Screens up to 800 by 480 get the smaller MICRO_KIND thumbnails; larger screens get
		// MINI_KIND.
		if (DeviceInfo.longSide <= 800 && DeviceInfo.shortSide <= 480) {
			sampleSize = MediaStore.Images.Thumbnails.MICRO_KIND;
		} else {
			sampleSize = MediaStore.Images.Thumbnails.MINI_KIND;
		}
		// For a short side of 1080 px where 4 dp is 12 px, (1080 - 12) / 3 = 356, so thumbSize
		// becomes 356.
		thumbSize = Math.max(thumbSize, (DeviceInfo.shortSide - CommonUtils.dpToPx(4)) / 3);
		placeholder = BitmapFactory.decodeResource(this.resources,
				R.drawable.group_bg_album_image);
	}

	/**
	 * When isThumb is set, tries the MediaStore thumbnail by media id; if that throws or runs out
	 * of memory, it shows a toast and returns null. Otherwise, or when that lookup returns null,
	 * it falls back to a video frame or a decode of the file at thumbSize, and failures there also
	 * show a toast and return null.
	 */
	final Bitmap loadThumbnail(ImageView holder, GalleryMediaItem item,
			boolean isThumb) {
		Bitmap bitmap = null;
		if (isThumb) {
			try {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(TCameraApplication.getAppContext()
						.getContentResolver(), item.getMediaId(), sampleSize,
						null);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.logThrowable(e);
				CommonUtils.showToast(TCameraApplication.getAppContext().getString(
						R.string.publisher_read_failed_upload), false);
				return bitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				CommonUtils.logThrowable(e);
				CommonUtils.showToast(TCameraApplication.getAppContext().getString(
						R.string.publisher_read_failed_upload), false);
				return bitmap;
			}
		}
		try {
			CommonUtils.logWithCaller("isThumbnail=" + isThumb);
			if (bitmap == null) {
				if (item.isVideo()) {
					bitmap = ThumbnailUtils.createVideoThumbnail(item.getThumbPath(),
							MediaStore.Video.Thumbnails.MINI_KIND);
				} else {
					bitmap = ImageLoader2.decodeBitmap(item.getThumbPath(), thumbSize,
							thumbSize);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logThrowable(e);
			CommonUtils.showToast(TCameraApplication.getAppContext().getString(
					R.string.publisher_read_failed_upload), false);
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			CommonUtils.logThrowable(e);
			CommonUtils.showToast(TCameraApplication.getAppContext().getString(
					R.string.publisher_read_failed_upload), false);
			return bitmap;
		}
		return bitmap;
	}

	/**
	 * Builds a matrix that scales the bitmap so its shorter side fills one grid cell and applies
	 * the EXIF orientation. Returns null for a missing path or bitmap, for normal, undefined,
	 * transverse or unknown orientations, and when the EXIF data cannot be read.
	 */
	private Matrix computeExifMatrix(String path, Bitmap bitmap) {
		Matrix m = null;
		if (TextUtils.isEmpty(path) || bitmap == null)
			return m;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// The cell edge is a third of the short side less 4 dp; rotations pivot on half of it.
			int size = (DeviceInfo.shortSide - CommonUtils.dpToPx(4)) / 3;
			float targetWidth = size >> 1;
			float targetHeight = size >> 1;
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			float scale;
			// width * size > size * height reduces to width > height, so a 200 by 100 bitmap in a
			// 300 px cell gets scale 300 / 100 = 3.
			if (width * size > size * height)
				scale = (float) size / height;
			else
				scale = (float) size / width;

			switch (orientation) {

			default:
				return null;

			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:

				m = new Matrix();
				// Mirrors across the vertical axis, then shifts right by one cell so the image
				// lands back in view.
				m.setTranslate(size, 0);
				m.preScale(-scale, scale);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:

				m = new Matrix();
				m.setScale(scale, scale);
				m.postRotate(180f, targetWidth, targetHeight);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:

				m = new Matrix();
				// Mirrors across the horizontal axis, then shifts down by one cell so the image
				// lands back in view.
				m.setTranslate(0, size);
				m.preScale(scale, -scale);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:

				m = new Matrix();
				m.setScale(scale, -scale);
				m.postRotate(90f);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:

				m = new Matrix();
				m.setScale(scale, scale);
				m.postRotate(90f, targetWidth, targetHeight);
				// targetWidth and targetHeight are equal, so this translation is zero.
				m.postTranslate(targetHeight - targetWidth, targetWidth
						- targetHeight);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:

				return null;
			case ExifInterface.ORIENTATION_ROTATE_270:

				m = new Matrix();
				m.setScale(scale, scale);
				m.postRotate(270f, targetWidth, targetHeight);
				m.postTranslate(targetHeight - targetWidth, targetWidth
						- targetHeight);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			CommonUtils.logThrowable(e);
		}
		return m;
	}

	/**
	 * Resets the view to centre crop over the placeholder, then switches to the EXIF matrix when
	 * one applies. It shows the video overlay only for videos and sets the drawable last.
	 */
	void applyBitmapDrawable(ImageView v, RelativeLayout veiw,
			BitmapDrawable set, GalleryMediaItem item) {

		Matrix m = computeExifMatrix(item.getThumbPath(), set.getBitmap());
		v.setImageMatrix(null);
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		v.setBackgroundDrawable(new BitmapDrawable(resources, placeholder));
		if (m != null && !m.isIdentity()) {
			v.setScaleType(ImageView.ScaleType.MATRIX);
			v.setImageMatrix(m);
		}

		if (item.isVideo()) {
			veiw.setVisibility(View.VISIBLE);
		} else {
			veiw.setVisibility(View.GONE);
		}
		v.setImageDrawable(set);

	}

	/**
	 * Logs only for views that have an id.
	 */
	void logView(ImageView v, String msg) {
		if (v != null) {
			int id = v.getId();
			if (id != 0) {
				Log.v("jsmith", msg);
			}
		}
	}

	/**
	 * Returns false when the view's pending task already loads an equal item, so no new task is
	 * needed; otherwise it cancels any other pending task and returns true.
	 */
	public static boolean cancelPotentialLoad(GalleryMediaItem itemToDownload,
			ImageView imageView) {
		LoadTask loadTask = getLoadTask(imageView);
		if (loadTask != null) {
			GalleryMediaItem bitmapUrl = loadTask.item;
			if (bitmapUrl != null && bitmapUrl.equals(itemToDownload)) {
				// The same item is already being loaded.
				return false;
			} else {
				// Cancel previous task
				loadTask.cancel(true);
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * A view's pending task is found through the AsyncDrawable it is showing; any other drawable
	 * means there is none.
	 */
	static LoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * Cache hits are applied at once. The drawable is set again only if the view is not already
	 * showing it, but the video overlay is updated either way.
	 */
	public void load(GalleryMediaItem item, RoundedImageView imageView,
			RelativeLayout view, boolean isThumbnail) {
		if (item == null || imageView == null)
			return;
		Drawable d = ImageCache.get(item.getThumbPath());
		if (d != null) {
			
			if (imageView.getDrawable() != d) {
				
				Matrix m = null;
				if (d instanceof BitmapDrawable) {
					m = computeExifMatrix(item.getThumbPath(),
							((BitmapDrawable) d).getBitmap());
				}
				if (m != null && !m.isIdentity()) {
					imageView.setScaleType(ImageView.ScaleType.MATRIX);
					imageView.setImageMatrix(m);
				} else {
					imageView.setImageMatrix(null);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				
				imageView.setImageDrawable(d);
				if (item.isVideo()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}

			} else {
				if (item.isVideo()) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		} else if (cancelPotentialLoad(item, imageView)) {
			float cornerRadius = imageView.getCornerRadius();
			int borderWidth = imageView.getBorderWidth();
			int borderColor = imageView.getBorderColor();
			// The task is stored in the placeholder drawable, which copies the view's corner and
			// border, so getLoadTask can find and cancel it later.
			LoadTask loadTask = new LoadTask(this, imageView);
			AsyncDrawable asyncDrawable = new AsyncDrawable(placeholder,
					cornerRadius, borderWidth, borderColor, loadTask);
			imageView.setImageMatrix(null);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(asyncDrawable);

			// Parameters are passed in the order TASK_THUMBNAIL, item, overlay view, isThumbnail.
			loadTask.execute(AsyncLoader.TASK_THUMBNAIL, item, view, Boolean
					.valueOf(isThumbnail));
		}
	}

	/**
	 * Clearing busy wakes all threads waiting on lock.
	 */
	public void setBusy(boolean b) {
		synchronized (lock) {
			this.busy = b;
			if (!this.busy) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * Clearing busy here also wakes waiting threads, whatever the new paused value.
	 */
	public void setPaused(boolean b) {
		this.paused = b;
		setBusy(false);
	}

}
