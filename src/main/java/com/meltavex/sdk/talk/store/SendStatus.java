package com.meltavex.sdk.talk.store;

public enum SendStatus {
    SEND_SUCCESS, // 成功
    SEND_ING, // 进行中
    SEND_FAILED// 失败
}
