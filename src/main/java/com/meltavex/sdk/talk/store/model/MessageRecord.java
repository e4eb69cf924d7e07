package com.meltavex.sdk.talk.store.model;

import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.node.XmlElement;
import com.meltavex.sdk.talk.store.ChatType;
import com.meltavex.sdk.talk.store.MessageDirection;
import com.meltavex.sdk.talk.store.MessageType;
import com.meltavex.sdk.talk.store.SendStatus;
import com.meltavex.sdk.talk.store.SessionQueries;
import com.meltavex.sdk.talk.store.db.DbEntity;
import com.meltavex.sdk.talk.store.db.annotation.Column;
import com.meltavex.sdk.talk.store.db.annotation.Table;
import com.meltavex.sdk.talk.store.db.query.Query;
import com.meltavex.sdk.talk.store.db.query.UpdateQuery;
import com.meltavex.sdk.talk.store.db.util.ReflectUtil;
import com.meltavex.sdk.talk.sync.queue.MessageSender;

import java.lang.reflect.Field;
import java.util.HashMap;

@Table(name = "history")
public final class MessageRecord extends DbEntity {

    /**
     * 消息源
     */
    @Column(name = "msg_source", notNull = true)
    public ChatType msgSource;


    /**
     * Message Item ID
     */
    @Column(name = "local_id")
    public String localId = String.valueOf(System.nanoTime());

    @Column(name = "msg_key")
    public long msgKey = -1;

    /**
     * to id
     */
    @Column(name = "to_id", notNull = true)
    public String toId = null;

    /**
     * 消息方向
     */
    @Column(name = "direction", notNull = true)
    public MessageDirection direction;

    /**
     * 发送状态
     */
    @Column(name = "status")
    public SendStatus status;


    @Column(name = "time_stamp", notNull = true)
    public long timeStamp = System.currentTimeMillis();

    @Column(name = "type", notNull = true)
    public MessageType type;

    @Column(name = "text")
    public String text;

    @Column(name = "voice_state")
    public String voiceState = "voice_unplayed";

    @Column(name = "last_msg_key")
    public long lastMsgKey = 0;

    @Column(name = "fname")
    public String fname = "";


    private static boolean isExtraField(Field f) {
        return f.getAnnotation(Column.class) == null
                && ReflectUtil.isSubclassOf(f.getType(), XmlElement.class);
    }

    @Override
    public void onSave(boolean isNew) {
        super.onSave(isNew);
        if (direction == MessageDirection.SEND_TO_SERVER && type != MessageType.C_WEAK) {
            switch (status) {
                case SEND_ING: {
                    switch (msgSource) {
                        case SINGLE:
                        default: {
                            msgKey = MessageSender.maxMsgIdResolver
                                    .resolveTime(Long.parseLong(toId));
                        }
                        break;
                    }
                    lastMsgKey = msgKey;
                    break;
                }
                case SEND_FAILED: {

                    msgKey = SessionQueries.queryLongValue("select msg_key from history where Id = ?", new String[]{String.valueOf(getId())});
                    lastMsgKey = msgKey;
                    break;
                }
            }
        }

        if (direction == MessageDirection.SEND_TO_SERVER && contact == null) {
            contact = (ContactRecord) ContactRecord
                    .findFirst(ContactRecord.class, "userid = ?",
                            ConnectionManager.INSTANCE.getCurrentUserId());
        }


        if (isNew) {
            new UpdateQuery(MessageRecord.class).set("msg_key = ?", msgKey)
                    .where("msg_key = ? and " + "type = ? and " + "to_id = ?",
                            0, MessageType.C_WEAK, toId).execute();
        }
    }

    public MessageRecord copy() {
        MessageRecord cur = null;
        try {
            cur = (MessageRecord) super.clone();

            cur.removed = false;
            cur.deleted = false;
            cur.localId = String.valueOf(System.nanoTime());
            if (contact != null) {
                cur.contact = contact.copy();
            }
            // copy 对象，需重新设置 _Id
            cur.setId(null);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cur;
    }

    @Override
    public void onUpdate(boolean isChanged) {
        super.onUpdate(isChanged);

        // 发送成功
        if (status == SendStatus.SEND_SUCCESS
                && direction == MessageDirection.SEND_TO_SERVER
                && type != MessageType.C_WEAK) {

            String filterDirection = "Id > ? and " + "status = ? and "
                    + "direction = ? and " + "to_id = ? and "
                    + "msg_source = ?";

            new UpdateQuery(MessageRecord.class).set("msg_key = ?", msgKey)
                    .where(filterDirection, getId(), SendStatus.SEND_ING,
                            MessageDirection.SEND_TO_SERVER, toId, msgSource)
                    .execute();

        }

        SessionRecord.updateFromMessage(this);


        if (type == MessageType.C_IMG
                && status == SendStatus.SEND_SUCCESS) {
            switch (exchangeFlag) {
                case 1:

                    MessageRecord second = (MessageRecord) MessageRecord.findFirst(
                            MessageRecord.class,
                            "exchange_msg_id = ? and status = ?", msgKey,
                            SendStatus.SEND_SUCCESS);

                    if (second != null) {
                        exchangeFlag = 2;
                        save();
                    }
                    break;
                case 2:
                    MessageRecord first = (MessageRecord) MessageRecord.findFirst(
                            MessageRecord.class,
                            "msg_key = ? and status = ?", exchangeMsgId,
                            SendStatus.SEND_SUCCESS);
                    if (first != null && first.exchangeFlag != 2) {
                        first.exchangeFlag = 2;
                        first.save();
                        ConnectionManager.INSTANCE
                                .notifyMessageUpdated(first);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRemove() {

        super.onRemove();
    }


    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean isNewRecord() {
        MessageRecord db = (MessageRecord) (new Query())
                .from(MessageRecord.class)
                .where("local_id = ? and direction = ?", new Object[]{localId,
                        direction}).executeSingle();
        if (db == null) {
            return true;
        }

        if (direction == MessageDirection.SEND_TO_SERVER) {
            setId(db.getId());

            save();
        }
        return false;
    }

    @Override
    protected void registerFieldTypes() {
        super.registerFieldTypes();

        FIELD_CACHE.clear();
        Field[] fields = MessageRecord.class.getFields();
        for (Field f : fields) {
            if (isExtraField(f)) {
                FIELD_CACHE.put(f.getType(), f);
            }
        }
    }

    
    @Column(name = "exchange_flag")
    public int exchangeFlag = 0;

    @Column(name = "exchange_msg_id")
    public long exchangeMsgId = 0;


    @Column(name = "contact")
    public ContactRecord contact;

    @Column(name = "deleted")
    public boolean deleted = false;

    @Column(name = "removed")
    public boolean removed = false;

    static final HashMap FIELD_CACHE = new HashMap() {
        public Field putField(Class type, Field field) {
            field.setAccessible(true);
            return (Field) super.put(type, field);
        }

        @Override
        public Object put(Object o, Object o1) {
            return putField((Class) o, (Field) o1);
        }
    };
}
