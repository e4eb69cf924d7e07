package com.meltavex.sdk.talk.store;

public enum ChatType {
    SINGLE, SYSTEM
}
