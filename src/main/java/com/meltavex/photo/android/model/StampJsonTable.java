/*
 * Model for the stamp_json table, whose shared instance is Tables.stampJson and is created when
 * Tables is initialized. Each business_type keeps one row, because a new insert with the same type
 * replaces the old row.
 */
package com.meltavex.photo.android.model;

import android.net.Uri;

public class StampJsonTable  extends BaseModel {

    /**
     * Package-private, so only code in this package, such as Tables, can create instances.
     */
    StampJsonTable(String tableName) {
        this.tableName = tableName;
    }

    public static StampJsonTable getInstance() {
        return Tables.stampJson;
    }

    @Override
    public Uri getContentUri() {
        return Uri.parse("content://com.meltavex.photo.common/" + tableName);
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "business_type TEXT UNIQUE ON CONFLICT REPLACE," +
                "group_id INTEGER," +
                "photo_chart_list TEXT" +
                ");";
    }
}
