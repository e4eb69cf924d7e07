package com.meltavex.sdk.talk.store;

public enum ContactType {
    // 普通联系人
    COMMON_CONTACT
}
