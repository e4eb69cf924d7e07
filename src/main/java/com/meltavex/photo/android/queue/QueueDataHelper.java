/*
 * Builds display rows for the request queue. refreshData snapshots RequestQueue's requests and
 * turns each PublishTask into a QueueItem keyed by its start time, in the vector's order. It then
 * hands the listener a copy of that map plus a key list. itemsById is a synchronized
 * LinkedHashMap, so iteration follows insertion order. orderedKeys is rebuilt from it by
 * syncKeyList once the map holds totalCount entries. Each change to the map and list runs under
 * the instance monitor. The one shared instance is reached through QueueDataHelperHolder.
 */
package com.meltavex.photo.android.queue;

import android.content.Context;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.PhotoUploadInfo;
import com.meltavex.photo.android.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class QueueDataHelper {

    /**
     * Expected number of rows for the current refresh; putItem compares the map size against it to
     * detect the last insertion.
     */
    private int totalCount = 0;
    private int sendingCount = 0;
    private int queuedCount = 0;
    private int failedCount = 0;
    private Vector requests = new Vector();
    private QueueDataListener listener;
    private int requestType;
    private Context context;
    private volatile Map itemsById;
    private ArrayList orderedKeys;

    /**
     * Takes the application-wide context rather than a caller's, so the helper does not hold on to
     * an activity.
     */
    public QueueDataHelper() {
        super();
        itemsById = Collections.synchronizedMap(new LinkedHashMap());
        orderedKeys = new ArrayList();
        context = TCameraApplication.getAppContext();
    }

    public static QueueDataHelper getInstance() {
        return QueueDataHelperHolder.instance;
    }

    /**
     * The first item for an id wins; a later item with the same id (two requests sharing a start
     * time) is dropped.
     */
    private void putItem(final long id, final QueueItem itemData) {
        if (itemData != null) {
            synchronized (this) {
                if (!itemsById.containsKey(id)) {
                    itemsById.put(id, itemData);

                    // Triggers only on the insertion that fills the map: with 3 requests, the
                    // third distinct put rebuilds orderedKeys.
                    if (itemsById.size() == totalCount) {
                        this.syncKeyList();
                    }
                }
            }
        }
    }

    /**
     * Derives a row's icon from the request status, its cover path from the request type
     * (getRetries()), and its time text from getEndTime(), then stores it under getStartTime().
     */
    private void addRequestItem(final PublishTask request) {
        int drawableResId = R.id.tag_delete_btn;
        String title = "";
        int type = R.id.type_other_request;
        String urlString = null;

        if (request != null) {
            title = request.getTitle();
            long groupId = request.getStartTime();

            if (request.getRetries() == 24
                    || request.getRetries() == 28) {
                ((GroupRequestModel) request).getInstanceCount();
            }
            // Left holding the type of the last request processed in a refresh.
            requestType = request.getRetries();
            // Status 0 picks resend and 1 picks upload. Status 2 picks resend only while running,
            // and 3 or 4 pick share only when silent and running. Otherwise the delete default
            // stays, and an unlisted status clears the icon to 0.
            switch (request.getStatus()) {
                case 0:
                    drawableResId = R.id.tag_resend_btn;
                    break;
                case 1:
                    drawableResId = R.id.tag_upload_btn;
                    break;
                case 2:
                    if (request.isRunning()) {
                        drawableResId = R.id.tag_resend_btn;
                    }
                    break;
                case 3:
                case 4:
                    if (request.isSilent() && request.isRunning()) {
                        drawableResId = R.id.tag_share_btn;
                    }
                    break;
                default:
                    drawableResId = 0;
                    break;
            }
            // Only types 24, 28 and 34 set a cover path; every other type leaves urlString null,
            // listed or not.
            switch (requestType) {
                case 1:
                case 2:
                case 6:
                case 8:
                case 10:
                case 20:
                case 22:
                case 23:
                case 136:
                case 25:
                case 26:
                case 29:
                case 30:
                case 221:
                case 20003:
                case 20005:

                    break;
                case 24:
                case 28:
                case 34:
                    // Prefers the first item's title; a group with no items falls back to its
                    // stored cover path, which needs the request to be a GroupRequestModel.
                    if (request.getItems().size() > 0) {
                        urlString = ((PhotoUploadInfo) request.getItems().get(0)).getTitle();
                    }
                    else {
                        urlString = ((GroupRequestModel) request).getCoverPath();
                    }

                    break;
                default:
                    break;
            }
            long currentTId = request.getEndTime();
            // Two-digit year, month, day, then 24-hour time, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
            Date date = new Date(currentTId);

            String position = sdf.format(date);
            QueueItem item = new QueueItem(title, position, urlString,
                    drawableResId, type, "", null, null);
            putItem(groupId, item);
        }
    }

    /**
     * Holding the lock across the loop keeps refreshData and key syncing from interleaving with
     * it; each element must be a PublishTask.
     */
    private void addAllRequests() {
        synchronized (this) {
            if (requests != null) {
                Iterator iterator = requests.iterator();

                while (iterator.hasNext()) {
                    addRequestItem((PublishTask) iterator.next());
                }
            }
        }
    }

    /**
     * Rebuilds itemsById in place, keeping the same synchronized wrapper, then copies its keys in
     * iteration order into orderedKeys.
     */
    private void syncKeyList() {
        synchronized (this) {
            Map newMap = Collections.synchronizedMap(new LinkedHashMap());
            Iterator keys = itemsById.keySet().iterator();

            while (keys.hasNext()) {
                // Keys are Long because putItem autoboxes its long id on put.
                Long id = (Long) keys.next();
                if (!newMap.containsKey(id)) {
                    newMap.put(id, itemsById.get(id));
                }
            }

            if (itemsById == null) {
                itemsById = Collections.synchronizedMap(new LinkedHashMap());
            } else {
                itemsById.clear();
                itemsById.putAll(newMap);
            }

            Set set = itemsById.keySet();
            ArrayList keyList = new ArrayList(set);
            if (orderedKeys != null) {
                orderedKeys.clear();
                orderedKeys.addAll(keyList);
            }
        }
    }

    /**
     * Clears the previous rows, reloads from RequestQueue, recounts, rebuilds the items and
     * notifies the listener, all under one lock.
     */
    public void refreshData() {
        synchronized (this) {
            CommonUtils.logInfo("QueueDataHelper", ">> refreshData");
            if (requests != null) {
                requests.clear();
            }
            if (itemsById != null) {
                itemsById.clear();
            }
            if (orderedKeys != null) {
                orderedKeys.clear();
            }
            requests = RequestQueue.getInstance().getRequests();
            totalCount = 0;
            sendingCount = 0;
            queuedCount = 0;
            failedCount = 0;
            if (requests != null) {
                queuedCount = requests.size();
            }
            // sendingCount and failedCount were just zeroed, so this equals queuedCount: 5
            // requests give totalCount 5.
            totalCount = sendingCount + queuedCount + failedCount;

            addAllRequests();
            // The listener gets a copy of the map, so a later clear does not empty it. orderedKeys
            // is passed as the same list, so the next refresh clears what the listener holds.
            Map newItemsById = Collections.synchronizedMap(new LinkedHashMap());
            newItemsById.putAll(itemsById);

            if (listener != null) {
                listener.onDataRefreshed(newItemsById, orderedKeys);
            }
        }
    }
}
