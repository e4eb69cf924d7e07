/*
 * Tracks a multi-photo publish job as a PublishTask. addImage moves each photo into the image
 * directory, records its path and appends a PhotoUploadInfo to the item list, and each call
 * overwrites group-level fields such as album and privacy. prepare later turns one item into
 * request data: it reads the image from its file and falls back to bytes kept in QueueImageStore,
 * which onCancel fills along with a QueueGroupStore row. getDetailMessage and onEvent write and
 * read the item list as a JSON array with matching keys, so a queued group can be rebuilt. onSent
 * deletes the moved files, the cover and the stored bytes, and the other callbacks copy status,
 * messages and flags into the group row keyed by getStartTime().
 */
package com.meltavex.photo.android.queue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.model.StampRecord;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.publisher.PhotoUploadInfo;
import com.meltavex.photo.android.publisher.UploadTaskInfo;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.StorageUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.PhotoApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupRequestModel extends PublishTask {

	private int userId;// 用户ID

	private String sessionId;// session ID

	/**
	 * Comma-separated paths of the moved photo files, built by appendFilePath and split by onSent
	 * to delete each one.
	 */
	private String filePaths;

	private String coverPath;

	private String albumId;

	private int privacy; // 权限

	private String location; // 照片位置

	private String title;

	private int appId;

	private String extra;
	private int width;
	private int height;
	/**
	 * prepare sends this only in some branches: in tail mode only when it is positive and not
	 * DeviceInfo.invalidId, and outside tail mode unchanged.
	 */
	private long offset;

	/**
	 * Comma-separated list grown by appendGroupId and written to the group store after each
	 * append.
	 */
	private String groupIds = null;

	/**
	 * When false, getStatusText reports the group as dropped whatever its status.
	 */
	private boolean enabled = true;

	private String fakeFeed;

	private String watermarkInfo;

	private boolean needFakeFeed;

	private boolean visible = true;
	
	private boolean cancelled = false;

	/**
	 * The domain argument becomes groupName and location becomes remark, not the location field
	 * that prepare sends; retries start at 24.
	 */
	public GroupRequestModel(int photoCount, int userId, String sessionId,
			String domain, String location, int privacy) {

		this.instanceCount = photoCount;
		this.userId = userId;
		this.sessionId = sessionId;
		this.groupName = domain;
		this.remark = location;
		setRetries(24);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	/**
	 * Group row id used by updateGroupMessage; it is -1 until assigned.
	 */
	public long queueGroupId = -1;
	/**
	 * 队列消息标题
	 */
	public String groupName;

	public String tagNames = "";
	public String lastError = "";

	public String message = "";

	/**
	 * 队列消息正文
	 */
	public String remark;

	public boolean shareToWeixin;
	public boolean shareToWeibo;

	/**
	 * Holds the ShareType values added by setShareTypes; any entry makes isSilent true.
	 */
	public ArrayList shareTypes = new ArrayList<ShareType>();

	public String shareTypeString = "";
	private Context appContext = TCameraApplication.getInstance();

	/**
	 * Writes lastError into the row keyed by getStartTime(). As with every store call in this
	 * class, a NotFoundDaoException is only printed, so a missing DAO leaves the store unchanged
	 * without notice.
	 */
	public void updateGroupMessage() {
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			store.updatePhotoInfo(appContext, getStartTime(), queueGroupId,
					lastError);

		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除DAO中本组的图片数据
	 */
	private void removeImageData() {
		try {
			QueueImageStore store = (QueueImageStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_IMAGE_DATA);
			// Deletes all image rows whose group key is getStartTime(), the photoId that
			// saveImagesToDao assigns.
			store.deleteByGroupId(appContext, getStartTime());

		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	private void saveGroupIds() {
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			// Stores the whole comma-separated groupIds string, not just the last id.
			store.updateImageUrls(appContext, getStartTime(), groupIds);

		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存图片到DAO
	 */
	private void saveImagesToDao() {
		CommonUtils.logInfo("GroupRequestModelLog", ">>保存图片数据到DAO");
		// Copies each item's file bytes into QueueImageStore, with photoId set to the group start
		// time and updateTime set to the item's upload id; items with an empty path or an
		// unreadable file are skipped.
		if (getItems() != null) {
			if (getItems().size() > 0) {
				for (int i = 0; i < getItems().size(); i++) {
					PhotoUploadInfo info = (PhotoUploadInfo) getItems().get(i);

					if (info != null
							&& !TextUtils.isEmpty(info.getTitle())) {
						byte[] imageData = readImageBytes(info
								.getTitle());
						if (imageData != null) {
							StampRecord s = new StampRecord();
							s.setPhotoId(getStartTime());
							s.setUpdateTime(info.getUploadId());
							s.setData(imageData);
							insertImageData(s);
						}
					}
				}
			}
		}
	}

	private void insertImageData(StampRecord s) {
		CommonUtils.logInfo("GroupRequestModelLog", "ImageData insert to DAO ");
		QueueImageStore store;
		try {
			store = (QueueImageStore) DaoFactory.getInstance().getDao(
					DaoType.QUEUE_IMAGE_DATA);
			store.saveItem(s, appContext);

		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the stored bytes for one upload id, or null when the DAO is missing, no record
	 * exists or the record has no data; prepare uses it when the file itself can't be read.
	 */
	private byte[] loadImageBytes(Long imageId) {

		StampRecord imageDate = new StampRecord();
		try {
			QueueImageStore store = (QueueImageStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_IMAGE_DATA);
			imageDate = store.loadByRequestId(appContext, imageId);

		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
		if (imageDate != null) {
			if (imageDate.getData() != null) {
				return imageDate.getData();
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * 取路径中的文件名
	 */
	private final String getFileName(String str) {
		// Returns the text after the last slash, so "/sdcard/a.jpg" gives "a.jpg"; a path without
		// a slash gives null, which makes addImage leave the file where it is.
		int index = str.lastIndexOf("/");
		String fileName = null;
		if (index != -1) {
			fileName = str.substring(index + 1);
		}
		return fileName;
	}

	/**
	 * 从文件路径读取图片数据
	 */
	private byte[] readImageBytes(String str) {
		byte[] imageBytes = null;
		try {
			Uri imageUri = Uri.parse("file://" + str);
			InputStream inputStream = TCameraApplication.getInstance()
					.getContentResolver().openInputStream(imageUri);
			imageBytes = CommonUtils.readStreamToBytes(inputStream);
		} catch (Exception ex) {
			ex.printStackTrace();
			CommonUtils.showToast("图片读取失败", false);
		}
		return imageBytes;
	}

	/**
	 * Counts bytes by reading the whole file into memory; an unopenable file throws
	 * FileNotFoundException, which addImage passes on before the item is added.
	 */
	private int getFileSize(String str) throws FileNotFoundException {
		int size = 0;
		byte[] imageData = null;

		Uri imageUri = Uri.parse("file://" + str);
		InputStream inputStream = TCameraApplication.getInstance()
				.getContentResolver().openInputStream(imageUri);
		imageData = CommonUtils.readStreamToBytes(inputStream);
		if (imageData != null) {
			size = imageData.length;
		}
		return size;
	}

	/**
	 * 是否上传成功后 静默分享
	 */
	@Override
	public boolean isSilent() {
		// Any selected share target makes the upload silent, and getStatusText then shows the
		// success-to-share text.
		if (shareTypes != null && shareTypes.size() > 0) {
			return true;
		}
		return false;
	}

	public int getHeight() {
		return height;
	}

	public long getOffset() {
		return offset;
	}

	public int getWidth() {
		return width;
	}

	public final int getUserId() {
		return userId;
	}

	public final String getFilePaths() {
		return filePaths;
	}

	public final String getAlbumId() {
		return albumId;
	}

	public final int getPrivacy() {
		return privacy;
	}

	public final String getLocation() {
		return location;
	}

	public final String getTitle() {
		return title;
	}

	public final String getGroupIds() {
		return groupIds;
	}

	public boolean isVisible() {
		return visible;
	}

	public final int getAppId() {
		return appId;
	}

	public final String getExtra() {
		return extra;
	}

	public final String getCoverPath() {
		return coverPath;
	}

	/**
	 * Set by addImage to the commentCount of the most recent image.
	 */
	private int sendTime;

	private int retryCount;
	private int statusCode;
	private long attachId;

	/**
	 * 重置状态
	 */
	public final void resetStatus() {
		// Clears the inherited attempts counter; onBegin calls this at the start of each run.
		attempts = 0;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public long getAttachId() {
		return attachId;
	}

	public long getSendTime() {
		return sendTime;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getFakeFeed() {
		return fakeFeed;
	}

	public void setFakeFeed(String fakeFeed) {
		this.fakeFeed = fakeFeed;
	}

	public String getWatermarkInfo() {
		return watermarkInfo;
	}

	public void setWatermarkInfo(String watermarkInfo) {
		this.watermarkInfo = watermarkInfo;
	}

	public boolean isNeedFakeFeed() {
		return needFakeFeed;
	}

	public void setNeedFakeFeed(boolean needFakeFeed) {
		this.needFakeFeed = needFakeFeed;
	}

	/**
	 * Builds the request body for one item, stores it with setResult and returns the same info
	 * object. Image bytes come from the item's file first and from QueueImageStore second; if both
	 * fail, a toast is shown and the result is left unset. Statuses 28 and 34 pick dedicated
	 * builders; for any other status, multiPhotoTail, width, height and offset decide.
	 */
	@Override
	public UploadTaskInfo prepare(UploadTaskInfo info,
			FakeFeedMatcher fakeFeedMatcher, boolean multiPhotoTail) {
		CommonUtils.logInfo("GroupRequestModelLog", ">>> addDataToRequest()");
		PhotoUploadInfo params = ((PhotoUploadInfo) info);
		byte[] imageData = readImageBytes(params.getTitle());
		if (imageData == null) {
			CommonUtils.logInfo("GroupRequestModelLog", "缓存读取失败，开始读数据库");
			imageData = loadImageBytes(params.getUploadId());
		}
		if (imageData != null) {
			String tag = null;
			// The callback set from addImage's title argument is sent as a JSON string tag;
			// without one the tag is null.
			if (getCallback() != null) {
				tag = getCallback().toJsonString();
			}
			if (params.getStatus() == 28) {
				info.setResult(PhotoApi.buildPhotoParams(info.getUploadId(),
						getStartTime(), getInstanceCount(), imageData,
						albumId, params.getLikeCount()));
			} else if (params.getStatus() == 34) {
				// Uses attachId as set through setAttachId; it is 0 if never set.
				info.setResult(
						PhotoApi.buildGroupUploadData(getStartTime(),
								getAttachId(), imageData, getInstanceCount(), params.getLikeCount()));
			} else {
				// Tail mode sends location and the callback tag; the non-tail branches below pass
				// null for both.
				if (multiPhotoTail) {
					// Known dimensions take precedence: when both are non-zero, width and height
					// are sent with offset 0.
					if (width != 0 && height != 0) {
						info.setResult(PhotoApi
								.buildPhotoTailParams(info.getUploadId(),
										getStartTime(), getInstanceCount(),
										imageData, params.getRating(), appId, privacy,
										extra, albumId, params.displayName,
										location, tag, params.getLikeCount(),
										params.getCommentCount(), width,
										height, 0L, params.thumbPath, params
												.getShareCount(),
										params.resultPath, params.sourcePath));
					} else if (offset > 0 && offset != DeviceInfo.invalidId) {
						// Without dimensions, a usable offset is sent in their place; for example,
						// offset 120 sends width 0, height 0 and 120.
						info.setResult(PhotoApi
								.buildPhotoTailParams(info.getUploadId(),
										getStartTime(), getInstanceCount(),
										imageData, params.getRating(), appId, privacy,
										extra, albumId, params.displayName,
										location, tag, params.getLikeCount(),
										params.getCommentCount(), 0, 0, offset,
										params.thumbPath, params
												.getShareCount(),
										params.resultPath, params.sourcePath));
					} else {
						// With neither dimensions nor a usable offset, the misc builder is used
						// with offset 0.
						info.setResult(PhotoApi
								.buildPhotoParamsWithMisc(info.getUploadId(),
										getStartTime(), getInstanceCount(),
										imageData, params.getRating(), appId, privacy,
										extra, albumId, location, tag,
										params.getLikeCount(),
										params.getCommentCount(), 0L,
										params.thumbPath, params
												.getShareCount(),
										params.resultPath, params.sourcePath));
					}
				} else {
					// Outside tail mode, offset is always passed unchanged, even when it is zero.
					if (width != 0 && height != 0) {
						info.setResult(PhotoApi
								.buildPhotoTailParams(info.getUploadId(),
										getStartTime(), getInstanceCount(),
										imageData, params.getRating(), appId, privacy,
										extra, albumId, params.displayName,
										null, null, params.getLikeCount(),
										params.getCommentCount(), width,
										height, offset, params.thumbPath,
										params.getShareCount(),
										params.resultPath, params.sourcePath));
					} else {
						info.setResult(PhotoApi
								.buildPhotoParamsWithMisc(info.getUploadId(),
										getStartTime(), getInstanceCount(),
										imageData, params.getRating(), appId, privacy,
										extra, albumId, null, null,
										params.getLikeCount(),
										params.getCommentCount(), offset,
										params.thumbPath, params
												.getShareCount(),
										params.resultPath, params.sourcePath));
					}
				}
			}
		} else {
			CommonUtils.logInfo("GroupRequestModelLog", "数据库读取失败");
			CommonUtils.showToast("图片读取失败", false);
		}
		return info;

	}

	@Override
	public List getItems() {
		return items;
	}

	/**
	 * 将上传项序列化为JSON
	 */
	@Override
	public JSONObject toJson(UploadTaskInfo info, JSONObject body) {
		// Writes one item under keys that onEvent reads back; for example, total bytes go under
		// "group_id" and like count under "seqid". An exception stops writing the remaining keys,
		// but body is still returned.
		PhotoUploadInfo upload = (PhotoUploadInfo) info;
		try {
			body.put("id", upload.getUploadId());
			body.put("group_id", upload.getTotalBytes());

			body.put("size", upload.getUrl2());
			body.put("filter", upload.getDescription());
			body.put("path", upload.getTitle());
			body.put("url", upload.getUrl());
			body.put("priority", upload.getMode());
			body.put("type", upload.getType());
			body.put("seqid", upload.getLikeCount());
			body.put("tail_appid", upload.getCommentCount());
			body.put("tag_info", upload.thumbPath);
			body.put("stamp_info", upload.resultPath);
			body.put("camera_filter_info", upload.sourcePath);
		} catch (Throwable t) {
			t.printStackTrace();
			CommonUtils.logThrowable(t);
		}
		return body;
	}

	/**
	 * 从getMessage()保存的内容中解析上传项
	 */
	@Override
	public void onEvent(FakeFeedMatcher fallback) {
		// Rebuilds items from the JSON array that getDetailMessage produced. The keys id,
		// group_id, path, url, priority, type, size and filter are required: a missing one throws,
		// the catch below ends the loop, and items parsed so far stay in the list. Optional keys
		// default to 0 or an empty string.
		CommonUtils.logInfo("fbdl", "parseQueuedRequst");
		try {
			String serialized = getMessage();
			if (!TextUtils.isEmpty(serialized)) {
				JSONArray jary = new JSONArray(serialized);
				for (int i = 0; i < jary.length(); i++) {
					JSONObject jo = (JSONObject) jary.get(i);
					Long uploadId = jo.getLong("id");
					Long totalBytes = jo.getLong("group_id");
					String title = jo.getString("path");
					String imageUrl = jo.getString("url");
					int priority = jo.getInt("priority");
					int type = jo.getInt("type");

					String size = jo.getString("size");
					String description = jo.getString("filter");

					int actualType = 0;
					int commentCount = 0;
					String thumbPath = "";
					String resultPath = "";
					String sourcePath = "";

					if (jo.has("seqid")) {
						actualType = jo.getInt("seqid");
					}

					if (jo.has("tail_appid")) {
						commentCount = jo.getInt("tail_appid");
					}

					if (jo.has("tag_info")) {
						thumbPath = jo.getString("tag_info");
					}

					// When both keys are present, sourceControl overrides the tail_appid value
					// read above.
					if (jo.has("sourceControl")) {
						commentCount = jo.getInt("sourceControl");
					}

					if (jo.has("stamp_info")) {
						resultPath = jo.getString("stamp_info");
					}
					if (jo.has("camera_filter_info")) {
						sourcePath = jo.getString("camera_filter_info");
					}

					PhotoUploadInfo upload = PhotoApi
							.createUploadRequest(uploadId);
					upload.setUploadId(uploadId);
					upload.setTotalBytes(totalBytes);
					upload.setUrl2(size);
					upload.setDescription(description);
					upload.setTitle(title);
					upload.setUrl(imageUrl);
					upload.setMode(priority);
					// Each rebuilt item gets the group's title, not one of its own.
					upload.setTag2(this.title);
					upload.setRetry(type);
					upload.setLikeCount(actualType);
					upload.setCommentCount(commentCount);
					// Each rebuilt item takes the task's retry count as its status.
					upload.setStatus(getRetries());
					upload.setListener(fallback);
					upload.thumbPath = thumbPath;
					upload.resultPath = resultPath;
					upload.sourcePath = sourcePath;
					getItems().add(upload);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			CommonUtils.logThrowable(t);
		}
	}

	/**
	 * 设置封面
	 */
	@Override
	public void onItemAdded(UploadTaskInfo info) {
		PhotoUploadInfo item = (PhotoUploadInfo) info;
		// Each added item replaces the cover, so the cover ends up as the last item's path.
		setCoverPath(item.getTitle());
	}

	/**
	 * Joins, with spaces, the "name" of each object in resultPath and the "target_name" of each
	 * object in thumbPath; for example, [{"name":"a"}] and [{"target_name":"b"}] give "a b". A
	 * parse error in one array keeps whatever was appended before it.
	 */
	public void collectTagNames(PhotoUploadInfo item) {
		String str = item.resultPath;
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONArray jary = new JSONArray(str);
				for (int i = 0; i < jary.length(); i++) {
					JSONObject jservItem = (JSONObject) jary.get(i);
					sb.append(" " + jservItem.getString("name"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String str2 = item.thumbPath;

		if (!TextUtils.isEmpty(str2)) {
			try {
				JSONArray jary = new JSONArray(str2);
				for (int i = 0; i < jary.length(); i++) {
					JSONObject jservItem = (JSONObject) jary.get(i);
					sb.append(" " + jservItem.getString("target_name"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Every name was prefixed with a space, so the first space is dropped; if nothing was
		// collected, tagNames keeps its previous value.
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
			tagNames = sb.toString();
		}
	}

	/**
	 * 添加一张待上传的图片
	 * 
	 * @throws FileNotFoundException
	 */
	public final void addImage(Long imageId, String domain, String path,
			int priority, int privacy, String albumId, String location,
			String title, String description, int actualType,
			int commentCount, String thumbPath, String resultPath,
			String sourcePath) throws FileNotFoundException {
		// Album, privacy and sendTime are group-wide and overwritten on every call, so the last
		// image's values win; location changes only when the new value is non-empty.
		this.albumId = albumId;
		this.privacy = privacy;
		this.sendTime = commentCount;
		if (!TextUtils.isEmpty(location)) {
			this.location = location;
		}

		if (!TextUtils.isEmpty(title)) {
			// A non-empty title is parsed as JSON and becomes the callback whose string form
			// prepare sends as the tag.
			setCallback(JsonObject.parse(title));
		}

		PhotoUploadInfo info = PhotoApi
				.createUploadRequest(imageId);
		info.setTotalBytes(this.getStartTime());
		info.setStatus(24);
		info.setListener(getSessionManager());

		info.displayName = domain;
		info.setTitle(path);

		info.setRating(priority);
		info.setLikeCount(actualType);
		info.setCommentCount(commentCount);
		if (thumbPath != null) {
			info.thumbPath = thumbPath;
		}
		if (resultPath != null) {
			info.resultPath = resultPath;
		}

		if (sourcePath != null) {
			info.sourcePath = sourcePath;
		}

		DecimalFormat df = new DecimalFormat("0.00");
		// Size in megabytes with two decimals: 1,572,864 bytes / 1,048,576 = 1.5, stored as
		// "1.50".
		int size = getFileSize(path);
		labeled: {
			double fileSize = size;
			double megaByte = (double) (1024 * 1024);

			double value = fileSize / megaByte;
			String formatString = df.format(Double.valueOf(value));
			info.setUrl2(formatString);
		}

		info.setDescription(description);
		// A path with a directory part is moved into the image directory as "<startTime>_<name>",
		// so two groups' files both named a.jpg get different names.
		String endFileName = getFileName(path);
		if (endFileName != null) {
			File originFilePath = new File(path);
			// 上传完毕后删除
			String tempPath = ImageCompressor.getImageDirectory()
					+ getStartTime() + "_" + endFileName;

			info.setTitle(tempPath);
			// Recorded before the item is added below, because appendFilePath treats an empty item
			// list as the first path.
			this.appendFilePath(tempPath);

			originFilePath.renameTo(new File(tempPath));
		} else {
			info.setTitle(path);
			this.appendFilePath(path);

		}
		// tagNames is recomputed from this item alone and replaces earlier images' names when this
		// item has any.
		this.getItems().add(info);
		this.collectTagNames(info);
	}

	/**
	 * 按组ID删除队列组
	 * */
	@Override
	public void onIdleTime(long groupId) {
		// Deletes the group row for the given id, not the one keyed by getStartTime().
		CommonUtils.logInfo("fbdl", "removeByGroupId");
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			store.deleteGroup(appContext, groupId);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(String message) {
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			// Stores the message text in the row keyed by getStartTime().
			store.updateRequestList(appContext, getStartTime(), message);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否可用重传
	 * 
	 * @param enabled
	 */
	@Override
	public void onEnabledChanged(boolean enabled) {
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			// The flag is stored as 1 or 0.
			store.updateResendEnable(appContext, getStartTime(), enabled ? 1 : 0);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定请求的图片数据
	 * */
	@Override
	public void onElapsed(long id) {
		try {
			QueueImageStore store = (QueueImageStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_IMAGE_DATA);
			// Deletes the stored bytes of a single request, unlike removeImageData, which clears
			// the whole group.
			store.deleteByRequestId(appContext, id);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 追加发送成功后需删除的文件
	 * 
	 * @param coverPath
	 *            文件路径
	 */
	protected void appendFilePath(String coverPath) {
		// The first path sets the list and later ones follow a comma, so "a" then "b" gives "a,b".
		// The first path is detected by an empty item list, and nothing is recorded while items is
		// null.
		if (items != null) {
			if (items.size() == 0) {
				filePaths = coverPath;
			} else {
				filePaths += "," + coverPath;
			}
		}
	}

	@Override
	public void onStatusChanged(int status) {
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			// Stores the new status in the row keyed by getStartTime().
			store.updateSendStatus(appContext, getStartTime(), status);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
	}

	public void setAttachId(long attachId) {
		this.attachId = attachId;
	}

	public void setEnabled2(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setFilePaths(String filePaths) {
		this.filePaths = filePaths;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public final void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setPrivacy(int privacy) {
		this.privacy = privacy;
	}

	public final void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	public final void setAppId(int appId) {
		this.appId = appId;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public final void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void appendGroupId(String groupId) {
		// An empty or null list starts with the id, and later ids follow a comma, so "7" then "9"
		// gives "7,9"; each call rewrites the stored value.
		if (TextUtils.isEmpty(groupIds)) {
			groupIds = groupId;
		} else {
			groupIds = groupIds + "," + groupId;
		}
		saveGroupIds();

	}
	private String token;
	public void setToken(String token) {
		this.token = token;

	}

	@Override
	public void onBegin() {
		this.resetStatus();
	}

	public void setShareTypes(String shareTypes) {
		// Splits on commas and maps "WX" and "WB" to ShareType values and share flags. Each type
		// is added only once, other tokens are ignored, and earlier selections are never removed;
		// for example, "WX,WB,WX" gives [WX, WB].
		this.shareTypeString = shareTypes;
		if (!TextUtils.isEmpty(shareTypeString)) {
			String[] shares = this.shareTypeString.split(",");
			if (shares != null && shares.length > 0) {
				for (int i = 0; i < shares.length; i++) {
					if ("WX".equals(shares[i])) {
						if (!this.shareTypes.contains(ShareType.WX)) {
							this.shareTypes.add(ShareType.WX);
						}
						shareToWeixin = true;
					} else if ("WB".equals(shares[i])) {
						if (!this.shareTypes.contains(ShareType.WB)) {
							this.shareTypes.add(ShareType.WB);
						}
						shareToWeibo = true;
					}
				}
			}
		}
	}

	/**
	 * A disabled group always shows the dropped text; otherwise the text follows getStatus()
	 * values 0 to 5, and any other status gives an empty string.
	 */
	@Override
	public String getStatusText() {
		Context context = TCameraApplication.getInstance();
		String status = "";
		if (!isEnabled()) {
			status = context.getString(R.string.queue_message_lbs_photo_droped);
		} else {
			switch (getStatus()) {
			case 0:
				status = context.getString(R.string.queue_message_wait);
				break;
			case 1:
				// The number of the photo being sent rises as items are removed: 5 photos with 3
				// left gives 5 - 3 + 1 = 3.
				int progress = getItems().size() > 0 ? getInstanceCount()
						- getItems().size() + 1 : getInstanceCount();
				if (getItems().size() == 0) {
					// With no items left, the fixed publishing text is returned before logging.
					return "正在发布";
				}
				status = String.format(context
						.getString(R.string.queue_message_sending), progress,
						getInstanceCount());
				break;

			case 2:
				// Items still in the list are counted as failed.
				int failNum = getItems().size();
				CommonUtils.logInfo("GroupRequestModelLog", "failNum = "
						+ failNum);
				// A task that is not running is reported as dropped, with that count.
				if (isRunning() == false) {
					status = String.format(context
							.getString(R.string.queue_message_droped), failNum);
				} else if (getInstanceCount() - failNum == 0) {
					status = String.format(context
							.getString(R.string.queue_message_failed), failNum);
				} else {
					// All photos went through, but the group still failed.
					if (failNum == 0) {
						status = String
								.format(context
										.getString(R.string.queue_message_send_feed_failed));
					} else {
						// Reports where sending stopped: 5 photos with 2 left shows 4 of 5.
						status = String.format(context
								.getString(R.string.queue_message_interupt),
								getInstanceCount() - failNum + 1,
								getInstanceCount());
					}
				}

				break;

			case 3:
				// Silent groups get the success-to-share text.
				if (isSilent()) {
					status = String
							.format(
									context
											.getString(R.string.queue_message_success_to_share),
									getInstanceCount());
				} else {
					status = String.format(context
							.getString(R.string.queue_message_success),
							getInstanceCount());
				}
				break;
			case 4:
				status = String.format(context
						.getString(R.string.queue_message_share_failed),
						getInstanceCount());
				break;
			case 5:
				status = String.format(context
						.getString(R.string.queue_message_share_success),
						getInstanceCount());
				break;
			}
			CommonUtils.logInfo("GroupRequestModelLog", " message : " + status);
		}
		return status;
	}

	/**
	 * Shows the first remaining item's file, or the cover path once no items remain; both status
	 * branches choose the same way.
	 */
	@Override
	public Bitmap getPreviewBitmap() {
		Bitmap pathBitmap = null;
		if (this.getStatus() != 2) {
			if (this.getItems().size() > 0) {
				if (!getItems().isEmpty()) {
					PhotoUploadInfo info = (PhotoUploadInfo) getItems().get(0);
					pathBitmap = RequestQueue.decodeSampledBitmap(appContext,
							info.getTitle());
				} else {
					pathBitmap = null;
				}
			} else {
				String path = getCoverPath();
				pathBitmap = RequestQueue.decodeSampledBitmap(appContext, path);
			}
		} else {
			if (this.getItems().size() > 0) {
				PhotoUploadInfo info = (PhotoUploadInfo) getItems().get(0);
				pathBitmap = RequestQueue
						.decodeSampledBitmap(appContext, info.getTitle());
			} else {
				pathBitmap = RequestQueue.decodeSampledBitmap(appContext,
						getCoverPath());
			}

		}

		return pathBitmap;
	}

	/**
	 * Writes this whole task as a new group row, then copies every item's image bytes into
	 * QueueImageStore so that prepare can still read them if the files are gone.
	 */
	@Override
	public void onCancel() {
		CommonUtils.logInfo("fbdl", "insertToDAO");
		try {
			QueueGroupStore store = (QueueGroupStore) DaoFactory.getInstance()
					.getDao(DaoType.QUEUE_GROUP);
			store.insert(this, appContext);
		} catch (NotFoundDaoException e) {
			e.printStackTrace();
		}
		saveImagesToDao();

	}

	/**
	 * Serializes the remaining items with toJson into a JSON array string, passes it to
	 * setFallbackStatus and returns it; onEvent parses the same layout.
	 */
	@Override
	public String getDetailMessage() {
		JSONArray body = new JSONArray();
		for (int i = 0; i < getItems().size(); i++) {
			body.put(toJson((PhotoUploadInfo) getItems().get(i),
					new JSONObject()));
		}
		String serializedFiles = null;
		if (body != null) {
			serializedFiles = body.toString();
		}
		setFallbackStatus(serializedFiles);
		return serializedFiles;
	}

	/**
	 * Deletes every recorded file path and the cover, clears filePaths and removes the group's
	 * stored bytes; when filePaths is empty nothing is deleted, so a second call has no effect.
	 */
	@Override
	public void onSent() {
		if (!TextUtils.isEmpty(filePaths)) {
			String[] filePaths = this.filePaths.split(",");
			if (filePaths.length > 0) {
				for (int i = 0; i < filePaths.length; i++) {
					StorageUtils.getInstance(
							TCameraApplication.getInstance()).deleteRecursively(
							filePaths[i]);
				}
			}
			StorageUtils.getInstance(TCameraApplication.getInstance())
					.deleteRecursively(getCoverPath());
			this.setFilePaths(null);
			removeImageData();
		}
	}
}
