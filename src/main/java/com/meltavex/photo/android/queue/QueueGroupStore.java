/*
 * Persists group upload requests (GroupRequestModel) as rows of queue_group_item through the
 * content resolver at QueueGroupTable's content URI. insert maps each model field to a column.
 * queryAll reads every row back into new models in publishTime order, and the update and delete
 * methods change columns of the row matched by groupId. Column names must match
 * QueueGroupTable.getCreateSql. The column pairings in insert must mirror queryAll's setters, or
 * values come back in the wrong fields. Read errors are printed rather than thrown.
 */
package com.meltavex.photo.android.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.photo.android.dao.Dao;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;

import java.util.Vector;

public class QueueGroupStore implements Dao {

	/**
	 * Returns an empty vector when the query yields null, no rows, or fails before the first row;
	 * a failure mid-loop keeps the rows already read.
	 */
	public Vector queryAll(Context context) {
		Vector queryResult = new Vector();
		Cursor cursor = null;
		try {
			// Ascending publishTime puts the oldest group first in the result.
			cursor = context.getContentResolver().query(
					QueueGroupTable.getInstance().getContentUri(),
					new String[] { "groupId", "publishTime", "location",
							"sendStatus", "totalCount", "failCount",
							"resendEnable", "requestType", "requestList",
							"photoList", "albumId", "ablumTitle", "quality",
							"lastImagePath", "from_app_id", "description",
							"watermaskinfo",  "fakeFeed", "imageUrls", "htf", "statistic",
							"isNeedFakeFeed", "lbsGroupId", "tail_app_id", "syncToRenren",
							"share2campus_new", "schoolId" ,"vipStampIds", "vipFilterTypes", "photoPrivacy", "shareTasks", "photoId","photoTags", "imgMainUrl"}, null, null,
							"publishTime ASC");
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if a projected column is absent from the provider's
				// result; the outer catch then yields an empty vector.
				int groupIdIndex = cursor.getColumnIndexOrThrow("groupId");
				int publishTimeIndex = cursor
						.getColumnIndexOrThrow("publishTime");
				int requestTypeIndex = cursor
						.getColumnIndexOrThrow("requestType");
				int locationIndex = cursor.getColumnIndexOrThrow("location");
				int sendStatusIndex = cursor.getColumnIndexOrThrow("sendStatus");
				int totalCountIndex = cursor.getColumnIndexOrThrow("totalCount");
				int failCountIndex = cursor.getColumnIndexOrThrow("failCount");
				int resendEnableIndex = cursor
						.getColumnIndexOrThrow("resendEnable");
				int requestListIndex = cursor
						.getColumnIndexOrThrow("requestList");
				int descriptionIndex = cursor
						.getColumnIndexOrThrow("description");
				int fakeFeedIndex = cursor.getColumnIndexOrThrow("fakeFeed");
				int photoListIndex = cursor.getColumnIndexOrThrow("photoList");
				int albumIdIndex = cursor.getColumnIndexOrThrow("albumId");
				int ablumTitleIndex = cursor.getColumnIndexOrThrow("ablumTitle");
				int qualityIndex = cursor.getColumnIndexOrThrow("quality");
				int lastPicIndex = cursor.getColumnIndexOrThrow("lastImagePath");
				int fromAppIndex = cursor.getColumnIndexOrThrow("from_app_id");
				int watermaskinfoIndex = cursor.getColumnIndexOrThrow("watermaskinfo");
				int imageUrlsIndex = cursor.getColumnIndexOrThrow("imageUrls");
				int htfIndex = cursor.getColumnIndexOrThrow("htf");
				int statisticIndex = cursor.getColumnIndexOrThrow("statistic");
				int isNeedFakeFeedIndex = cursor.getColumnIndexOrThrow("isNeedFakeFeed");
				int lbsGroupIdIndex = cursor.getColumnIndexOrThrow("lbsGroupId");
				int tailAppIndex = cursor.getColumnIndexOrThrow("tail_app_id");
				int syncToRenrenIndex = cursor.getColumnIndexOrThrow("syncToRenren");
				int share2CampusIndex = cursor.getColumnIndexOrThrow("share2campus_new");
				int schoolIdIndex = cursor.getColumnIndexOrThrow("schoolId");
				int vipStampIdsIndex = cursor.getColumnIndexOrThrow("vipStampIds");
				int vipFilterTypesIndex = cursor.getColumnIndexOrThrow("vipFilterTypes");
				int photoPrivacyIndex = cursor.getColumnIndexOrThrow("photoPrivacy");
				int shareTasksIndex = cursor.getColumnIndexOrThrow("shareTasks");

				int photoIdIndex = cursor.getColumnIndexOrThrow("photoId");
				int tagNamesIndex = cursor.getColumnIndexOrThrow("photoTags");
				int lastErrorIndex = cursor.getColumnIndexOrThrow("imgMainUrl");

				// An exception on one row ends the loop here, so earlier rows stay in queryResult
				// and later ones are skipped.
				try {
					do {
						long groupId = cursor.getLong(groupIdIndex);
						long publishTime = cursor.getLong(publishTimeIndex);
						String location = cursor.getString(locationIndex);
						int sendStatus = cursor.getInt(sendStatusIndex);
						int totalCount = cursor.getInt(totalCountIndex);
						int failCount = cursor.getInt(failCountIndex);
						int resendEnable = cursor.getInt(resendEnableIndex);
						int requestType = cursor.getInt(requestTypeIndex);
						String requestList = cursor.getString(requestListIndex);
						String photoList = cursor.getString(photoListIndex);
						String albumId = cursor.getString(albumIdIndex);
						String ablumTitle = cursor.getString(ablumTitleIndex);
						int quality = cursor.getInt(qualityIndex);
						String lastImagePath = cursor.getString(lastPicIndex);
						String fakeFeed = cursor.getString(fakeFeedIndex);
						int fromApp = cursor.getInt(fromAppIndex);
						String description = cursor.getString(descriptionIndex);
						String watermaskinfo = cursor.getString(watermaskinfoIndex);
						String imageUrls = cursor.getString(imageUrlsIndex);
						int htf = cursor.getInt(htfIndex);
						String statistic = cursor.getString(statisticIndex);
						int isNeedFakeFeed = cursor.getInt(isNeedFakeFeedIndex);
						long lbsGroupId = cursor.getLong(lbsGroupIdIndex);
						int tailApp = cursor.getInt(tailAppIndex);
						int syncToRenren = cursor.getInt(syncToRenrenIndex);
						int share2Campus = cursor.getInt(share2CampusIndex);
						int schoolId = cursor.getInt(schoolIdIndex);
						String vipStampIds = cursor.getString(vipStampIdsIndex);
						String vipFilterTypes = cursor.getString(vipFilterTypesIndex);
						int photoPrivacy = cursor.getInt(photoPrivacyIndex);
						String shareTasks = cursor.getString(shareTasksIndex);
						long photoId = cursor.getLong(photoIdIndex);
						String photoTags = cursor.getString(tagNamesIndex);
						String lastError = cursor.getString(lastErrorIndex);
						// insert stores an empty string when the model had no callback object, and
						// that value is parsed here as well.
						JsonObject positionInfo = JsonObject.parse(location);
						// photoPrivacy reaches the model only through this constructor argument;
						// there is no setter call for it below.
						GroupRequestModel item = new GroupRequestModel(totalCount,
								quality, ablumTitle, vipStampIds, vipFilterTypes, photoPrivacy);
						// groupId and publishTime map to start and end time, the same pairings
						// insert writes back.
						item.setStartTime(groupId);
						item.setEndTime(publishTime);
						item.setCallback(positionInfo);
						item.setStatus(sendStatus);
						item.setInstanceCount(totalCount);
						item.setAttempts(failCount);
						// Only the value 1 reads as enabled; insert writes 1 or 0 from
						// isRunning().
						item.setEnabled(resendEnable == 1);
						item.setRetries(requestType);
						item.setFallbackStatus(requestList);
						item.setFilePaths(photoList);
						item.setAlbumId(albumId);
						item.setSessionId(ablumTitle);
						item.setUserId(quality);
						item.setCoverPath(lastImagePath);
						item.setFakeFeed(fakeFeed);
						item.setPrivacy(fromApp);
						item.setLocation(description);
						item.setWatermarkInfo(watermaskinfo);
						item.setGroupIds(imageUrls);
						item.setAppId(htf);
						item.setExtra(statistic);
						item.setNeedFakeFeed(isNeedFakeFeed == 1);
						item.setAttachId(lbsGroupId);

						item.setSendTime(tailApp);
						item.setRetryCount(syncToRenren);

						item.setWidth(share2Campus);

						item.setHeight(schoolId);
						// These public fields carry the vipStampIds and vipFilterTypes columns,
						// matching insert's writes.
						item.groupName = vipStampIds;
						item.remark = vipFilterTypes;
						item.setShareTypes(shareTasks);
						// photoId and imgMainUrl land in queueGroupId and lastError;
						// updatePhotoInfo rewrites exactly these two columns.
						item.queueGroupId = photoId;
						item.tagNames = photoTags;
						item.lastError = lastError;
						queryResult.add(item);
					} while (cursor.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after a caught exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return queryResult;
	}

	/**
	 * The clause is built by concatenating a long, so it holds only digits and an optional minus
	 * sign. The unique groupId column means at most one row is removed.
	 */
	public void deleteGroup(Context context, long groupId) {
		String groupIdClause = "groupId=" + groupId;
		context.getContentResolver().delete(
				QueueGroupTable.getInstance().getContentUri(), groupIdClause,
				null);
	}

	/**
	 * Changes only sendStatus of the one row with this groupId; no matching row means no change.
	 */
	public void updateSendStatus(Context context, long groupId, int sendStatus) {
		String groupIdClause = "groupId=" + groupId;
		ContentValues values = new ContentValues();
		values.put("sendStatus", sendStatus);
		context.getContentResolver().update(
				QueueGroupTable.getInstance().getContentUri(), values,
				groupIdClause, null);
	}

	/**
	 * str goes into imgMainUrl, which queryAll reads back as the model's lastError.
	 */
	public void updatePhotoInfo(Context context, long groupId, long photoId, String str) {
		String groupIdClause = "groupId=" + groupId;
		ContentValues values = new ContentValues();
		values.put("photoId", photoId);
		values.put("imgMainUrl", str);
		context.getContentResolver().update(
				QueueGroupTable.getInstance().getContentUri(), values,
				groupIdClause, null);
	}


	/**
	 * Replaces the stored requestList text, which queryAll later hands to setFallbackStatus.
	 */
	public void updateRequestList(Context context, long groupId,
			String requestJSONList) {
		String groupIdClause = "groupId=" + groupId;
		ContentValues values = new ContentValues();
		values.put("requestList", requestJSONList);
		context.getContentResolver().update(
				QueueGroupTable.getInstance().getContentUri(), values,
				groupIdClause, null);
	}

	/**
	 * Writes one row for a non-null model and ignores null. A row already present for the same
	 * groupId is replaced, because of the table's unique constraint.
	 */
	public void insert(GroupRequestModel item, Context context) {
		if (item != null) {
			long beginTime = System.currentTimeMillis();

			Vector valueVec = new Vector();
			ContentValues values = new ContentValues();
			values.put("groupId", item.getStartTime());
			values.put("publishTime", item.getEndTime());
			String locationString = null;
			// A null callback is stored as an empty string rather than SQL NULL.
			if (item.getCallback() != null) {
				locationString = item.getCallback().toJsonString();
			} else {
				locationString = "";
			}
			values.put("location", locationString);
			values.put("sendStatus", item.getStatus());
			values.put("totalCount", item.getInstanceCount());
			values.put("failCount", item.getAttempts());
			values.put("resendEnable", item.isRunning() ? 1 : 0);
			values.put("requestType", item.getRetries());
			// The requestList column takes getMessage(), the value queryAll later passes to
			// setFallbackStatus.
			values.put("requestList", item.getMessage());
			values.put("photoList", item.getFilePaths());
			values.put("albumId", item.getAlbumId());
			values.put("ablumTitle", item.getSessionId());
			values.put("quality", item.getUserId());
			values.put("lastImagePath", item.getCoverPath());
			values.put("fakeFeed", item.getFakeFeed());
			values.put("from_app_id", item.getPrivacy());
			values.put("description", item.getLocation());
			values.put("watermaskinfo", item.getWatermarkInfo());
			values.put("imageUrls", item.getGroupIds());
			values.put("htf", item.getAppId());
			values.put("statistic", item.getExtra());
			values.put("isNeedFakeFeed", item.isNeedFakeFeed() ? 1 : 0);
			values.put("lbsGroupId", item.getAttachId());
			values.put("tail_app_id", item.getSendTime());
			values.put("syncToRenren", item.getRetryCount());
			values.put("share2campus_new", item.getWidth());
			values.put("schoolId", item.getHeight());
			values.put("vipStampIds", item.groupName);
			values.put("vipFilterTypes", item.remark);
			// Written from shareTypeString, while queryAll reads this column back through
			// setShareTypes.
			values.put("shareTasks", item.shareTypeString);
			values.put("photoId", item.queueGroupId);
			values.put("photoTags", item.tagNames);
			values.put("imgMainUrl", item.lastError);
			valueVec.add(values);

			// valueVec only ever holds one entry here, so bulkInsert receives a one-element array.
			ContentValues[] list = new ContentValues[valueVec.size()];
			valueVec.copyInto(list);
			context.getContentResolver().bulkInsert(
					QueueGroupTable.getInstance().getContentUri(), list);

			// Elapsed milliseconds of the insert, logged for timing only.
			long spendtime = System.currentTimeMillis() - beginTime;

			CommonUtils.logInfo("", "----bulkInsert time==" + spendtime);
		}
	}

	/**
	 * Sets the flag that queryAll turns into setEnabled; pass 1 for enabled, since any other value
	 * reads back as disabled.
	 */
	public void updateResendEnable(Context context, long groupId,
			int resendEnable) {
		String groupIdClause = "groupId=" + groupId;
		ContentValues values = new ContentValues();
		values.put("resendEnable", resendEnable);
		context.getContentResolver().update(
				QueueGroupTable.getInstance().getContentUri(), values,
				groupIdClause, null);
	}

	/**
	 * imageUrls is read back by queryAll through setGroupIds.
	 */
	public void updateImageUrls(Context context, long groupId, String imageUrls) {

		String groupIdClause = "groupId=" + groupId;
		ContentValues values = new ContentValues();
		values.put("imageUrls", imageUrls);
		context.getContentResolver().update(
				QueueGroupTable.getInstance().getContentUri(), values,
				groupIdClause, null);
	}

}
