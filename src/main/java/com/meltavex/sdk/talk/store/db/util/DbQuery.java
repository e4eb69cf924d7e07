/*
 * Runs raw SQL on the shared talk database and returns the cursor, which the caller must close.
 */
package com.meltavex.sdk.talk.store.db.util;

import android.database.Cursor;

import com.meltavex.sdk.talk.store.db.DbEntity;

public final class DbQuery {
	public static Cursor rawQuery(String sql, String[] args) {
		return DbEntity.database().rawQuery(sql, args);
	}
}
