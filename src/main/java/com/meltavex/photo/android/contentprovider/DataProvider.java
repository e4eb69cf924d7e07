/*
 * Routes every ContentProvider call to the table model named by the URI's first path segment. The
 * shared DatabaseHelper and the context are passed along, so the model does the SQL. The helper is
 * built once in onCreate and used by every operation.
 */
package com.meltavex.photo.android.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.photo.android.model.BaseModel;

/**
 * Serves content://com.meltavex.photo.common/TABLE and content://com.meltavex.photo.base/TABLE
 * (with an optional /ID): the first path segment names the table, whose model does the work.
 */
public class DataProvider extends ContentProvider {
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Returning true reports the provider as loaded; the SQLiteOpenHelper constructor does not
        // open the database yet.
        return true;
    }

    private BaseModel getModel(Uri uri) {
        // A URI with no path gives a null table name, which equals no model's tableName.
        String table = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        // A linear scan over the models. getModels builds a new array on each call, so every
        // operation repeats this small lookup.
        for (BaseModel model : DatabaseHelper.getModels()) {
            if (model.tableName.equals(table)) {
                return model;
            }
        }
        // An unknown table throws IllegalArgumentException, and every operation below passes it up
        // to the caller.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getModel(uri).query(uri, projection, selection, selectionArgs, sortOrder, dbHelper, getContext());
    }

    @Override
    public String getType(Uri uri) {
        return getModel(uri).getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return getModel(uri).insert(uri, values, dbHelper, getContext());
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return getModel(uri).bulkInsert(uri, values, dbHelper, getContext());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getModel(uri).delete(uri, selection, selectionArgs, dbHelper, getContext());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getModel(uri).update(uri, values, selection, selectionArgs, dbHelper, getContext());
    }
}
