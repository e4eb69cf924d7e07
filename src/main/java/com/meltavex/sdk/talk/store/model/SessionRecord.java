/*
 * Keeps one row per conversation, keyed by sid and source. updateFromMessage finds or creates that
 * row, copies contact settings, and advances the unread count and latest text only for newer
 * messages.
 */
package com.meltavex.sdk.talk.store.model;

import com.meltavex.sdk.talk.store.ChatType;
import com.meltavex.sdk.talk.store.ContactType;
import com.meltavex.sdk.talk.store.MessageDirection;
import com.meltavex.sdk.talk.store.db.DbEntity;
import com.meltavex.sdk.talk.store.db.annotation.Column;
import com.meltavex.sdk.talk.store.db.annotation.Table;

/** A conversation: with whom, how many received messages are unread, and its latest message. */
@Table(name = "session")
public final class SessionRecord extends DbEntity {

    @Column(name = "sid", notNull = true)
    public String sid;

    @Column(name = "source", notNull = true)
    public ChatType source;

    @Column(name = "unread_count")
    public int unreadCount = 0;

    @Column(name = "notification_switch")
    public boolean notificationSwitch = true;

    @Column(name = "contacttype")
    public ContactType contactType = ContactType.COMMON_CONTACT;

    @Column(name = "last_text")
    public String lastText;

    @Column(name = "last_time")
    public long lastTime = 0;

    public void updateContact(ContactRecord contact) {
        notificationSwitch = contact.sendNotification;
        contactType = contact.contactType;
    }

    /** Keeps the session of a stored message: a received message newer than the latest one is unread. */
    public static void updateFromMessage(MessageRecord message) {
        // The session is matched by the message's toId and msgSource together.
        SessionRecord session = (SessionRecord) findFirst(SessionRecord.class,
                "sid = ? and source = ?", message.toId, message.msgSource);
        if (session == null) {
            session = new SessionRecord();
            session.sid = message.toId;
            session.source = message.msgSource;
        }
        // Contact settings are copied on every message, even an older one.
        if (message.contact != null) {
            session.updateContact(message.contact);
        }
        // Only a strictly newer message counts. With lastTime 100, a received message at 150
        // raises unreadCount by 1 and sets lastTime to 150. A message at 150 or 120 changes
        // neither, though the row is still saved.
        if (message.timeStamp > session.lastTime) {
            if (message.direction == MessageDirection.RECV_FROM_SERVER) {
                session.unreadCount++;
            }
            session.lastTime = message.timeStamp;
            session.lastText = message.text;
        }
        session.save();
    }
}
