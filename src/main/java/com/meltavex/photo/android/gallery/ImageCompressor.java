/*
 * Compresses a source photo into a JPEG named after an album id in the app's cache image folder,
 * then rewrites the EXIF tags of the result. The static path builders all append to
 * getImageDirectory, which picks the external cache when there is one and the internal cache
 * otherwise, and creates the folder and its .nomedia marker when they are missing. compressAndSave
 * decodes the photo through ImageLoader2, turns it upright, encodes it at a fixed or natively
 * computed quality, and returns the output path, or an empty string on failure. The main-thread
 * handler relays arg1 results to the registered CompressCallback, and hasEnoughStorage checks free
 * space and also updates the shared useExternalStorage flag.
 */
package com.meltavex.photo.android.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.meltavex.library.intellcompress.NativeCompress;
import com.meltavex.networkdetection.core.FileUtils;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.debug.DebugMode;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.ExifReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resolves media ids and cache paths, and compresses images into the app cache with EXIF copied
 * over.
 */
public class ImageCompressor {

	/**
	 * Shared by all callers and written only by hasEnoughStorage, so it reflects whether an
	 * external cache existed at the last storage check.
	 */
	public static boolean useExternalStorage = true;
	private static boolean initialized = false;
	/**
	 * Receives the results posted to mainHandler; while it is null, those messages are dropped.
	 */
	CompressCallback listener;

	// arg1 is -1 on failure and 0 on success
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {

		// The handler is bound to the main looper, so the callbacks run on the UI thread whatever
		// thread sent the message; any arg1 other than -1 or 0 is ignored.
		@Override
		public final void handleMessage(Message msg) {
			if (msg.arg1 == -1) {
				if (listener != null) {
					listener.onFailure();
				}
			} else if (msg.arg1 == 0) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

		}

	};

	/**
	 * Returns -1 when no MediaStore image has this exact file path.
	 */
	public static final int getMediaIdForPath(Context context, String path) {
		// Only the _ID column is requested, and rows are matched on the _data column by exact
		// string equality, so any other spelling of the same file finds nothing.
		final String[] projection = { MediaStore.Images.Media._ID };
		Uri uri = MediaStore.Images.Media.getContentUri("external");
		String filter = "_data = ? ";
		Cursor cursor = MediaStore.Images.Media.query(
				context.getContentResolver(), uri, projection, filter,
				new String[] { path }, null);
		if (cursor == null) return -1;
		// moveToNext puts the cursor on the first row; with no rows it moves past the end, which
		// is why getCount is checked before any column is read.
		cursor.moveToNext();
		int rt = 0;
		if (cursor.getCount() == 0) {
			rt = -1;
			cursor.close();
		} else {
			// When several rows share the path, the id of the first row is returned.
			rt = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			cursor.close();
		}
		return rt;
	}

	/**
	 * For example, i = 1 gives <dir>temp1.jpg; the intelligent path of compressAndSave overwrites
	 * temp1 and temp2 on every run.
	 */
	public static final String getTempPath(int i) {
		return getImageDirectory() + "temp" + i + ".jpg";
	}

	/**
	 * For example, id 42 gives <dir>42.jpg; compressAndSave writes its output here and compares
	 * this path with its source path.
	 */
	public static final String getImagePath(long id) {
		return getImageDirectory() + id + ".jpg";
	}

	/**
	 * Debug copies are named by mode, so an intelligent run and a fixed-quality run of the same id
	 * do not overwrite each other.
	 */
	public static final String getSavePath(long id, boolean isIntelligent) {
		if (isIntelligent) {
			return getImageDirectory() + id + "_intelligent_save.jpg";
		} else {
			return getImageDirectory() + id + "_save.jpg";
		}
	}

	public static final String getNamedPath(String name) {
		return getImageDirectory() + name + ".jpg";
	}

