/*
 * Generic per-table content provider logic: each subclass supplies a table name and CREATE SQL,
 * and the caller passes in the database helper and context on every call. A URI with more than one
 * path segment is read as table/id; the second segment becomes an _id filter for update, delete
 * and query, and it selects the item MIME type. Insert, bulk insert and delete notify the content
 * resolver, so cursors that query registered on that URI can refresh, while update sends no
 * notification. Upgrades default to dropping and recreating the table.
 */
package com.meltavex.photo.android.model;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.photo.android.utils.CommonUtils;

import java.util.Map;

public abstract class BaseModel {

    /**
     * Set by each subclass constructor and used in every SQL statement, MIME type and content URI.
     */
    public String tableName;
    public final String dirMimeType = "vnd.android.cursor.dir/";
    public final String itemMimeType = "vnd.android.cursor.item/";
    /**
     * Used by query whenever sortOrder is null or empty.
     */
    public final String defaultOrder = "_id ASC";

    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs, SQLiteOpenHelper dbHelper, Context context) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        if (uri.getPathSegments().size() > 1) {
            String id = uri.getPathSegments().get(1);
            count = db.update(
                    tableName,
                    values,
                    "_id=" + id + (!TextUtils.isEmpty(where) ? " AND (" + where + ") " : ""),
                    whereArgs);
        } else {
            count = db.update(tableName, values, where, whereArgs);
        }

        return count;
    }

    public int delete(Uri uri, String where, String[] whereArgs,
            SQLiteOpenHelper dbHelper, Context context) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        if (uri.getPathSegments().size() > 1) {
            String id = uri.getPathSegments().get(1);

            count = db.delete(
                    tableName,
                    "_id=" + id + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),
                    whereArgs);

        } else {
            count = db.delete(tableName, where, whereArgs);
        }
        
        // Notifies on the request uri even when count is 0.
        context.getContentResolver().notifyChange(uri, null);

        return count;
    }

    public int bulkInsert(Uri uri, ContentValues[] valuesArray,
            SQLiteOpenHelper dbHelper, Context context) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int res = 0;
        try {
            // All rows go in one transaction; if any insert throws, nothing is committed and 0 is
            // returned.
            db.beginTransaction();
            for (int i = 0; i < valuesArray.length; i++) {
                // db.insert returns -1 instead of throwing on a failed row, so such a row gets no
                // notification but is still counted in res.
                long rowId = db.insert(tableName, null, valuesArray[i]);
                if (rowId > 0) {
                    Uri noteUri = ContentUris.withAppendedId(uri, rowId);
                    context.getContentResolver().notifyChange(noteUri, null);
                }
            }
            db.setTransactionSuccessful();
            res = valuesArray.length;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Ending without setTransactionSuccessful rolls the whole batch back.
                db.endTransaction();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteOpenHelper dbHelper,
            Context context) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables(tableName);

        // A null projection map passes the requested column names through unchanged.
        qb.setProjectionMap(null);

        if (uri.getPathSegments().size() > 1) {

            // SQLiteQueryBuilder ANDs this id filter with the caller's selection.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));

        }

        /* If no sort order is specified use the default */
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = defaultOrder;
        } else {
            orderBy = sortOrder;
        }

        Cursor c = null;
        try {
            c = qb.query(dbHelper.getReadableDatabase(), projection,
                    selection, selectionArgs, null, null, orderBy);

            // Registers the cursor on uri so later notifyChange calls on that uri reach its
            // observers.
            c.setNotificationUri(context.getContentResolver(), uri);
        } catch (SQLiteException e) {
            e.printStackTrace();
            // On SQLiteException a toast is shown (a log hint in debug, a clear-cache hint
            // otherwise), and callers receive null instead of a cursor.
            if (CommonUtils.debugEnabled) {
                CommonUtils.showToast("数据库异常，请查看输出Log", false);
            }
             else {
             CommonUtils.showToast("数据库异常，请在设置里清除缓存或者卸载安装", false);}
            c = null;
        }

        return c;
    }

    public Uri insert(Uri uri, ContentValues values, SQLiteOpenHelper dbHelper, Context context) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Uri res = null;
        try {
            // Returns null when the insert fails with -1 or throws.
            long rowId = db.insert(tableName, null, values);
            if (rowId > 0) {
                res = ContentUris.withAppendedId(uri, rowId);
                context.getContentResolver().notifyChange(res, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public String getType(Uri uri) {
        // A URI with an id segment gets the item type and a URI without one gets the dir type.
        return (uri.getPathSegments().size() > 1 ? getItemType() : getDirType());
    }

    public Map getMapping(Class columnsClass) {
        // Always null here.
        return null;
    }

    public abstract String getCreateSql();

    protected String getDirType() {
        return dirMimeType + tableName;
    }

    protected String getItemType() {
        return itemMimeType + tableName;
    }


    /**
     * Dropping before creating discards every row, and getCreateSql then builds the current
     * schema.
     */
    protected void recreateTable(SQLiteDatabase db) {
        Log.v("dbTest", "BaseModel.defaultUpgrade()");
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        db.execSQL(getCreateSql());
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("dbTest", "BaseModel.onUpgrade(), oldVersion:" + oldVersion + ", newVersion:" + newVersion);
        recreateTable(db);
    }

    /**
     * Subclasses that live under the common authority override this.
     */
    public Uri getContentUri() {
        return Uri.parse("content://com.meltavex.photo.base/" + tableName);
    }
}
