package com.meltavex.sdk.talk.sync.queue;

import app.chat.proto.ChatMessage;
import app.chat.proto.MessageEnvelope;

import com.a.a.cu;
import com.meltavex.sdk.talk.BaseMessageHandler;
import com.meltavex.sdk.talk.ConnectionManager;
import com.meltavex.sdk.talk.node.ElementWrapper;
import com.meltavex.sdk.talk.store.ChatType;
import com.meltavex.sdk.talk.store.MessageDirection;
import com.meltavex.sdk.talk.store.MessageType;
import com.meltavex.sdk.talk.store.SendStatus;
import com.meltavex.sdk.talk.store.db.DbEntity;
import com.meltavex.sdk.talk.store.model.ContactRecord;
import com.meltavex.sdk.talk.store.model.MessageRecord;
import com.meltavex.sdk.talk.util.FileLogger;

public abstract class MessageSender extends BaseMessageHandler {

    MessageRecord pendingMessage;

    NodeSink nodeSink;

    MessageEnvelope srNode;

    public static final TimeResolver maxMsgIdResolver = new TimeResolver() {

        @Override
        public synchronized long resolveTime(long fromId) {
            ContactRecord contact = ContactRecord.findOrCreate(String
                    .valueOf(fromId));

            return contact.maxMsgId;
        }
    };

    /** A sent chat message, its stored record, and where its answered node goes. */
    protected MessageSender(ChatMessage request, MessageRecord pendingMessage, NodeSink nodeSink) {
        super(request);
        this.pendingMessage = pendingMessage;
        this.nodeSink = nodeSink;
    }

    @Override
    public boolean handleNode(cu node) {
        MessageEnvelope msgRsp = (MessageEnvelope) node;
        return isOwnMessage(msgRsp);
    }

    public final boolean isOwnMessage(MessageEnvelope node) {


        ChatMessage message = (ChatMessage) getRequest();

        return node.getReceivedTime() == message.getTime()
                && node instanceof MessageEnvelope;
    }

    @Override
    public void dispatchMessage(cu message) {
        dispatchNode((MessageEnvelope) message);
    }

    @Override
    public void handleMessage(cu message) {
        handleReceived((MessageEnvelope) message);
    }

    public void handleReceived(MessageEnvelope msgRsp) {

        super.handleMessage(msgRsp);

        MessageRecord msgItem = new MessageRecord();

        long send_user_id = msgRsp.getFromId();

        long toId = msgRsp.getReadTime();
        if (toId != ConnectionManager.INSTANCE.getCurrentUserId()) {
            send_user_id = toId;
        }

        ContactRecord contact_user = (ContactRecord) DbEntity.findFirst(
                ContactRecord.class, "userid = ?", send_user_id);
        if (contact_user == null) {
            contact_user = new ContactRecord();
            contact_user.userId = String.valueOf(send_user_id);
            contact_user.userName = "";
            contact_user.headUrl = "";
            contact_user.save();
            ConnectionManager.fetchUserInfo(new String[]{contact_user.userId});
        }
        msgItem.direction = MessageDirection.RECV_FROM_SERVER;
        msgItem.toId = String.valueOf(send_user_id);
        msgItem.msgSource = ChatType.SINGLE;
        msgItem.status = SendStatus.SEND_SUCCESS;
        msgItem.fname = "";
        msgItem.contact = contact_user;
        msgItem.lastMsgKey = maxMsgIdResolver.resolveTime(send_user_id);
        msgItem.msgKey = maxMsgIdResolver.resolveTime(send_user_id);

        msgItem.text = msgRsp.hasBody() ? msgRsp.getBody().getContent() : "";
        msgItem.type = MessageType.C_WEAK;
        msgItem.save();
        onFinish();
        onReadStateChanged(false);
    }

    public abstract void onReadStateChanged(boolean insertMessageInDB);

    public void dispatchNode(MessageEnvelope node) {

        FileLogger.appendToFile("get sr node...........................");

        this.srNode = node;

        pendingMessage.msgKey = node.getToId();
        pendingMessage.lastMsgKey = node.getSentTime();


        onPrepare();
        nodeSink.enqueueNode(new ElementWrapper(
                node), node.getFromId(), ChatType.SINGLE);
    }

    public abstract void onPrepare();

    public abstract void onFinish();

    // extended classes may override
    public boolean hasNoMsgId(MessageEnvelope node) {
        return (node.getToId() == 0);
    }

    @Override
    public boolean shouldHandle(cu message) {
        return hasNoMsgId((MessageEnvelope) message);
    }

}
