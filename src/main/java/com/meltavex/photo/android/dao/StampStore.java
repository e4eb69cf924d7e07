/*
 * Persists Stamp objects in the picture_stamp table, mapping each field to a column in
 * toContentValues and back in fromCursor. Single-row lookups, group queries and all writes go
 * through the content resolver at PictureStampTable's URI, while listStamps and listRecentStamps
 * open the database through their own DatabaseHelper to run raw SQL and close it themselves. Each
 * list method checks every stamp's local file and deletes the row of any stamp whose file is gone
 * instead of returning it. The list queries sort by insert_time, which bumpInsertTime refreshes so
 * that a stamp it touches comes first.
 */
package com.meltavex.photo.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.photo.android.contentprovider.DatabaseHelper;
import com.meltavex.photo.android.model.PictureStampTable;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StampStore implements Dao{
  
  /**
   * Names the same columns that toContentValues writes.
   */
  public static final String[] COLUMNS = new String[] { "stamp_id",
                                           "name",
                                           "horizontal",
                                           "vertical",
                                           "tiny_url",
                                           "main_url",
                                           "large_url",
                                           "local_path",
                                           "main_width",
                                           "main_height",
                                           "large_width",
                                           "large_height",
                                           "scale",
                                           "creat_time",
                                           "vip",
                                           "limited_time_begin",
                                           "limited_time_end",
                                           "is_limited_time",
                                           "show_url",
                                           "show_title",
                                           "show_sumary",
                                           "is_new_chart",
                                           "category_id",
                                           "group_id",
                                           "default_group_stamp",
                                           "insert_time",
                                           "with_limit_count",
                                           "limit_count",
                                           "photo_count",
                                           "with_water_mark",
                                           "mark_type",
                                           "with_random",
                                           "random_urls",
                                           "with_diy",
                                           "default_words",
                                           "word_horizontal",
                                           "word_vertical",
                                           "font_size",
                                           "word_color"};;

  
  /**
   * Builds a full row from a Stamp; several columns take fields with other names, so any change
   * here must be mirrored in fromCursor to read the same value back.
   */
  private ContentValues toContentValues(Stamp stamp) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("stamp_id", stamp.id);
    contentValues.put("name", stamp.name);
    contentValues.put("horizontal", stamp.latitude);
    contentValues.put("vertical", stamp.longitude);
    contentValues.put("tiny_url", stamp.tinyUrl);
    contentValues.put("main_url", stamp.thumbUrl);
    contentValues.put("large_url", stamp.largeUrl);
    contentValues.put("local_path", stamp.localPath);
    contentValues.put("main_width", stamp.width);
    contentValues.put("main_height", stamp.height);
    contentValues.put("large_width", stamp.thumbWidth);
    contentValues.put("large_height", stamp.thumbHeight);
    contentValues.put("scale", stamp.sizeRatio);
    contentValues.put("creat_time", stamp.downloadTime);
    contentValues.put("vip", stamp.vip);
    contentValues.put("limited_time_begin", stamp.endTime);
    contentValues.put("limited_time_end", stamp.expireTime);
    contentValues.put("is_limited_time", stamp.limitedTime);
    contentValues.put("show_url", stamp.tinyDescUrl);
    contentValues.put("show_title", stamp.showTitle);
    contentValues.put("show_sumary", stamp.description);
    contentValues.put("is_new_chart", (stamp.isNewChart));
    contentValues.put("category_id", stamp.categoryId);
    // group_id carries updateTime; listStamps and bumpInsertTime treat a value above zero as
    // membership in a group and zero as ungrouped.
    contentValues.put("group_id", stamp.updateTime);
    // sortIndex is stored as default_group_stamp, where the value 1 marks the row that represents
    // its group in listStamps and in bumpInsertTime.
    contentValues.put("default_group_stamp", stamp.sortIndex);
    contentValues.put("insert_time", stamp.startTime);
    contentValues.put("with_limit_count", stamp.withLimitCount);
    contentValues.put("limit_count", stamp.textColorIndex);
    contentValues.put("photo_count", stamp.fontIndex);
    contentValues.put("with_water_mark", stamp.withWaterMark);
    contentValues.put("mark_type", stamp.markType);
    contentValues.put("with_random", stamp.withRandom);
    contentValues.put("random_urls", stamp.groupName);
    contentValues.put("with_diy", stamp.textMode);
    contentValues.put("default_words", stamp.defaultText);
    contentValues.put("word_horizontal", stamp.shadowIndex);
    contentValues.put("word_vertical", stamp.strokeIndex);
    contentValues.put("font_size", stamp.fontSize);
    contentValues.put("word_color", stamp.textColor);
    return contentValues;
  }

  /**
   * Reads the cursor's current row into a new Stamp; getColumnIndexOrThrow throws
   * IllegalArgumentException for any absent column, so callers must query with every column rather
   * than a narrower projection.
   */
  private Stamp fromCursor(Cursor cursor) {
    Stamp stamp = new Stamp();
    stamp.id = cursor.getString(cursor.getColumnIndexOrThrow("stamp_id"));
    stamp.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("group_id"));
    stamp.sortIndex = (int)cursor.getInt(cursor.getColumnIndexOrThrow("default_group_stamp"));
    stamp.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
    stamp.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("horizontal"));
    stamp.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("vertical"));
    stamp.tinyUrl = cursor.getString(cursor.getColumnIndexOrThrow("tiny_url"));
    stamp.thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("main_url"));
    stamp.largeUrl = cursor.getString(cursor.getColumnIndexOrThrow("large_url"));
    stamp.localPath = cursor.getString(cursor.getColumnIndexOrThrow("local_path"));
    stamp.width = (int)cursor.getInt(cursor.getColumnIndexOrThrow("main_width"));
    stamp.height = (int)cursor.getInt(cursor.getColumnIndexOrThrow("main_height"));
    stamp.thumbWidth = (int)cursor.getInt(cursor.getColumnIndexOrThrow("large_width"));
    stamp.thumbHeight = (int)cursor.getInt(cursor.getColumnIndexOrThrow("large_height"));
    stamp.sizeRatio = cursor.getDouble(cursor.getColumnIndexOrThrow("scale"));
    stamp.downloadTime = cursor.getLong(cursor.getColumnIndexOrThrow("creat_time"));
    stamp.vip = (int)cursor.getInt(cursor.getColumnIndexOrThrow("vip"));
    stamp.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("limited_time_begin"));
    stamp.expireTime = cursor.getLong(cursor.getColumnIndexOrThrow("limited_time_end"));
    stamp.limitedTime = (int)cursor.getInt(cursor.getColumnIndexOrThrow("is_limited_time"));
    stamp.tinyDescUrl = cursor.getString(cursor.getColumnIndexOrThrow("show_url"));
    stamp.showTitle = cursor.getString(cursor.getColumnIndexOrThrow("show_title"));
    stamp.description = cursor.getString(cursor.getColumnIndexOrThrow("show_sumary"));
    // Only a stored 1 gives true; 0 or any other integer gives false.
    stamp.isNewChart = (cursor.getInt(cursor.getColumnIndexOrThrow("is_new_chart")) == 1);
    // status given to every stamp read back from the database
    stamp.status = 3;
    stamp.startTime = (long)cursor.getLong(cursor.getColumnIndexOrThrow("insert_time"));
    stamp.withLimitCount = (int)cursor.getInt(cursor.getColumnIndexOrThrow("with_limit_count"));
    stamp.fontIndex = (int)cursor.getInt(cursor.getColumnIndexOrThrow("photo_count"));
    stamp.textColorIndex = (int)cursor.getInt(cursor.getColumnIndexOrThrow("limit_count"));
    stamp.withWaterMark = (int)cursor.getInt(cursor.getColumnIndexOrThrow("with_water_mark"));
    stamp.markType = (int)cursor.getInt(cursor.getColumnIndexOrThrow("mark_type"));
    stamp.withRandom = (int)cursor.getInt(cursor.getColumnIndexOrThrow("with_random"));
    stamp.groupName = cursor.getString(cursor.getColumnIndexOrThrow("random_urls"));
    stamp.textMode = (int)cursor.getInt(cursor.getColumnIndexOrThrow("with_diy"));
    stamp.defaultText = cursor.getString(cursor.getColumnIndexOrThrow("default_words"));
    stamp.shadowIndex = (int)cursor.getInt(cursor.getColumnIndexOrThrow("word_horizontal"));
    stamp.strokeIndex = (int)cursor.getInt(cursor.getColumnIndexOrThrow("word_vertical"));
    stamp.fontSize = (int)cursor.getInt(cursor.getColumnIndexOrThrow("font_size"));
    stamp.textColor = (int)cursor.getInt(cursor.getColumnIndexOrThrow("word_color"));
    return stamp;
  }
  
  /**
   * Returns the ungrouped stamps plus one representative row per group, newest insert_time first,
   * after deleting rows whose local file no longer exists.
   */
  public ArrayList listStamps(Context context){
    Cursor cursor = null;
    DatabaseHelper databaseHelper = new DatabaseHelper(context);
    SQLiteDatabase db = databaseHelper.getReadableDatabase();
    ArrayList<Stamp> stamps = new ArrayList<Stamp>();
    try{
      StringBuilder sortBuilder = new StringBuilder("select * from picture_stamp where group_id=0");
      // UNION also drops rows duplicated between the two halves, and the final order by sorts the
      // combined result; for example, ungrouped rows with insert_time 30 and 10 and group 5's
      // default row with 20 come back as 30, 20, 10.
      sortBuilder.append(" union ")
                  .append("select * from picture_stamp where group_id>0 and default_group_stamp=1 group by group_id");
      sortBuilder.append(" order by insert_time desc");
      cursor = db.rawQuery(sortBuilder.toString(), null);
      // The early return of the empty list still runs the finally block, so the database is
      // closed.
      if ((cursor == null) || (cursor.getCount() <= 0)) {
        return stamps;
      }
      while (cursor.moveToNext()) {
        Stamp p = fromCursor(cursor);
        // A null localPath makes new File throw NullPointerException, which the catch below turns
        // into returning the stamps gathered up to that row.
        File f = new File(p.localPath);
        if (!f.exists()) {
          // The row is deleted through the content resolver while this cursor is still open, and
          // the stamp is left out of the result.
          deleteStamp(context, p.id);
        } else {
          stamps.add(p);
        }
      }
    }catch(Exception e){
      // Any failure is logged and the partial list is returned rather than thrown.
      e.printStackTrace();
      return stamps;
    } finally {
      // The database is closed here because this method opened it with its own DatabaseHelper.
      db.close();
      if (cursor != null)
        cursor.close();
    }
    
    return stamps;
  }
  
  /**
   * Returns every stamp whose group_id equals groupId, newest insert_time first, deleting rows
   * whose file is missing as listStamps does; a groupId of 0 selects the ungrouped stamps.
   */
  public List listStampsByGroup(Context context, long groupId) {
    List<Stamp> stamps =  new ArrayList<Stamp>();
    
    String selection = "group_id=?";
    // The id is bound as its decimal text, so 12 becomes "12".
    String[] selectionArgs = new String [] {groupId + ""};
    String orderBy = "insert_time desc";
    Cursor cursor = context.getContentResolver().query(
        PictureStampTable.getInstance().getContentUri(), 
        null,
        selection, 
        selectionArgs,
        orderBy
        );
    
    if ((cursor != null) && (cursor.getCount() > 0)) {
      try {
        while (cursor.moveToNext()) {
          Stamp p = fromCursor(cursor);
          File f = new File(p.localPath);
          if (!f.exists()) {
            deleteStamp(context, p.id);
          } else {
            stamps.add(p);
          }
        }
      } finally {
        cursor.close();
      }
    } else if (cursor != null) {
      cursor.close();
    }
    return stamps;
  }
  

  public void saveStamp(Context context, Stamp stamp) {
    // A null stamp is ignored without error.
    if (stamp != null) {
      ContentValues contentValues = toContentValues(stamp);
      context.getContentResolver().insert(
          PictureStampTable.getInstance().getContentUri(), 
          contentValues);
    }
  }
  
  /**
   * Deletes every row with this stamp_id; the list methods call it to drop stamps whose file is
   * gone.
   */
  public void deleteStamp(Context context, String stampId) {
    String selection = "stamp_id=?";
    String[] selectionArgs = new String [] {stampId};
    context.getContentResolver().delete(
        PictureStampTable.getInstance().getContentUri(), 
        selection, 
        selectionArgs);
  }
  
  /**
   * Returns local_path of the first row for stampId, or null when no row matches or reading it
   * fails.
   */
  public String getLocalPath(Context context, String stampId) {
    String path = null;;
    String selection = "(stamp_id=?)";
    String[] selectionArgs = new String[] {stampId};
    Cursor cursor = context.getContentResolver().query(
        PictureStampTable.getInstance().getContentUri(), 
        new String[] { "local_path"},
        selection, 
        selectionArgs,
        null);
    
    if ((cursor != null) && (cursor.getCount() > 0)) {
      try {
        if (cursor.moveToFirst()) {
          path = cursor.getString(cursor.getColumnIndexOrThrow("local_path"));
        }
      } catch (Exception e) {
        e.printStackTrace();
        return path;
      } finally{
        cursor.close();
      }
    } else if (cursor != null) {
      cursor.close();
    }
    return path;
  }

  /**
   * Takes the 15 rows with the newest positive insert_time across all groups and then drops those
   * whose file is missing, so fewer than 15 stamps can come back even when more valid ones are
   * stored.
   */
  public ArrayList listRecentStamps(Context context){
    DatabaseHelper databaseHelper = new DatabaseHelper(context);
    SQLiteDatabase db = databaseHelper.getReadableDatabase();
    ArrayList stamps = new ArrayList();
    Cursor cursor = null;
    try{
      StringBuilder sql = new StringBuilder("select ");
      // A stamp whose insert_time is 0 or negative never appears here.
      sql.append("* from picture_stamp where insert_time>0 order by insert_time desc limit 15");
      cursor = db.rawQuery(sql.toString(), null);
      if ((cursor != null) && (cursor.getCount() > 0)) {
        while(cursor.moveToNext()){
          Stamp p = fromCursor(cursor);
          File f = new File(p.localPath);
          if (!f.exists()) {
            deleteStamp(context, p.id);
          } else {
            stamps.add(p);
          }
        }
      }
    }catch(Exception e){
      e.printStackTrace();
      // On failure the stamps read so far are returned, and the finally block closes both database
      // and cursor.
      return stamps;
    }finally {
      db.close();
      if (cursor != null)
        cursor.close();
    }
    
    return stamps;
  }

  
  /**
   * Overwrites the row for stamp.id with every mapped column except the three removed below.
   */
  public void updateStamp(Context context, Stamp stamp){
    ContentValues contentValues = toContentValues(stamp);
    // Keeping stamp_id, local_path and insert_time out of the update leaves the row's identity,
    // file location and place in the insert_time ordering unchanged.
    contentValues.remove("stamp_id");
    contentValues.remove("local_path");
    contentValues.remove("insert_time");
    String selection = "stamp_id=?";
    String[] selectionArgs = new String [] {stamp.id};
    context.getContentResolver().update(
        PictureStampTable.getInstance().getContentUri(), 
        contentValues,
        selection, 
        selectionArgs
        );
  }
  
  /**
   * Returns the first stamp stored with exactly this local path, or null when none matches or
   * reading throws.
   */
  public Stamp getStampByLocalPath(Context context, String localPath){
    Stamp stamp = null;
    
    String selection = "(local_path=?)";
    String[] selectionArgs = new String[] {localPath}; 
    // The null projection returns all columns, which fromCursor needs.
    Cursor cursor = context.getContentResolver().query(
        PictureStampTable.getInstance().getContentUri(), 
        null,
        selection, 
        selectionArgs,
        null);
    if ((cursor != null) && (cursor.getCount() > 0)) {
      try {
        if (cursor.moveToFirst()) {
          stamp = fromCursor(cursor);
        }
      } catch (Exception e) {
        e.printStackTrace();
        return stamp;
      } finally{
        cursor.close();
      }
    } else if (cursor != null) {
      cursor.close();
    }
    return stamp;
  }

  /**
   * Sets insert_time to the current time in milliseconds, moving the stamp to the front of the
   * lists ordered by insert_time.
   */
  public void bumpInsertTime(Context context, Stamp stamp){
    ContentValues values = new ContentValues();
    values.put("insert_time", System.currentTimeMillis());
    context.getContentResolver().update(
        PictureStampTable.getInstance().getContentUri(),
        values,
        "stamp_id = ?",
        new String [] {stamp.id}
        );
    
    // For a grouped stamp, the group's default row gets the same time, because listStamps shows
    // the group through that row and sorts it by that row's insert_time.
    if(stamp.updateTime > 0){
      context.getContentResolver().update(
          PictureStampTable.getInstance().getContentUri(),
          values,
          "group_id=? and default_group_stamp=1",
          new String[] {String.valueOf(stamp.updateTime)}
          );
    }
  }

}
