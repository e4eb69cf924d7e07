package com.meltavex.sdk.talk.store;

public enum MessageDirection {
    // 发、收
    SEND_TO_SERVER, RECV_FROM_SERVER
}
