/*
 * Persists CardInfo2 records through the content resolver at CareAchievementTable's URI. COLUMNS
 * fixes the column names, and toContentValues and fromCursor map fields to and from them by index,
 * so both depend on its order. listCards reads all cards with the newest insert_time first and
 * deletes any row whose card_id is not positive as it goes. saveCard inserts a card, and
 * deleteCard removes one by card_id.
 */
package com.meltavex.photo.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.photo.android.card.CardInfo2;
import com.meltavex.photo.android.model.CareAchievementTable;

import java.util.ArrayList;

public class CardDao implements Dao {

	/**
	 * Serves as the projection for listCards and as the name table for both mappers; reordering
	 * the entries changes which field lands in which column.
	 */
	public static final String[] COLUMNS = new String[] { "card_id",
			"card_name", "introduction", "light_url", "dark_url", "share_url",
			"type", "light_condition", "begin_time", "end_time",
			"light_count", "createTime", "state", "light_intro",
			"chart_group_id", "photo_chart_list", "insert_time",
			"stamp_tiny_url_1", "stamp_tiny_url_2", "large_light_url" };

	private ContentValues toContentValues(CardInfo2 info) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMNS[0], info.cardId);
		cv.put(COLUMNS[1], info.cardName);
		cv.put(COLUMNS[2], info.introduction);
		cv.put(COLUMNS[3], info.lightUrl);
		cv.put(COLUMNS[4], info.darkUrl);
		cv.put(COLUMNS[5], info.shareUrl);
		cv.put(COLUMNS[6], info.type);
		cv.put(COLUMNS[7], info.lightCondition);
		cv.put(COLUMNS[8], info.beginTime);
		cv.put(COLUMNS[9], info.endTime);
		cv.put(COLUMNS[10], info.lightCount);
		cv.put(COLUMNS[11], info.createTime);
		cv.put(COLUMNS[12], info.state);
		cv.put(COLUMNS[13], info.lightIntro);
		cv.put(COLUMNS[14], info.chartGroupId);
		cv.put(COLUMNS[16], info.insertTime);
		cv.put(COLUMNS[17], info.stampTinyUrl1);
		cv.put(COLUMNS[18], info.stampTinyUrl2);
		cv.put(COLUMNS[19], info.largeLightUrl);
		return cv;
	}

	/**
	 * Reads the row at the cursor's current position; getColumnIndexOrThrow throws if a named
	 * column is absent from the projection.
	 */
	private CardInfo2 fromCursor(Cursor cursor) {
		CardInfo2 info = new CardInfo2();
		info.cardId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMNS[0]));
		info.cardName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[1]));
		info.introduction = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[2]));
		info.lightUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[3]));
		info.darkUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[4]));
		info.shareUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[5]));
		info.type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMNS[6]));
		info.lightCondition = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[7]));
		info.beginTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[8]));
		info.endTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[9]));
		info.lightCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMNS[10]));
		info.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[11]));
		info.state = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMNS[12]));
		info.lightIntro = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[13]));
		info.chartGroupId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[14]));
		info.insertTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMNS[16]));
		info.stampTinyUrl1 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[17]));
		info.stampTinyUrl2 = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[18]));
		info.largeLightUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMNS[19]));

		return info;
	}

	/**
	 * Returns null, not an empty list, when the query yields no cursor or no rows, so callers must
	 * check. An exception while reading stops the loop and returns the cards collected so far, and
	 * the cursor is closed on every path.
	 */
	public ArrayList listCards(Context c) {
		CardInfo2 info;
		Cursor cursor = c.getContentResolver().query(
				CareAchievementTable.getInstance().getContentUri(), COLUMNS,
				null, null, "insert_time DESC");
		ArrayList result = null;
		if (cursor != null && cursor.getCount() > 0) {
			result = new ArrayList();
			try {
				while (cursor.moveToNext()) {
					info = fromCursor(cursor);
					// A row with a card_id of 0 or less is removed from the table instead of being
					// listed; for example, card_id 0 is deleted with the selection card_id="0".
					if (info.cardId > 0) {
						result.add(info);
					} else {
						deleteCard(c, "" + info.cardId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		} else if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	/**
	 * A null info is ignored; otherwise a new row is inserted with no check for an existing
	 * card_id.
	 */
	public void saveCard(Context c, CardInfo2 info) {
		if (info != null) {
			ContentValues cv = toContentValues(info);
			c.getContentResolver().insert(
					CareAchievementTable.getInstance().getContentUri(), cv);
		}
	}

	/**
	 * Deletes every row whose card_id equals cardId, matched through a bound argument.
	 */
	public void deleteCard(Context c, String cardId) {
		String[] args = new String[] { cardId };
		c.getContentResolver().delete(
				CareAchievementTable.getInstance().getContentUri(),
				"card_id=?", args);
	}

}
