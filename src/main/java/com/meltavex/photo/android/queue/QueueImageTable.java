/*
 * Describes the SQLite table behind the image queue as one lazily created shared instance whose
 * table name is fixed at creation, and supplies the statement that creates it; queries go straight
 * to the base model.
 */
package com.meltavex.photo.android.queue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.meltavex.photo.android.model.BaseModel;

public class QueueImageTable extends BaseModel {

    private static QueueImageTable instance;

    private QueueImageTable(String tableName) {
        super();
        this.tableName = tableName;
    }

    public static QueueImageTable getInstance() {
        if (null == instance) {
            instance = new QueueImageTable("queue_image_data_item");
        }
        return instance;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
            SQLiteOpenHelper db, Context context) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder, db, context);
    }

    @Override
    public String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(tableName);
        sb.append(" (");
        sb.append("_id INTEGER PRIMARY KEY");
        // ON CONFLICT REPLACE means that inserting a requestId already present deletes the old row
        // first, so each requestId maps to one image.
        sb.append(",requestId LONG UNIQUE ON CONFLICT REPLACE");
        sb.append(",groupId LONG");
        sb.append(", image_data BLOB");
        sb.append(");");
        return sb.toString();
    }
}
