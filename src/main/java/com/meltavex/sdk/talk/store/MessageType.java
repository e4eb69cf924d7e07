package com.meltavex.sdk.talk.store;

/**
 * 消息显示类型
 */
public enum MessageType {
    C_TEXT, // 文字消息
    C_IMG, // 图片消息
    C_VOICE, // 语音消息
    C_EMJ, // 表情消息
    C_WEAK, // 普通cWeak消息
    OTHER;
}
