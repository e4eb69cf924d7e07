/*
 * SQLite helper for the on-disk log cache, with one table of items keyed by millisecond timestamp
 * and indexed by uid. Creation and any version upgrade both drop and recreate the table, so an
 * upgrade discards the cached rows.
 */
package com.meltavex.photo.android.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OplogDbHelper extends SQLiteOpenHelper {
    
    OplogDbHelper(Context context) {
      super(context, "oplogcache.db", null, 1);
    }
    public void createTables(SQLiteDatabase db) {
      db.execSQL("drop table if exists oplog_item;");
      // time_stamp is the primary key, so two items stamped in the same millisecond collide and
      // OplogManager's insert keeps only the first.
      db.execSQL("create table oplog_item (\n    time_stamp  long primary key,\n    uid         long,\n    opkey       text,\n    lparam      text,\n    rparam      text,\n    extra       text\n);");
      
      db.execSQL("create index idx_oplog_item_uid on oplog_item (\n      uid\n);");
    }
    @Override
    public void onCreate(SQLiteDatabase db) { 
      createTables(db); }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
      createTables(db); }
}
