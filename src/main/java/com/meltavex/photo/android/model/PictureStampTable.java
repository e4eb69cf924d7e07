/*
 * Singleton model for the picture_stamp table under the common authority. Unlike the default, its
 * upgrade keeps existing rows. Moving from version 1 adds the default_group_stamp column, and any
 * other old version changes nothing. Fresh installs get that column straight from getCreateSql, so
 * both paths end with the same columns. Rows are keyed by stamp_id, and a duplicate stamp_id
 * replaces the earlier row.
 */
package com.meltavex.photo.android.model;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 贴图信息的处理类
 *
 */
public class PictureStampTable extends BaseModel {
    
    private PictureStampTable(String tableName) {
        this.tableName = tableName;
    }
    
    private static PictureStampTable instance = null;

    /**
     * Double-checked lazy creation that locks on this class.
     */
    public static PictureStampTable getInstance() {
        if (instance == null) {
            synchronized (PictureStampTable.class) {
                if (instance == null) {
                    instance = new PictureStampTable("picture_stamp");
                }
            }
            
            
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 1 is handled: an upgrade from 1 adds the column once, while an upgrade
        // from 2 changes nothing, so any later schema change needs its own case here.
        switch (oldVersion){
            case 1:
                addDefaultGroupStamp(db);
                break;
        }

    }


    /**
     * 为贴图表增加 default_group_stamp 列
     */
    private void addDefaultGroupStamp(SQLiteDatabase db){
        db.beginTransaction();
        // SQLite rejects adding a column that already exists, so this can only succeed on tables
        // created before the column was in getCreateSql.
        db.execSQL("alter table picture_stamp add default_group_stamp integer");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public Uri getContentUri() {
        return Uri.parse("content://com.meltavex.photo.common/" + tableName);
    }

    @Override
    public String getCreateSql() {
        return  "CREATE TABLE IF NOT EXISTS " + tableName + " (" + "_id"
                + " INTEGER PRIMARY KEY,"
                + "stamp_id" + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + "name" + " TEXT,"
                + "horizontal" + " DOUBLE,"
                + "vertical" + " DOUBLE,"
                + "tiny_url" + " TEXT,"
                + "main_url" + " TEXT,"
                + "large_url" + " TEXT,"
                + "local_path" + " TEXT,"
                + "main_width" + " INTEGER,"
                + "main_height" + " INTEGER,"
                + "large_width" + " INTEGER,"
                + "large_height" + " INTEGER,"
                + "scale" + " DOUBLE,"
                + "creat_time" + " INTEGER,"
                + "vip" + " INTEGER,"
                + "limited_time_begin" + " INTEGER,"
                + "limited_time_end" + " INTEGER,"
                + "is_limited_time" + " INTEGER,"
                + "show_url" + " TEXT,"
                + "show_title" + " TEXT,"
                + "show_sumary" + " TEXT,"
                + "is_new_chart" + " INTEGER,"
                + "category_id" + " INTEGER,"
                + "group_id" + " INTEGER,"
                + "insert_time" + " INTEGER,"
                + "with_limit_count" + " INTEGER,"
                + "limit_count" + " INTEGER,"
                + "photo_count" + " INTEGER,"
                + "with_water_mark" + " INTEGER,"
                + "mark_type" + " INTEGER,"
                + "with_random" + " INTEGER,"
                + "random_urls" + " TEXT,"
                + "with_diy" + " INTEGER,"
                + "default_words" + " TEXT,"
                + "word_horizontal" + " INTEGER,"
                + "word_vertical" + " INTEGER,"
                + "font_size" + " INTEGER,"
                + "word_color" + " INTEGER,"
                + "default_group_stamp" + " INTEGER"
                + ");";
    }


}