	/**
	 * Nothing happens when either path is null or both are the same file.
	 */
	public static void copyExifAttributes(String oldImagePath,
			String newImagePath) {
		if (oldImagePath != null && newImagePath != null
				&& !oldImagePath.equals(newImagePath)) {
			try {
				// ExifReader copies the source file's tags onto the new file first, and the
				// derived fields set below then override them.
				ExifInterface attrOut = new ExifInterface(newImagePath);
				new ExifReader(oldImagePath).readExifInfo().applyTo(attrOut);

				// Orientation and size must describe the new image
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// A bounds-only decode reads the new file's dimensions without allocating any
				// pixels.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(newImagePath, opt);
				// Pixels are taken to be already rotated, so orientation is reset to normal (1)
				// and size read from the new file.
				attrOut.setAttribute(ExifInterface.TAG_ORIENTATION,
						1 + "");
				attrOut.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, opt.outWidth
						+ "");
				attrOut.setAttribute(ExifInterface.TAG_IMAGE_LENGTH,
						opt.outHeight + "");
				// Writes the tags into the new file in place; an IOException here, or when either
				// file is opened, is printed and otherwise ignored.
				attrOut.saveAttributes();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Also sets useExternalStorage as a side effect, depending on whether an external cache
	 * directory exists.
	 */
	public static final boolean hasEnoughStorage() {
		File cacheDir = TCameraApplication.getContext().getExternalCacheDir();
		File cacheDir2 = TCameraApplication.getContext().getCacheDir();
		// Whether an external cache exists decides both the storage flag and which filesystem is
		// measured.
		if (cacheDir == null) {
			useExternalStorage = false;
		} else {
			useExternalStorage = true;
		}

		String path = null;
		if (cacheDir != null) {
			// Measures the whole external storage volume, not the cache folder itself.
			path = Environment.getExternalStorageDirectory().toString();
		} else if (cacheDir2 != null) {
			path = "/data/data";
		}
		StatFs stats = new StatFs(path);
		// Both values are held as long before they are multiplied, so the byte count of a large
		// volume does not overflow int.
		long avaliable = stats.getAvailableBlocks();
		long blockSize = stats.getBlockSize();

		// Free bytes are blocks times block size, e.g. 1000 blocks of 4096 bytes is about 3 MB.
		long free = avaliable * blockSize;
		// Integer division truncates to whole megabytes, e.g. 2,621,440,000 free bytes gives
		// 2,560,000 KB and then 2500 MB.
		long size = free / 1024 / 1024;
		Log.d("Gallery", "storage size: " + size);
		// Requires at least 2 MB beyond requiredStorageMb, since size is truncated to whole
		// megabytes.
		return size > GalleryActivity.requiredStorageMb + 1;
	}

	/**
	 * Prefers the external cache and falls back to internal; returns null when neither exists,
	 * which makes the path builders produce strings starting with "null".
	 */
	public static final String getImageDirectory() {
		Context context = TCameraApplication.getContext();
		File cacheDir = context.getExternalCacheDir();
		File cacheDir2 = context.getCacheDir();

		String path;
		if (cacheDir == null) {
			if (cacheDir2 == null) {
				return null;
			} else {
				// The image subfolder sits under whichever cache exists, and the path always ends
				// in a separator so callers can append a file name directly.
				path = cacheDir2 + File.separator + "image" + File.separator;
			}
		} else {
			path = cacheDir + File.separator + "image" + File.separator;
		}
		// A .nomedia file keeps the media scanner from indexing these cached images.
		File f = new File(path, ".nomedia");
		// Testing only for the marker means the folder and marker are created on first use, or
		// after the cache has been cleared, and each later call costs one exists check.
		if (!f.exists()) {
			File parent = f.getParentFile();
			parent.mkdirs();
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils.logThrowable(e);
			}
		}
		return path;
	}

	/**
	 * Used on the failure path of compressAndSave; a missing file or a failed delete is not
	 * reported.
	 */
	private static final void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns the compressed file path, or an empty string on any failure, in which case the
	 * partial output is deleted.
	 */
	public final String compressAndSave(long albumId, String filePath,
			boolean isHighQuality, boolean isIncrease, boolean isIntelligent) {
		CommonUtils.appendLogFile("MultiImageManager::------ compressAndSaveImage: isHighDpi is " + isHighQuality
				+ ", isForUpload= "+ isIncrease);
		// The output path depends only on albumId, so each album id has a single cached compressed
		// file that later calls overwrite.
		final String imagePath = ImageCompressor.getImagePath(albumId);
		int networkType = CommonUtils.getNetworkType(TCameraApplication.getContext());
		boolean compressFlag = true;

		// When the source already is the cached output, for example filePath equal to
		// getImagePath(albumId), the else branch returns it without decoding anything.
		if (compressFlag
				&& (imagePath == null || !(imagePath).equals(filePath))) {
			Bitmap bitmap = null;
			Bitmap sourceBitmap = null;
			try {
				// A missing source shows a toast with a string resource and fails before any
				// output file is created.
				if (!new File(filePath).exists()) {
					CommonUtils
							.appendLogFile("MultiImageManager::------ sourcePath is not exist, sourcePath is "
									+ filePath);
					CommonUtils
							.showToast(
									TCameraApplication.getContext().getString(
											R.string.UploadPhotoEdit_java_5),
									false);
					return "";
				}

				File imageFile = new File(imagePath);
				if (!imageFile.getParentFile().exists()) {
					imageFile.getParentFile().mkdirs();
					imageFile.createNewFile();
				} else {
					if (!imageFile.exists() || imageFile.length() <= 0) {
						imageFile.createNewFile();
					}
				}

				// Decodes at 100 percent of ImageLoader2's limit, a long side of at most 1600
				// pixels or 3200 when isHighQuality, always as ARGB_8888.
				sourceBitmap = ImageLoader2.decodeFile(filePath, 100,
						isHighQuality, true);
				if (sourceBitmap == null) {
					CommonUtils
							.appendLogFile("MultiImageManager::------ DecodeFileDescriptor failed");
					return "";
				}

				// Falls back to the decoded bitmap when the transform fails
				try {
					// When the photo needs a rotation, the callee returns a new bitmap and has
					// already recycled sourceBitmap; otherwise both variables refer to the same
					// bitmap.
					bitmap = ImageLoader2.processExifTransform(filePath,
							sourceBitmap);
				} catch (OutOfMemoryError e) {
					Log.e("MultiImageManager", "compressAndSaveImage-"
							+ e);
					CommonUtils
							.appendLogFile("MultiImageManager::------ processExifTransform OutOfMemoryError");
					bitmap = sourceBitmap;
				} catch (Exception e) {
					CommonUtils
							.appendLogFile("MultiImageManager::------ processExifTransform failed");
					Log.e("MultiImageManager", "compressAndSaveImage-" + e);
					bitmap = sourceBitmap;
				}

				// Dimensions come from the source bitmap, before any EXIF transform, and are
				// written into EXIF later.
				int height = sourceBitmap.getHeight();
				int width = sourceBitmap.getWidth();

				// Opening the stream truncates any earlier output at imagePath.
				FileOutputStream fos = new FileOutputStream(imagePath);

				long t1 = System.currentTimeMillis();
				Log.i("xiaoming", "compress image begin, current is " + t1);
				if (fos != null && bitmap != null) {
					// 如果是上传
					if (isIntelligent && isIncrease && !isHighQuality) {
						// The intelligent path encodes two reference copies to temp files at
						// qualities 95 and 30, decodes them back, and passes them with the
						// original to the native routine.
						String tempPath = getTempPath(1);
						FileOutputStream fos1 = new FileOutputStream(tempPath);
						bitmap.compress(CompressFormat.JPEG, 95, fos1);
						fos1.flush();
						fos1.close();
						Bitmap bapSmall = ImageLoader2.decodeFile(
								tempPath,
								100, isHighQuality, true);

						String tempPath1 = getTempPath(2);
						FileOutputStream fos2 = new FileOutputStream(tempPath1);
						bitmap.compress(CompressFormat.JPEG, 30, fos2);

						fos2.flush();
						fos2.close();

						Bitmap bapScreen = ImageLoader2.decodeFile(
								tempPath1,
								100, isHighQuality, true);

						// The native result is logged as a percentage and used as the JPEG quality
						// of the final encode.
						int index = NativeCompress.IntelligentCompress(bitmap,
								bapSmall, bapScreen, width, height);

						Log.i("xiaoming", "after get Intelligent " + index
								+ "%");

						// A result outside 0 to 100 is not a valid JPEG quality, so it falls back
						// to 80.
						if (index < 0 || index > 100) {
							index = 80;
						}

						if (isIncrease) {
							CommonUtils
									.appendLogFile("MultiImageManager::------ bitmap.compress "
											+ index + "%");
							bitmap.compress(CompressFormat.JPEG, index, fos);
						}

						// The two reference bitmaps are freed here, while the temp files stay on
						// disk and are overwritten by the next call.
						if (bapSmall != null && !bapSmall.isRecycled()) {
							bapSmall.recycle();
						}

						if (bapScreen != null && !bapScreen.isRecycled()) {
							bapScreen.recycle();
						}
					} else {
						// Fixed-quality path: 80 when isIncrease is set, 100 otherwise;
						// isIntelligent combined with isHighQuality also lands here.
						if (isIncrease) {
							CommonUtils
									.appendLogFile("MultiImageManager::------ bitmap.compress 80%");
							bitmap.compress(CompressFormat.JPEG, 80, fos);
						} else {
							CommonUtils
									.appendLogFile("MultiImageManager::------ bitmap.compress 100%");
							bitmap.compress(CompressFormat.JPEG, 100, fos);
						}
					}
					// The stream is flushed and closed before the EXIF work, which reopens the
					// output file by its path.
					fos.flush();
					fos.close();
				}

				long t2 = System.currentTimeMillis();
				Log.i("xiaoming", "compress consume " + (t2 - t1) + " ms");

				// In debug mode, a copy of the encoded JPEG is kept under getSavePath before its
				// EXIF tags are rewritten.
				if (DebugMode.isEnabled()) {
					FileUtils.copyFileByPath(imagePath,
							getSavePath(albumId, isIntelligent));
				}

				// EXIF is rewritten after encoding because Bitmap.compress writes no metadata.
				ExifInterface attrOut = new ExifInterface(imagePath);
				new ExifReader(filePath).readExifInfo().applyTo(attrOut);

				if (height != -1 && width != -1) {
					// Orientation is reset to normal because processExifTransform has already
					// rotated the pixels.
					attrOut.setAttribute(ExifInterface.TAG_ORIENTATION,
							1 + "");
					attrOut.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, width
							+ "");
					attrOut.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, height
							+ "");
				}
				attrOut.saveAttributes();
				// mainHandler is not posted on any path of this method, so callers learn the
				// outcome only from the return value.
				return imagePath;
			} catch (Exception e) {
				// Only Exception subclasses are handled here; an Error thrown while encoding
				// propagates after the finally block has run.
				Log.e("MultiImageManager", "compressAndSaveImage-" + e);
				CommonUtils.logThrowable(e);
				deleteFile(imagePath);
				CommonUtils
						.appendLogFile("MultiImageManager::------ catch Exception "
								+ e.getMessage());
				return "";
			} finally {
				// Both bitmaps are recycled on every exit path; when the transform failed they are
				// the same object, hence the isRecycled checks.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
					sourceBitmap.recycle();
				}
			}
		} else {
			Log
					.i("xiaoming",
							"image has been compressed, return directly");
			return imagePath;
		}
	}

}
