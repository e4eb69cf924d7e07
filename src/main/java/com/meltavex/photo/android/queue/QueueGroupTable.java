/*
 * Describes the queue_group_item table. A lazily created instance gives BaseModel the table name
 * and provides the CREATE statement whose columns QueueGroupStore reads and writes.
 */
package com.meltavex.photo.android.queue;

import android.database.sqlite.SQLiteDatabase;

import com.meltavex.photo.android.model.BaseModel;

public class QueueGroupTable extends BaseModel {
	public static QueueGroupTable instance;

	private QueueGroupTable(String uri) {
		tableName = uri;
	}

	public static QueueGroupTable getInstance() {
		// Created on the first call; later calls return the same object.
		if (instance == null) {
			instance = new QueueGroupTable("queue_group_item");
		}
		return instance;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public String getCreateSql() {
		StringBuffer sb = new StringBuffer();
		// IF NOT EXISTS makes running this on an existing database a no-op.
		sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (_id INTEGER PRIMARY KEY");
		// ON CONFLICT REPLACE means inserting an existing groupId deletes the old row first,
		// keeping one row per group.
		sb.append(",groupId LONG UNIQUE ON CONFLICT REPLACE");
		sb.append(",publishTime LONG");
		sb.append(",location TEXT");
		sb.append(",sendStatus INTEGER");
		sb.append(",totalCount INTEGER");
		sb.append(",failCount INTEGER");
		sb.append(",resendEnable INTEGER");
		sb.append(",requestType INTEGER");
		sb.append(",requestList TEXT");
		sb.append(",photoList TEXT");
		sb.append(",albumId TEXT");
		sb.append(",ablumTitle TEXT");
		sb.append(",quality INTEGER");
		sb.append(",lastImagePath TEXT");
		sb.append(",from_app_id INTEGER");
		sb.append(",description TEXT");
		sb.append(",watermaskinfo TEXT");
		sb.append(",fakeFeed TEXT");
		sb.append(",imageUrls TEXT");
		sb.append(",htf INTEGER");
		sb.append(",statistic TEXT");
		sb.append(",isNeedFakeFeed INTEGER");
		sb.append(",lbsGroupId LONG");
		sb.append(",tail_app_id INTEGER");
		sb.append(",syncToRenren INTEGER");
		sb.append(",share2campus_new INTEGER");
		sb.append(",schoolId INTEGER");
		sb.append(",vipStampIds TEXT");
		sb.append(",vipFilterTypes TEXT");
		sb.append(",photoPrivacy INTEGER");
		sb.append(",shareTasks TEXT");
		sb.append(",photoId LONG");
		sb.append(",photoTags TEXT");
		sb.append(",imgMainUrl TEXT");
		sb.append(");");
		return sb.toString();
	}

}
