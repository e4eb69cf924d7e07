package com.meltavex.sdk.talk.store.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.connection.AvatarUrls;
import com.meltavex.sdk.talk.store.ChatType;
import com.meltavex.sdk.talk.store.ContactType;
import com.meltavex.sdk.talk.store.db.DbEntity;
import com.meltavex.sdk.talk.store.db.annotation.Column;
import com.meltavex.sdk.talk.store.db.annotation.Table;
import com.meltavex.sdk.talk.util.DebugLog;

@Table(name = "contact")
public final class ContactRecord extends DbEntity {

    @Column(name = "userid", notNull = true, unique = true)
    public String userId;

    @Column(name = "username", notNull = true)
    public String userName;

    @Column(name = "headurl", notNull = true)
    public String headUrl;

    @Column(name = "unread_count")
    public Integer unreadCount = 0;

    @Column(name = "max_msgid")
    public Long maxMsgId = 0L;

    @Column(name = "notification")
    public boolean sendNotification = true;

    @Column(name = "pending_msg_id", notNull = true)
    public long pendingMaxMsgId = -1;

    @Column(name = "notify_msgid")
    public long lastNotifyMsgId = 0;


    /*
     * 联系人类型
     */
    @Column(name = "contacttype")
    public ContactType contactType = ContactType.COMMON_CONTACT;


    public static ContactRecord findOrCreate(String userId) {
        ContactRecord record = (ContactRecord) findFirst(ContactRecord.class, "userid=?", userId);

        if (record == null && !TextUtils.isEmpty(userId)) {
            record = new ContactRecord();
            record.userId = userId;

            String[] contactInfo = queryFriendInfo(ConnectionManager.INSTANCE.getContext(),
                    Long.parseLong(userId));
            if (contactInfo == null) {
                record.userName = userId;
                ConnectionManager.fetchUserInfo(new String[]{userId});
                // default head url
                record.headUrl = AvatarUrls.buildHeadUrl(Long.parseLong(userId));
            } else {

                record.userName = contactInfo[0];
                record.headUrl = contactInfo[1];
            }

            record.save();
        }

        return record;
    }

    public static String[] queryFriendInfo(Context context, long sourceUserId) {
        String sourceUserIdStr[] = new String[2];
        String headUrl = null;
        String userName = null;


        Cursor cursor = null;
        String[] selectionArgs = new String[]{Long.toString(sourceUserId)};

        try {
            cursor = context.getContentResolver().query(
                    Uri.parse("content://com.meltavex.meet.base/friend"),
                    new String[]{"headurl", "username"}, "uid=?", selectionArgs,
                    null);

            if (cursor.moveToFirst()) {
                headUrl = cursor.getString(cursor.getColumnIndexOrThrow("headurl"));
                userName = cursor.getString(cursor.getColumnIndexOrThrow("username"));

                sourceUserIdStr[0] = userName;
                sourceUserIdStr[1] = headUrl;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sourceUserIdStr;
    }

    public ContactRecord copy() {
        ContactRecord contactItem = null;
        try {
            contactItem = (ContactRecord) super.clone();
        } catch (CloneNotSupportedException e) {

            e.printStackTrace();
        }
        return contactItem;
    }

    @Override
    public void onSave(boolean insert) {
        super.onSave(insert);
        DebugLog.log("jdoe", toString());
    }

    @Override
    public void onUpdate(boolean isChanged) {
        super.onUpdate(isChanged);
        SessionRecord s = (SessionRecord) findFirst(
                SessionRecord.class,
                "sid = ? and source = ?", userId, ChatType.SINGLE);
        if (s != null) {
            s.updateContact(this);
            s.save();
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Contact");
        sb.append("{userId='").append(userId).append('\'');
        sb.append(", userName='").append(userName).append('\'');
        sb.append(", headUrl='").append(headUrl).append('\'');
        sb.append(", isSendNotification=").append(sendNotification);
        sb.append(", unreadCount=").append(unreadCount);
        sb.append(", maxMsgId=").append(maxMsgId);
        sb.append(", lastNotifyMsgId=").append(lastNotifyMsgId);
        sb.append(", pendingMaxMsgId=").append(pendingMaxMsgId);
        sb.append('}');
        return sb.toString();
    }
}
