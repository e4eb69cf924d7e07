/*
 * Uploads the photos in photoList on a background thread. Each existing file is compressed and
 * saved, then wrapped in a PhotoUploadInfo, and its compressed file is renamed into the image
 * directory. The item is given JSON parameters holding its bytes, stamp text and filter name, then
 * handed to HttpProviderWrapper. photoList and activity are public fields that must be set before
 * startUpload, and each call creates a fresh ImageCompressor. The item's title carries the current
 * file path from createPublishItem to buildUploadResult.
 */
package com.meltavex.photo.android.publisher.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.PhotoUploadInfo;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.http.wrapper.HttpProviderWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class PhotoUploadHelper {
	public String logTag = "PhotoUploadHelper";
	/**
	 * Holds PhotoInfoModel elements; photoId is used as the source file path.
	 */
	public ArrayList photoList;
	public Activity activity;
	public ImageCompressor fileNamer;

	/**
	 * Returns the whole file as bytes, or null. Any exception shows a toast and yields null, and
	 * the stream is closed either way.
	 */
	private byte[] readFileBytes(String path) {
		byte[] bytes = null;
		InputStream in = null;
		try {
			ContentResolver resolver = TCameraApplication.getInstance()
					.getContentResolver();
			Uri uri = Uri.parse("file://" + path);
			in = resolver.openInputStream(uri);
			bytes = CommonUtils.readStreamToBytes(in);

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.showToast("\u56fe\u7247\u8bfb\u53d6\u5931\u8d25", false);

		} finally {
			CommonUtils.closeQuietly(in);

		}
		return bytes;

	}

	/**
	 * 将要上传的图片的大小 以 字节 为单位
	 * 
	 * @param url
	 *            图片的路径
	 */
	private int getFileSize(String url) {
		// The entire file is read just to count its bytes; a missing file or a null read gives 0.
		int photoSize = 0;
		InputStream in = null;
		try {
			ContentResolver resolver = TCameraApplication.getInstance()
					.getContentResolver();
			Uri uri = Uri.parse("file://" + url);
			in = resolver.openInputStream(uri);
			byte[] bytes = CommonUtils.readStreamToBytes(in);
			if (bytes != null) {
				photoSize = bytes.length;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(in);
		}
		return photoSize;

	}

	/*
	 * 获得文件名称
	 */
	private final String getFileName(String url) {
		// "/a/b.jpg" gives "b.jpg"; a path with no "/" gives null.
		String name = null;
		int lastIndexPosition = url.lastIndexOf("/");
		if (lastIndexPosition != -1) {
			name = url.substring(lastIndexPosition + 1);
		}
		return name;
	}
	/*
	 * 构造PublishItem
	 */
	public PhotoUploadInfo createPublishItem(Long uploadId,
			String displayName, String url, int width, String thumbPath,
			String resultPath, String source, int photoNum, int uploadType,
			String caption, String stamp, String filterName) {

		// The title is overwritten several times; its final value is the renamed path, or url when
		// url has no "/". The caption, stamp and filterName arguments are stored in thumbPath,
		// resultPath and sourcePath only when non-null.
		PhotoUploadInfo item = PhotoApi.createUploadRequest(uploadId);
		item.setTitle(item.getFilePath());
		item.setType(24);
		item.setType(item.getType());
		item.displayName = displayName;
		item.setTitle(url);
		item.setRating(width);
		item.setLikeCount(photoNum);
		item.setCommentCount(uploadType);
		if (caption != null) {
			item.thumbPath = caption;
		}
		if (stamp != null) {
			item.resultPath = stamp;
		}
		if (filterName != null) {
			item.sourcePath = filterName;
		}

		DecimalFormat df = new DecimalFormat("0.00");
		// The size is measured before the rename below, while url still names the file; 1572864
		// bytes is 1.5 MB and is formatted as "1.50".
		double photoSize = (getFileSize(url)) / (1024 * 1024.0);
		String fileSize = df.format(photoSize);
		item.setUrl2(fileSize);
		item.setDescription(source);
		String fileName = getFileName(url);
		if (fileName != null) {
			File file = new File(url);
			// The new name is the image directory plus the item's file path, "_", and the original
			// file name.
			String newPath = ImageCompressor.getImageDirectory()
					+ item.getFilePath() + "_" + fileName;
			item.setTitle(newPath); // modify the field
			file.renameTo(new File(newPath)); // rename
		} else {
			item.setTitle(url);
		}
		return item;

	}

	/**
	 * 读取待上传的图片，并构造上传参数
	 * 
	 * @param i
	 *            图片在列表中的位置
	 * @param item
	 *            待上传项
	 */
	public JsonObject buildUploadResult(int i, PhotoUploadInfo item) {
		JsonObject jsonObject = new JsonObject();
		// Reads from the title, which createPublishItem set to the renamed path; if the read
		// fails, the empty JsonObject is returned.
		byte[] updateBuffer = readFileBytes(item.getTitle());
		if (updateBuffer == null) {
			CommonUtils.logInfo(logTag, "\u7f13\u5b58\u8bfb\u53d6\u5931\u8d25");
		}
		if (updateBuffer != null) {
			// Stamp text and filter name are taken from photoList.get(i), so i must be the index
			// of the photo behind item.
			jsonObject = PhotoApi
					.buildPhotoParamsWithMisc(
							0L,
							0L,
							1,
							updateBuffer,
							0,
							0,
							0,
							"",
							"-1",
							"",
							"",
							0,
							0,
							0L,
							"",
							0,
							buildStampText(((PhotoInfoModel) photoList.get(i)).stamps),
							WatermarkUtil
									.getFilterName(((PhotoInfoModel) photoList
											.get(i)).rotation));

		}
		return jsonObject;

	}

	/**
	 * 将水印信息拼成字符串。
	 */
	public String buildStampText(ArrayList stamp) {
		// A null or empty list gives "". Otherwise null entries are skipped and the rest are
		// encoded as a JSON array, which can still be an empty array.
		String uploadTag = "";
		JsonArray array = new JsonArray();
		if ((stamp != null) && (stamp.size() > 0)) {
			Iterator iterator = stamp.iterator();

			while (iterator.hasNext()) {
				Stamp p = (Stamp) iterator.next();
				if (p != null) {
					array.add(p.toParams());
				}
			}
			uploadTag = array.encode();
		}
		return uploadTag;

	}

	/***
	 * 在后台线程中压缩并上传所选图片。
	 */
	public void startUpload() {
		// A fresh compressor is used for every upload run.
		fileNamer = new ImageCompressor();

		Thread uploadThreat = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// With an empty list, the thread ends without doing any work.
					if (photoList.size() > 0) {
						int quality;
						// quality is 1 on Wi-Fi, 3G or 4G and 2 otherwise; compressAndSave
						// receives only whether it is 1.
						if (CommonUtils.isWifi(activity)
								|| CommonUtils.is3GNetwork(activity)
								|| CommonUtils.is4GNetwork(activity)) {
							quality = 1;
						} else {
							quality = 2;
						}

						CommonUtils.appendLogFile("InputPublisherFragment::------ quality is "
								+ quality);

						StringBuilder selectedIdsBuilder = new StringBuilder(
								((PhotoInfoModel) photoList.get(0)).photoId);
						for (int i = 1; i < photoList.size(); i++) {
							if (i > 9)
								break;
							selectedIdsBuilder
									.append(",")
									.append(((PhotoInfoModel) photoList.get(i)).photoId);

						}

						// True for up to nine photos; with ten, every photo is compressed with
						// false.
						boolean isNoWatermarkQuota = (photoList != null && photoList
								.size() <= 9);
						String filePath;
						for (int i = 0; i < photoList.size(); i++) {
							String originalPath = ((PhotoInfoModel) photoList
									.get(i)).photoId;
							ArrayList stamp = ((PhotoInfoModel) photoList
									.get(i)).stamps;
							File compressFile = new File(originalPath);
							// A missing source file is logged and skipped, and later photos are
							// still processed.
							if (compressFile.exists()) {
								String photoDisplayId = ((PhotoInfoModel) photoList
										.get(i)).displayId;
								// The caption is the part of displayId after the last "/", or the
								// whole string if there is none.
								String photoCaption = photoDisplayId
										.substring(photoDisplayId
												.lastIndexOf("/") + 1);
								filePath = fileNamer.compressAndSave(
										System.currentTimeMillis(),
										originalPath, quality == 1, true,
										isNoWatermarkQuota);

								// source comes from the first photo's status for every item, and
								// photoNum is 1-based.
								PhotoUploadInfo publishItem = createPublishItem(
										System.currentTimeMillis(),
										photoCaption,
										filePath,
										0,
										null, // thumbPath
										null, // resultPath
										((PhotoInfoModel) photoList.get(0)).status,
										i + 1,
										0,
										((PhotoInfoModel) photoList.get(i)).caption,
										((PhotoInfoModel) photoList.get(i)).stamps != null ? buildStampText(((PhotoInfoModel) photoList
												.get(i)).stamps) : "",
										WatermarkUtil
												.getFilterName(((PhotoInfoModel) photoList
														.get(i)).rotation));
								// This must follow createPublishItem, which renames the file that
								// buildUploadResult reads.
								publishItem
										.setResult(buildUploadResult(i,
												publishItem));
								HttpProviderWrapper.getInstance().sendRequest(
										publishItem);

							} else {
								CommonUtils.appendLogFile("InputPublisherFragment::------ file is not exist, originalPath is "
										+ originalPath);

							}
						}

					}
				} catch (OutOfMemoryError e) {
					// The catch surrounds the loop, so an OutOfMemoryError is logged and ends all
					// remaining uploads.
					e.printStackTrace();
					Log.v("lu", "outmemory");
					CommonUtils.appendLogFile("InputPublisherFragment::------ uploadPhoto catch OutOfMemoryError: "
							+ e.getMessage());

				}
			}
		});
		uploadThreat.start();

	}
}
