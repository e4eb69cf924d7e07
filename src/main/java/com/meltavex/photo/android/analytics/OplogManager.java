/*
 * Collects log items in memory, caches them in SQLite and uploads them in batches. addLog queues
 * an item and lazily starts one OplogWorker thread, whose tasks call drainPending to move the
 * queue into the database and postLogs to send and delete stored rows. flushedCount is shared with
 * those tasks: it grows on each flush, returns to zero after an upload, and drives both the early
 * upload and the idle stop. Only the main process uploads; other processes just store.
 */
package com.meltavex.photo.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.android.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 运营数据收集模块<br>
 * 
 * 调用前端提供的接口，完成数据收集的本地化存储<br>
 * 
 * 异步进行<br>
 * 
 * 进行本地存储的定时上传，每五分钟执行一次<br>
 * 
 * 提供不定时的数据更新机制，当一定数量时，会立即上传服务器
 */
public class OplogManager {

  /**
   * volatile so the unlocked null check in startWorker sees a worker set or cleared under this
   * object's lock by another thread.
   */
  volatile OplogWorker                    worker;
  private SQLiteQueryBuilder              queryBuilder;
  /**
   * Column positions, filled from the first non-empty cursor and reused after that.
   */
  private Map<String, Integer>            columnIndexes;
  private final ConcurrentLinkedQueue<OplogItem> pendingItems = new ConcurrentLinkedQueue<OplogItem>();
  /**
   * Items written to the database since the last upload; UploadTask uploads early when it exceeds
   * 50, and IdleStopTask treats any nonzero value as activity.
   */
  int                                     flushedCount        = 0;
  private final OplogDbHelper             dbHelper;
  private final OplogUploader             uploader            = new OplogUploader();

  private final boolean                   isMainProcess;

  OplogManager() {
    Context ctx = TCameraApplication.getAppContext();
    dbHelper = new OplogDbHelper(ctx);
    String processName = ProcessUtils.getCurrentProcessName(ctx);
    processName = (processName == null ? "" : processName);
    // The main process is the one named after the package; a null process name counts as not main.
    this.isMainProcess = processName.equals(ctx.getPackageName());
  }

  private OplogItem readItem(Cursor cur) {
    // The constructor fills timestamp and uid from the current time and user, and the stored
    // values below overwrite them.
    OplogItem item = new OplogItem(cur.getString(columnIndexes.get("opkey")));
    item.timeStamp = cur.getLong(columnIndexes.get("time_stamp"));
    item.uid = cur.getLong(columnIndexes.get("uid"));
    item.lparam = cur.getString(columnIndexes.get("lparam"));
    item.rparam = cur.getString(columnIndexes.get("rparam"));
    item.extra = cur.getString(columnIndexes.get("extra"));
    return item;
  }

  static OplogManager getInstance() {
    return OplogManagerHolder.instance;
  }

  private Collection<OplogItem> queryItems(long uid, int limit) {
    ArrayList<OplogItem> result = null;
    if (queryBuilder == null) {
      queryBuilder = new SQLiteQueryBuilder();
      queryBuilder.setTables("oplog_item");
    }
    // Rows with uid 0 are always included: uid 0 gives "uid in (0)", uid 42 gives "uid in (0,42)".
    String extra = (0L == uid ? "" : ("," + uid));
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = queryBuilder.query(db, null, "uid in (0" + extra + ")",
        null, null, null, null, Integer.toString(limit));
    // With no rows the result stays null rather than empty, and postLogs relies on null to stop.
    if (cursor != null && cursor.getCount() > 0) {
      if (columnIndexes == null) {
        columnIndexes = new HashMap<String, Integer>(8);
        columnIndexes.put("time_stamp",
            cursor.getColumnIndexOrThrow("time_stamp"));
        columnIndexes.put("uid", cursor.getColumnIndexOrThrow("uid"));
        columnIndexes.put("opkey", cursor.getColumnIndexOrThrow("opkey"));
        columnIndexes.put("lparam", cursor.getColumnIndexOrThrow("lparam"));
        columnIndexes.put("rparam", cursor.getColumnIndexOrThrow("rparam"));
        columnIndexes.put("extra", cursor.getColumnIndexOrThrow("extra"));
      }
      result = new ArrayList<OplogItem>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(readItem(cursor));
      }

    }
    return result;
  }

  private void insertItems(Collection<OplogItem> items) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    for (OplogItem cur : items) {
      // CONFLICT_IGNORE skips an item whose timestamp already exists instead of failing the batch.
      db.insertWithOnConflict("oplog_item", null, toContentValues(cur),
          SQLiteDatabase.CONFLICT_IGNORE);
    }
  }

  private ContentValues toContentValues(OplogItem logItem) {
    ContentValues result = new ContentValues();
    result.put("time_stamp", logItem.timeStamp);
    result.put("uid", logItem.uid);
    result.put("opkey", logItem.opkey);
    result.put("lparam", logItem.lparam);
    result.put("rparam", logItem.rparam);
    result.put("extra", logItem.extra);
    return result;

  }

  private void startWorker() {
    // Double-checked locking: the outer check avoids the lock on every addLog, and the inner one
    // keeps two threads from starting two workers.
    if (worker == null) {
      synchronized (this) {
        if (worker == null) {
          worker = new OplogWorker(this);
          worker.start();
        }
      }
    }
  }

  private void deleteItems(Collection<OplogItem> items) {
    // Builds a comma list of timestamps, so items stamped 1000 and 1001 give "in (1000,1001)";
    // callers pass the non-empty batch that queryItems returned.
    String extra = "";
    for (OplogItem item : items) {
      if (extra.length() > 0)
        extra += ",";
      extra += Long.toString(item.timeStamp);
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.execSQL("delete from oplog_item where time_stamp in (" + extra + ")");
  }

  final void drainPending() {
    ArrayList<OplogItem> flushItems = null;
    for (;;) {
      OplogItem item = pendingItems.poll();
      if (item == null)
        break;
      if (flushItems == null) {
        // Polling runs until the queue is empty, and items added after the last poll wait for the
        // next tick. The list is created only once something is found, sized to what remains plus
        // ten.
        flushItems = new ArrayList<OplogItem>(pendingItems.size() + 10);
      }
      flushItems.add(item);
    }
    if (flushItems != null) {
      insertItems(flushItems);
      flushedCount += flushItems.size();
    }
  }

  /**
   * Synchronized on this manager, the same lock used by startWorker and OplogWorker.requestStop.
   */
  final synchronized void postLogs() {
    if (!isMainProcess) {
      // Items stay in the database in a non-main process; resetting the count keeps UploadTask
      // from firing every second and lets IdleStopTask stop the worker.
      flushedCount = 0;
      return;
    }
    Collection<OplogItem> items = null;
    do {
      items = queryItems(DeviceInfo.userId, 100);
      if (items != null) {
        Log.v("op-Log", "postLogs: " + items.size());
        // send runs before delete, so if it throws, the rows remain for a later pass and the
        // exception reaches the worker's catch.
        uploader.send(items);
        deleteItems(items);
        flushedCount = 0;
      }
    } while (items != null && items.size() == 100);
  }

  public void addLog(OplogItem item) {
    Log.v("op-Log", "addLog: " + item.toLogString());
    // The item stays only in memory until FlushTask's next drain, up to about five seconds later.
    pendingItems.add(item);
    startWorker();
  }

}
