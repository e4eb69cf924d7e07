package com.meltavex.sdk.talk.sync.queue;

import com.meltavex.sdk.talk.node.ElementMarker;
import com.meltavex.sdk.talk.store.ChatType;

public interface NodeSink {
    void enqueueNode(ElementMarker node, long chatId, ChatType chatType);
}
