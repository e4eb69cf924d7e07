/*
 * Reads, writes and deletes queued image rows through the app's content resolver, all against the
 * content URI of the shared QueueImageTable instance. A StampRecord maps onto a row with its photo
 * id in groupId, its update time in requestId and its data in the image_data blob, and
 * loadByRequestId maps the same columns back. Rows can be removed one at a time by requestId or as
 * a whole group by groupId.
 */
package com.meltavex.photo.android.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.meltavex.photo.android.dao.Dao;
import com.meltavex.photo.android.model.StampRecord;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.Vector;

public class QueueImageStore implements Dao {

    /**
     * Returns a record filled from the row whose requestId matches. When no row matches or the
     * cursor is null it returns a new empty record, and it returns null only if the query itself
     * throws. The table declares requestId unique, so the loop sees at most one row; with more,
     * each pass overwrites the same record and the last row's values win.
     */
    public StampRecord loadByRequestId(Context context, long requestId) {

        String selection = "requestId=" + requestId;
        StampRecord queueItem = new StampRecord();
        Cursor cursor = null;
        try {
            try {
                cursor = context.getContentResolver().query(QueueImageTable.getInstance().getContentUri(),
                        new String[] { "groupId", "requestId", "image_data" },
                        selection, null, "requestId ASC");
                if (cursor != null && cursor.moveToFirst()) {
                    final int groupIdColumn = cursor.getColumnIndexOrThrow("groupId");
                    final int requestIdColumn = cursor.getColumnIndexOrThrow("requestId");
                    final int dataColumn = cursor.getColumnIndexOrThrow("image_data");
                    // Errors while reading columns are only printed, so a partly filled record can
                    // still be returned.
                    try {
                        do {
                            long groupId = cursor.getLong(groupIdColumn);
                            long request_Id = cursor.getLong(requestIdColumn);
                            byte[] imgData = cursor.getBlob(dataColumn);
                            queueItem.setPhotoId(groupId);
                            queueItem.setUpdateTime(request_Id);
                            queueItem.setData(imgData);
                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            // The finally block closes the cursor on every path, including the early null return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return queueItem;
    }

    /**
     * A null record is ignored. The single row goes through bulkInsert, and the table's conflict
     * clause replaces any existing row with the same requestId rather than adding a second one.
     */
    public void saveItem(StampRecord customString, Context context) {
        if (customString != null) {
            long t = System.currentTimeMillis();
            Vector<ContentValues> vec = new Vector<ContentValues>();
            ContentValues content = new ContentValues();
            content.put("groupId", customString.getPhotoId());
            content.put("requestId", customString.getUpdateTime());
            content.put("image_data", customString.getData());
            vec.add(content);
            ContentValues[] valuesArray = new ContentValues[vec.size()];
            vec.copyInto(valuesArray);
            context.getContentResolver().bulkInsert(QueueImageTable.getInstance().getContentUri(), valuesArray);
            CommonUtils.logInfo("", "----bulkInsert time==" + (System.currentTimeMillis() - t));
        }
    }

    /**
     * Removes every queued image sharing the group id in one call.
     */
    public void deleteByGroupId(Context context, long groupId) {

        String selection = "groupId=" + groupId;
        context.getContentResolver().delete(QueueImageTable.getInstance().getContentUri(), selection, null);

    }

    /**
     * Each deletion is logged under the QueueCommendLog tag.
     */
    public void deleteByRequestId(Context context, long requestId) {

        String selection = "requestId=" + requestId;
        context.getContentResolver().delete(QueueImageTable.getInstance().getContentUri(), selection, null);
        CommonUtils.logInfo("QueueCommendLog", "delete image requestId = " + requestId);
    }
}
