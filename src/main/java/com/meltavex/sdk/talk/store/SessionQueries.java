package com.meltavex.sdk.talk.store;

import android.database.Cursor;

import com.meltavex.sdk.talk.store.db.query.Query;
import com.meltavex.sdk.talk.store.db.query.QueryBuilder;
import com.meltavex.sdk.talk.store.db.util.DbQuery;
import com.meltavex.sdk.talk.store.model.MessageRecord;

public class SessionQueries {

    public static final QueryBuilder MESSAGE_QUERY = new Query().from(
            MessageRecord.class)
            .where("deleted = ?", new Object[]{false})
            .orderBy("msg_key DESC, Id DESC");

    public static QueryBuilder contactMessages(String contactId,
                                               ChatType msgSource) {
        return MESSAGE_QUERY.copy().where(
                "to_id = ? and msg_source = ?", new Object[]{contactId, msgSource});
    }

    public static MessageRecord findLatestMessage(ChatType msgSource,
                                                  String contactId) {
        return (MessageRecord) contactMessages(contactId, msgSource)
                .executeSingle();
    }

    public static int unreadWithNotification() {
        String sql = "select SUM(unread_count) from session " + " where "
                + "source = ? and " + "notification_switch = 1 and "
                + "contacttype = ? and "
                + "sid <> ?";

        String[] args = new String[]{ChatType.SINGLE.name(),
                ContactType.COMMON_CONTACT.name(), "-1"};
        return (int) queryLongValue(sql, args);
    }

    public static int unreadWithoutNotification() {
        String sql = "select SUM(unread_count) from session " + " where "
                + "source = ? and " + "notification_switch = 0 and "
                + "contacttype = ? and "
                + "sid <> ?";

        String[] args = new String[]{ChatType.SINGLE.name(),
                ContactType.COMMON_CONTACT.name(), "-1"};
        return (int) queryLongValue(sql, args);
    }

    public static long queryLongValue(String sql, String[] args) {
        Cursor cur = DbQuery.rawQuery(sql, args);
        try {
            if (cur.moveToFirst()) {
                return cur.getLong(0);
            } else {
                return 0;
            }
        } finally {
            cur.close();
        }
    }
}
